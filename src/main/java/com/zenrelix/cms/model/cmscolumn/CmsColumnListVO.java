package com.zenrelix.cms.model.cmscolumn;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 栏目类目列表
 */
@Data
public class CmsColumnListVO {
    /**
     * 主键
     */
    @JsonProperty("id")
    private String id;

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

    /**
     * 父ID
     */
    @JsonProperty("ancestors")
    private String ancestors;

}
