package com.zenrelix.cms.model.cmsawarduser;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 抽奖人员导出查询条件
 */
@Data
public class CmsAwardUserPaginationExportModel extends Pagination {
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
     * 姓名
     */
    private String userName;

    /**
     * 手机号
     */
    private String userPhone;

    /**
     * 备注
     */
    private String remark;

}
