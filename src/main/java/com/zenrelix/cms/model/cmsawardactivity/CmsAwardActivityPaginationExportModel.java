/*
 * Export query for award activities, combining inherited Pagination paging with filter fields.
 */
package com.zenrelix.cms.model.cmsawardactivity;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * Lombok's generated equals and hashCode skip the inherited Pagination fields.
 */
@Data
public class CmsAwardActivityPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;
    private String title;
    /**
     * 抽奖方式
     */
    private String drawType;
    /**
     * 开始时间
     */
    private List<String> startTime;
    /**
     * 启用抽奖次数
     */
    private List<String> enableNumber;
    /**
     * 抽奖要求
     */
    private String drawRequire;

}
