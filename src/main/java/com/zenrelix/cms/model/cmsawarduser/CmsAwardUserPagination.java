package com.zenrelix.cms.model.cmsawarduser;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 抽奖人员列表查询条件
 */
@Data
public class CmsAwardUserPagination extends Pagination {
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
