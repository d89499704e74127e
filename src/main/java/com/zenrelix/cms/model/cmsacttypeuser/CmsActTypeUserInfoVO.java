package com.zenrelix.cms.model.cmsacttypeuser;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * 中奖人员详情
 */
@Data
public class CmsActTypeUserInfoVO {
    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

    /**
     * 活动ID
     */
    @JsonProperty("activityId")
    private String activityId;

    /**
     * 奖品类型ID
     */
    @JsonProperty("typeId")
    private String typeId;

    /**
     * 中奖级别
     */
    @JsonProperty("typeName")
    private String typeName;

    /**
     * 用户ID
     */
    @JsonProperty("userId")
    private String userId;

    /**
     * 姓名
     */
    @JsonProperty("userName")
    private String userName;

    /**
     * 手机号
     */
    @JsonProperty("userPhone")
    private String userPhone;

    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("creatorTime")
    private Date creatorTime;

}
