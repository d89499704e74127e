/*
 * Starts the Spring Boot service and registers every interface in any package ending in mapper as
 * a MyBatis mapper, so services can inject them.
 */
package com.zenrelix;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 内容管理服务启动类
 */
@SpringBootApplication
@MapperScan("com.zenrelix.**.mapper")
public class CmsApplication {

    public static void main(String[] args) {
        SpringApplication.run(CmsApplication.class, args);
    }
}
