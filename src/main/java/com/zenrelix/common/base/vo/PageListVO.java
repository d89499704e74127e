/*
 * Response body pairing one page of rows with its paging figures.
 */
package com.zenrelix.common.base.vo;

import lombok.Data;

import java.util.List;

/**
 * 分页列表
 */
@Data
public class PageListVO {
    private List<?> list;
    private PaginationVO pagination;
}
