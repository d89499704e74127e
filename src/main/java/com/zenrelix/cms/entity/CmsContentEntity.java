package com.zenrelix.cms.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 文章管理
 *
 */
@Data
@TableName("CMS_CONTENT")
public class CmsContentEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 封面图片
     */
    @TableField("COVER_URL")
    private String coverUrl;

    /**
     * 标题
     */
    @TableField("TITLE")
    private String title;

    /**
     * 所属栏目
     */
    @TableField(exist=false)
    private String ancestors;

    /**
     * 摘要内容
     */
    @TableField("ABSTRACT_CONTENT")
    private String abstractContent;

    /**
     * 文章类型
     */
    @TableField("ARTICLE_TYPE")
    private String articleType;

    /**
     * 排序码
     */
    @TableField("ORDER_NUM")
    private String orderNum;

    /**
     * 视频链接
     */
    @TableField("VIDEO_URL")
    private String videoUrl;

    /**
     * 文章详细
     */
    @TableField("ARTICLE_DETAIL")
    private String articleDetail;

    /**
     * 可见范围
     */
    @TableField("RANGE_IDS")
    private String rangeIds;

    /**
     * 可见范围文字
     */
    @TableField("RANGE_DATA")
    private String rangeData;

    /**
     * 可见人员,记录ids
     */
    @TableField("RANGE_USER")
    private String rangeUser;

    /**
     * 浏览量
     */
    @TableField("VIEW_NUMBER")
    private Long viewNumber;

    /**
     * 点赞数
     */
    @TableField("THUMBS_UP_NUMBER")
    private String thumbsUpNumber;

    /**
     * 是否可以点赞
     */
    @TableField("WHETHER_THUMBS_UP")
    private String whetherThumbsUp;

    /**
     * 是否可以评论
     */
    @TableField("WHETHER_COMMENT")
    private String whetherComment;

    /**
     * 最新
     */
    @TableField("WHETHER_NEW")
    private String whetherNew;

    /**
     * 热点
     */
    @TableField("WHETHER_HOT")
    private String whetherHot;

    /**
     * 首页置顶
     */
    @TableField("WHETHER_TOP")
    private Integer whetherTop;

    /**
     * 是否上线
     */
    @TableField("WHETHER_ONLINE")
    private Integer whetherOnline;

    /**
     * 上线时间
     */
    @TableField("ONLINE_TIME")
    private Date onlineTime;

    /**
     * 下线时间
     */
    @TableField("OFFLINE_TIME")
    private Date offlineTime;

    /**
     * 置顶开始时间
     */
    @TableField("TOP_START_TIME")
    private Date topStartTime;

    /**
     * 置顶结束时间
     */
    @TableField("TOP_END_TIME")
    private Date topEndTime;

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

    /**
     * 备注
     */
    @TableField("REMARK")
    private String remark;


}
