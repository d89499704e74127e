package com.zenrelix.cms.model.cmsawarduser;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * 抽奖人员导入数据
 */
@Data
public class CmsAwardUserModel {
    /**
     * 姓名
     */
    @Excel(name = "姓名")
    private String userName;

    /**
     * 手机号
     */
    @Excel(name = "手机号")
    private String userPhone;

    /**
     * 是否参与抽奖
     */
    @Excel(name = "是否参与抽奖")
    private String pass;

    /**
     * 备注
     */
    @Excel(name = "备注")
    private String remark;

    /**
     * 错误信息
     */
    private String errorMessage;

}
