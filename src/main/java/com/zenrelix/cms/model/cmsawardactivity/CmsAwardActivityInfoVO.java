package com.zenrelix.cms.model.cmsawardactivity;

import com.zenrelix.cms.model.cmsactivity.CmsAwardTypeModel;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 抽奖活动详情
 */
@Data
public class CmsAwardActivityInfoVO {
    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 抽奖类型
     */
    @JsonProperty("drawType")
    private String drawType;

    /**
     * 开始时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("startTime")
    private Date startTime;

    /**
     * 结束时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("endTime")
    private Date endTime;

    /**
     * 每人允许抽奖次数
     */
    @JsonProperty("enableNumber")
    private Integer enableNumber;

    /**
     * 抽奖要求
     */
    @JsonProperty("drawRequire")
    private String drawRequire;

    /**
     * 详情
     */
    @JsonProperty("detail")
    private String detail;

    /**
     * 发布状态
     */
    @JsonProperty("publish")
    private String publish;

    /**
     * 创建用户
     */
    @JsonProperty("creatorUserId")
    private String creatorUserId;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("creatorTime")
    private Date creatorTime;

    /**
     * 修改用户
     */
    @JsonProperty("lastModifyUserId")
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("lastModifyTime")
    private Date lastModifyTime;

    /**
     * 奖品数据
     */
    @JsonProperty("cmsAwardTypeList")
    private List<CmsAwardTypeModel> cmsAwardTypeList;

}
