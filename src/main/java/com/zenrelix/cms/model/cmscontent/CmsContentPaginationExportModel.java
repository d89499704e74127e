/*
 * Holds the filter values for a paged content query as plain strings, plus the paging state
 * inherited from Pagination.
 */
package com.zenrelix.cms.model.cmscontent;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Lombok's equals and hashCode here compare only the fields declared in this class, not those
 * inherited from Pagination.
 */
@Data
public class CmsContentPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;
    private String coverUrl;
    private String title;
    private String abstractContent;
    private String articleType;
    /**
     * Unlike the single Integer orderNum in CmsContentUpForm, this is a list of strings.
     */
    private List<String> orderNum;
    private String rangeIds;
    private String whetherOnline;
    private String whetherTop;
    private String whetherHot;
    private String whetherNew;
    private String whetherThumbsUp;
}
