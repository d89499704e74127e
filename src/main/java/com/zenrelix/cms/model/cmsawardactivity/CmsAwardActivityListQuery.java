/*
 * Filters for listing lottery activities; extending Pagination lets the page settings travel in
 * the same object, and Lombok @Data adds accessors.
 */
package com.zenrelix.cms.model.cmsawardactivity;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

@Data
public class CmsAwardActivityListQuery extends Pagination {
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
     * menuId is passed along with the filters; nothing in this class reads it.
     */
    private String menuId;


}
