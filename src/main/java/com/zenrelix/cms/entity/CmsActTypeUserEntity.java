package com.zenrelix.cms.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 中奖人员
 */
@Data
@TableName("CMS_ACT_TYPE_USER")
public class CmsActTypeUserEntity {
    /**
     * 主键
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 活动ID
     */
    @TableField("ACTIVITY_ID")
    private String activityId;

    /**
     * 奖品类型ID
     */
    @TableField("TYPE_ID")
    private String typeId;

    /**
     * 中奖级别
     */
    @TableField("TYPE_NAME")
    private String typeName;

    /**
     * 用户ID
     */
    @TableField("USER_ID")
    private String userId;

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
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

}
