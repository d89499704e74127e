package com.zenrelix.cms.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 抽奖活动
 */
@Data
@TableName("CMS_AWARD_ACTIVITY")
public class CmsAwardActivityEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 标题
     */
    @TableField("TITLE")
    private String title;

    /**
     * 抽奖类型
     */
    @TableField("DRAW_TYPE")
    private String drawType;

    /**
     * 开始时间
     */
    @TableField("START_TIME")
    private Date startTime;

    /**
     * 结束时间
     */
    @TableField("END_TIME")
    private Date endTime;

    /**
     * 每人允许抽奖次数
     */
    @TableField("ENABLE_NUMBER")
    private Integer enableNumber;

    /**
     * 抽奖要求
     */
    @TableField("DRAW_REQUIRE")
    private String drawRequire;

    /**
     * 详情
     */
    @TableField("DETAIL")
    private String detail;

    /**
     * 发布状态
     */
    @TableField("PUBLISH")
    private String publish;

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

    /**
     * 修改用户
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;

}
