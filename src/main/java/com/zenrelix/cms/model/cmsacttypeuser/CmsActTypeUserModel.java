package com.zenrelix.cms.model.cmsacttypeuser;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

/**
 * 中奖人员导入数据
 */
@Data
public class CmsActTypeUserModel {
    /**
     * 中奖级别
     */
    @Excel(name = "中奖级别")
    private String typeName;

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
     * 备注
     */
    @Excel(name = "备注")
    private String remark;

    /**
     * 错误信息
     */
    private String errorMessage;

}
