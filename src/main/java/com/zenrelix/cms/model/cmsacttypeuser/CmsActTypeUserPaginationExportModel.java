package com.zenrelix.cms.model.cmsacttypeuser;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * 中奖人员导出查询条件
 */
@Data
public class CmsActTypeUserPaginationExportModel extends Pagination {
    /**
     * 导出字段
     */
    private String selectKey;

    /**
     * 导出数据
     */
    private String json;

    /**
     * 导出类型
     */
    private String dataType;

    /**
     * 活动ID
     */
    private String activityId;

    /**
     * 奖品类型ID
     */
    private String typeId;

    /**
     * 中奖级别
     */
    private String typeName;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 姓名
     */
    private String userName;

    /**
     * 手机号
     */
    private String userPhone;

    /**
     * 创建时间
     */
    private List<String> creatorTime;

}
