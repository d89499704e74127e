/*
 * Gathers the filter criteria for listing content, and inherits paging settings from Pagination.
 * Unlike the view object, orderNum here is a list of strings, so several values can be given at
 * once. This class adds menuId, which the view object lacks, and has no JSON name annotations.
 */
package com.zenrelix.cms.model.cmscontent;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

@Data
public class CmsContentListQuery extends Pagination {

    /**
     * 封面图片地址
     */
    private String coverUrl;

    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String abstractContent;

    /**
     * 文章类型
     */
    private String articleType;

    /**
     * 排序
     */
    private List<String> orderNum;

    /**
     * 浏览范围
     */
    private String rangeIds;

    /**
     * 是否在线
     */
    private String whetherOnline;

    /**
     * 是否置顶
     */
    private String whetherTop;

    /**
     * 是否热点
     */
    private String whetherHot;

    /**
     * 是否最新
     */
    private String whetherNew;

    /**
     * 是否点赞
     */
    private String whetherThumbsUp;

    /**
     * 栏目
     */
    private String menuId;

}
