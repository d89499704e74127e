/*
 * Maps a JSON object of content fields onto a mutable bean; each @JsonProperty names the JSON key
 * for its field, and Lombok @Data generates the accessors Jackson uses.
 */
package com.zenrelix.cms.model.cmscontent;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class CmsContentUpForm {
    private String id;
    /**
     * 文章封面图集地址
     */
    @JsonProperty("coverUrl")
    private String coverUrl;
    /**
     * 文章标题
     */
    @JsonProperty("title")
    private String title;
    /**
     * 文章摘要
     */
    @JsonProperty("abstractContent")
    private String abstractContent;
    /**
     * 文章类型
     */
    @JsonProperty("articleType")
    private String articleType;
    /**
     * 排序号
     */
    @JsonProperty("orderNum")
    private Integer orderNum;
    /**
     * 文章视频地址
     */
    @JsonProperty("videoUrl")
    private String videoUrl;
    /**
     * 文章内容
     */
    @JsonProperty("articleDetail")
    private String articleDetail;
    /**
     * 指定范围
     */
    @JsonProperty("rangeIds")
    private String rangeIds;
    /**
     * 可见范围数据
     */
    @JsonProperty("rangeData")
    private String rangeData;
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
     * 是否启用点赞
     */
    @JsonProperty("whetherThumbsUp")
    private String whetherThumbsUp;
    /**
     * 上线时间
     */
    @JsonProperty("onlineTime")
    private Date onlineTime;

}
