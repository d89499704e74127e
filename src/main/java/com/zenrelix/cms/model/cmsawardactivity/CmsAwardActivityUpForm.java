package com.zenrelix.cms.model.cmsawardactivity;

import com.zenrelix.cms.model.cmsactivity.CmsAwardTypeModel;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 抽奖活动修改表单
 */
@Data
public class CmsAwardActivityUpForm {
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
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @JsonProperty("startTime")
    private Date startTime;

    /**
     * 结束时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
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
     * 奖品数据
     */
    @JsonProperty("cmsAwardTypeList")
    private List<CmsAwardTypeModel> cmsAwardTypeList;

}
