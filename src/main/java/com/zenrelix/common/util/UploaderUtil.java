/*
 * Builds download links by appending AES-encrypted text to a path, and decrypts that text when a
 * link is used.
 */
package com.zenrelix.common.util;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

/**
 * 文件下载链接
 */
public class UploaderUtil {

    /**
     * 本次运行的密钥，链接在服务重启后失效
     */
    private static final AES AES = SecureUtil.aes();

    /**
     * 下载链接：前缀加密文 "用户主键#文件名#Temporary"
     */
    public static String uploaderFile(String prefix, String payload) {
        // encryptHex gives hex text, which can sit in a query parameter without escaping.
        return prefix + AES.encryptHex(payload);
    }

    /**
     * 临时文件的下载链接
     */
    public static String uploaderFile(String payload) {
        return uploaderFile("/api/file/Download?encryption=", payload);
    }

    /**
     * 链接中的密文还原
     */
    public static String decrypt(String encryption) {
        // Only text encrypted by this running process decrypts; any other input fails with an
        // exception.
        return AES.decryptStr(encryption);
    }
}
