/*
 * Holds one content article's details for JSON output. Each field is bound to an explicit JSON
 * name that matches the Java field name. Lombok @Data generates the getters and setters that
 * Jackson reads and writes through. Yes/no style flags such as whetherOnline, whetherTop and
 * whetherThumbsUp are held as strings, not booleans. orderNum is the only numeric field and
 * onlineTime the only date.
 */
package com.zenrelix.cms.model.cmscontent;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class CmsContentInfoVO {

    /**
     * 主键id
     */
    @JsonProperty("id")
    private String id;

    /**
     * 封面图片地址
     */
    @JsonProperty("coverUrl")
    private String coverUrl;

    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 所属栏目
     */
    @JsonProperty("ancestors")
    private String ancestors;

    /**
     * 简介
     */
    @JsonProperty("abstractContent")
    private String abstractContent;

    /**
     * 文章类型
     */
    @JsonProperty("articleType")
    private String articleType;

    /**
     * 排序
     */
    @JsonProperty("orderNum")
    private Integer orderNum;

    /**
     * 视频地址
     */
    @JsonProperty("videoUrl")
    private String videoUrl;

    /**
     * 详情
     */
    @JsonProperty("articleDetail")
    private String articleDetail;

    /**
     * 浏览范围
     */
    @JsonProperty("rangeIds")
    private String rangeIds;

    /**
     * 浏览范围回显
     */
    @JsonProperty("rangeData")
    private String rangeData;

    /**
     * 是否在线
     */
    @JsonProperty("whetherOnline")
    private String whetherOnline;

    /**
     * 上线时间
     */
    @JsonProperty("onlineTime")
    private Date onlineTime;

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
     * 是否点赞
     */
    @JsonProperty("whetherThumbsUp")
    private String whetherThumbsUp;

}
