package com.zenrelix.cms.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 奖品类型
 *
 */
@Data
@TableName("CMS_AWARD_TYPE")
public class CmsAwardTypeEntity {
    /**
     * 奖品ID
     */
    @TableId(value = "ID")
    private String id;
    /**
     * 活动ID
     */
    @TableField(value = "ACTIVITY_ID")
    private String activityId;
    /**
     * 奖品名称
     */
    @TableField(value = "PRIZE_NAME")
    private String prizeName;

    /**
     * 奖品数量
     */
    @TableField(value = "PRIZE_NUMBER")
    private Integer prizeNumber;

    /**
     * 奖品封面
     */
    @TableField(value = "PRIZE_IMAGE")
    private String prizeImage;

    /**
     * 已经抽中次数
     */
    @TableField(value = "EVERY_TIME")
    private Integer everyTime;

    /**
     * 描述知悉
     */
    @TableField(value = "REMARK")
    private String remark;

    /**
     * 创建用户
     */
    @TableField(value = "CREATOR_USER_ID",fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME",fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 修改用户
     */
    @TableField(value = "LAST_MODIFY_USER_ID",fill = FieldFill.UPDATE)
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME",fill = FieldFill.UPDATE)
    private Date lastModifyTime;

}
