/*
 * Carries paging input, which defaults to page 1 with 20 rows, plus the sort field and direction,
 * and receives the total count after a query.
 */
package com.zenrelix.common.base;

import lombok.Data;

import java.util.List;

/**
 * 分页参数
 */
@Data
public class Pagination {
    /**
     * 当前页
     */
    private long currentPage = 1;
    /**
     * 每页条数
     */
    private long pageSize = 20;
    /**
     * 排序字段
     */
    private String sidx;
    /**
     * 排序方式
     */
    private String sort;
    /**
     * 总条数
     */
    private long total;

    /**
     * 记下总条数并返回本页数据
     */
    public <T> List<T> setData(List<T> data, long total) {
        // Only the total is stored here; the list comes back unchanged for the caller to pass on.
        this.total = total;
        return data;
    }
}
