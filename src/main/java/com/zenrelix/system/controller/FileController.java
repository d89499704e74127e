/*
 * Stores uploaded files under the configured temporary folder with random names, and serves either
 * those files or import templates bundled on the classpath as attachments. Both download routes
 * take an encrypted link text and decrypt it. They take its second #-separated part as the file
 * name and strip ".." from that name before building the path. Upload answers with the stored name
 * only, not a path.
 */
package com.zenrelix.system.controller;

import cn.hutool.core.io.FileUtil;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.XSSEscape;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传与下载
 */
@RestController
@RequestMapping("/api/file")
public class FileController {

    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * 上传到临时目录，返回保存的文件名
     */
    @PostMapping("/Uploader")
    public ActionResult<DownloadVO> uploader(@RequestParam("file") MultipartFile file) throws IOException {
        // The stored name is a random id plus the original extension, so "sheet.xlsx" becomes
        // "<id>.xlsx". An original name without a dot gives a name ending in a bare ".".
        String name = RandomUtil.uuId() + "." + FileUtil.extName(file.getOriginalFilename());
        // The temporary path is joined by plain concatenation, so it must end with a separator.
        // Making the file absolute keeps a relative setting such as target/temporary/ from being
        // taken relative to the container's multipart location.
        file.transferTo(new File(configValueUtil.getTemporaryFilePath() + name).getAbsoluteFile());
        return ActionResult.success(DownloadVO.builder().name(name).build());
    }

    /**
     * 下载临时文件（导出文件）
     */
    @GetMapping("/Download")
    public ResponseEntity<Resource> download(String encryption) {
        String name = fileName(encryption);
        return send(new FileSystemResource(configValueUtil.getTemporaryFilePath() + name), name);
    }

    /**
     * 下载导入模板
     */
    @GetMapping("/DownloadModel")
    public ResponseEntity<Resource> downloadModel(String encryption) {
        String name = fileName(encryption);
        return send(new ClassPathResource("template/" + name), name);
    }

    /**
     * 链接密文 "用户主键#文件名#Temporary" 中的文件名
     */
    private String fileName(String encryption) {
        // For example, "u1#a.xlsx#Temporary" gives "a.xlsx". A decrypted text with no # throws an
        // index error.
        return XSSEscape.escapePath(UploaderUtil.decrypt(encryption).split("#")[1]);
    }

    private ResponseEntity<Resource> send(Resource resource, String name) {
        // A missing file or template answers 404 instead of an empty body.
        if (!resource.exists()) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok()
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment().filename(name, StandardCharsets.UTF_8).build().toString())
                .body(resource);
    }
}
