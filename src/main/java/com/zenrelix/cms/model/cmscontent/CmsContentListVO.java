/*
 * Holds one article row for list responses, with display fields, status flags, a view count and
 * creator and last-modifier audit data. Lombok @Data generates the getters, setters, equals,
 * hashCode and toString that Jackson and callers rely on. The flags and the view count are plain
 * strings rather than booleans or numbers. Every Date field is written in JSON as yyyy-MM-dd
 * HH:mm:ss in GMT+8.
 */
package com.zenrelix.cms.model.cmscontent;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * 文章管理
 *
 */
@Data
public class CmsContentListVO {

    private String id;

    /**
     * 封面
     */
    @JsonProperty("coverUrl")
    private String coverUrl;

    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 摘要
     */
    @JsonProperty("abstractContent")
    private String abstractContent;

    /**
     * 文章类型
     */
    @JsonProperty("articleType")
    private String articleType;

    /**
     * 文章类型名称
     */
    @JsonProperty("articleTypeName")
    private String articleTypeName;

    /**
     * 排序
     */
    @JsonProperty("orderNum")
    private Integer orderNum;

    /**
     * 视频
     */
    @JsonProperty("videoUrl")
    private String videoUrl;

    /**
     * 详情
     */
    @JsonProperty("articleDetail")
    private String articleDetail;

    /**
     * 权限
     */
    @JsonProperty("rangeIds")
    private String rangeIds;

    /**
     * 是否上线
     */
    @JsonProperty("whetherOnline")
    private String whetherOnline;

    /**
     * 是否置顶
     */
    @JsonProperty("whetherTop")
    private String whetherTop;

    /**
     * 是否热点
     */
    @JsonProperty("whetherHot")
    private String whetherHot;

    /**
     * 是否最新
     */
    @JsonProperty("whetherNew")
    private String whetherNew;

    /**
     * 阅读量
     */
    @JsonProperty("viewNumber")
    private String viewNumber;

    /**
     * 上线时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date onlineTime;

    /**
     * 是否点赞
     */
    @JsonProperty("whetherThumbsUp")
    private String whetherThumbsUp;

    /**
     * The creator's id and display name travel together, so a list can show the name without a
     * further lookup.
     */
    private String creatorUserId;

    private String creatorUserName;
    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date creatorTime;

    /**
     * Only the modifier's id is carried here, beside the lastModifyTime below.
     */
    private String lastModifyUserId;
    /**
     * 最后修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date lastModifyTime;

}
