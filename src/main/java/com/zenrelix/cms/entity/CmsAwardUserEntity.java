package com.zenrelix.cms.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 抽奖人员
 */
@Data
@TableName("CMS_AWARD_USER")
public class CmsAwardUserEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 活动ID
     */
    @TableField("ACTIVITY_ID")
    private String activityId;

    /**
     * 姓名
     */
    @TableField("USER_NAME")
    private String userName;

    /**
     * 手机号
     */
    @TableField("USER_PHONE")
    private String userPhone;

    /**
     * 是否参与抽奖
     */
    @TableField("PASS")
    private String pass;

    /**
     * 备注
     */
    @TableField("REMARK")
    private String remark;

    /**
     * 创建用户
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

}
