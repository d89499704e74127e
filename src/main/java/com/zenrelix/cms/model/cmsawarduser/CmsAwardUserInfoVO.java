package com.zenrelix.cms.model.cmsawarduser;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 抽奖人员详情
 */
@Data
public class CmsAwardUserInfoVO {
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
     * 是否参与抽奖
     */
    @JsonProperty("pass")
    private String pass;

    /**
     * 备注
     */
    @JsonProperty("remark")
    private String remark;

}
