package com.zenrelix.cms.model.cmsawarduser;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * 抽奖人员列表
 */
@Data
public class CmsAwardUserListVO {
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

}
