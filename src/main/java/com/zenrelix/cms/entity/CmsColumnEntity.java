package com.zenrelix.cms.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 栏目类目
 */
@Data
@TableName("CMS_COLUMN")
public class CmsColumnEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 类目名称
     */
    @TableField("COLUMN_NAME")
    private String columnName;

    /**
     * 父级ID
     */
    @TableField("PARENT_ID")
    private String parentId;

    /**
     * 父ID
     */
    @TableField("ANCESTORS")
    private String ancestors;

}
