/*
 * Export query for columns: inherited Pagination paging plus filters; Lombok's equals ignores the
 * paging fields.
 */
package com.zenrelix.cms.model.cmscolumn;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class CmsColumnPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;

    /**
     * 类目名称
     */
    private String columnName;

    /**
     * 父ID
     */
    private String ancestors;

}
