package com.zenrelix.cms.model.cmsacttypeuser;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 中奖人员修改表单
 */
@Data
public class CmsActTypeUserUpForm {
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

}
