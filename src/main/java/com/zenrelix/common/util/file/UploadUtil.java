package com.zenrelix.common.util.file;

/**
 * 文件存储
 */
public class UploadUtil {

    /**
     * 把写好的文件交给文件存储。只有本地存储（local），临时目录就是存储位置，文件已在原处。
     */
    public static void uploadFile(String fileType, String filePath, String folder, String fileName) {
    }
}
