/*
 * Exposes the temporary file directory and the file storage type from configuration, and creates
 * that directory once the bean has been built.
 */
package com.zenrelix.common.config;

import java.io.File;

import javax.annotation.PostConstruct;

import lombok.Getter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置项
 */
@Getter
@Component
public class ConfigValueUtil {
    /**
     * 临时文件目录，以/结尾
     */
    @Value("${config.temporary-file-path}")
    private String temporaryFilePath;
    /**
     * 文件存储方式
     */
    @Value("${config.file-type}")
    private String fileType;

    @PostConstruct
    public void init() {
        // mkdirs also creates missing parent directories and leaves an existing directory as it
        // is.
        new File(temporaryFilePath).mkdirs();
    }
}
