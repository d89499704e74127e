package com.zenrelix.cms.model.cmscolumn;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 栏目类目新建表单
 */
@Data
public class CmsColumnCrForm {
    /**
     * 类目名称
     */
    @JsonProperty("columnName")
    private String columnName;

    /**
     * 父级ID
     */
    @JsonProperty("parentId")
    private String parentId;

}
