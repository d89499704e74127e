/*
 * Holds the filter conditions for a paged content list query, on top of the paging fields
 * inherited from Pagination. Most filters mirror fields of CmsContentListVO, but orderNum here is
 * a list of strings rather than a single Integer.
 */
package com.zenrelix.cms.model.cmscontent;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * 列表查询条件
 *
 */
@Data
public class CmsContentPagination extends Pagination {

    /**
     * 封面
     */
    private String coverUrl;

    /**
     * 标题
     */
    private String title;

    /**
     * 摘要
     */
    private String abstractContent;

    /**
     * 分类id
     */
    private String articleType;

    /**
     * 分类排序
     */
    private List<String> orderNum;

    /**
     * 权限
     */
    private String rangeIds;

    /**
     * 是否上线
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
     * Has no counterpart field in CmsContentListVO.
     */
    private String menuId;

}
