/*
 * Request form that Jackson fills when content is created or modified; each @JsonProperty fixes
 * the JSON key, so renaming a field leaves the wire format unchanged.
 */
package com.zenrelix.cms.model.cmscontent;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * 创建修改表单
 */
@Data
public class CmsContentCrForm {

    @JsonProperty("coverUrl")
    private String coverUrl;

    @JsonProperty("title")
    private String title;

    @JsonProperty("abstractContent")
    private String abstractContent;

    @JsonProperty("articleType")
    private String articleType;

    /**
     * Boxed, so an absent key leaves null instead of 0.
     */
    @JsonProperty("orderNum")
    private Integer orderNum;

    @JsonProperty("videoUrl")
    private String videoUrl;

    @JsonProperty("articleDetail")
    private String articleDetail;

    @JsonProperty("rangeIds")
    private String rangeIds;

    @JsonProperty("rangeData")
    private String rangeData;

    /**
     * Flags arrive as raw strings; no boolean conversion happens here.
     */
    @JsonProperty("whetherOnline")
    private String whetherOnline;

    /**
     * Parsed by Jackson according to the mapper's date settings.
     */
    @JsonProperty("onlineTime")
    private Date onlineTime;

    @JsonProperty("whetherTop")
    private String whetherTop;

    @JsonProperty("whetherHot")
    private String whetherHot;

    @JsonProperty("whetherNew")
    private String whetherNew;

    @JsonProperty("whetherThumbsUp")
    private String whetherThumbsUp;


}
