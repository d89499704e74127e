/*
 * Holds the same filter fields as CmsAwardActivityListQuery and also extends Pagination, so the
 * filters and the page settings travel as one object.
 */
package com.zenrelix.cms.model.cmsawardactivity;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

@Data
public class CmsAwardActivityPagination extends Pagination {
    /**
     * 标题
     */
    private String title;
    /**
     * 抽奖类型
     */
    private String drawType;
    /**
     * 开始时间
     */
    private List<String> startTime;
    /**
     * 每人允许抽奖次数
     */
    private List<String> enableNumber;
    /**
     * 抽奖要求
     */
    private String drawRequire;

    /**
     * menuId is carried as given; this class does not act on it.
     */
    private String menuId;


}
