package com.zenrelix.cms.model.cmscolumn;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 栏目类目列表查询条件
 */
@Data
public class CmsColumnPagination extends Pagination {
    /**
     * 类目名称
     */
    private String columnName;

    /**
     * 父ID
     */
    private String ancestors;

}
