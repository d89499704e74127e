package com.zenrelix.cms.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.cms.entity.CmsActTypeUserEntity;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserCrForm;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserModel;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserPagination;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserUpForm;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.exception.DataException;

import java.util.List;

/**
 * 活动抽奖用户表
 */
public interface CmsActTypeUserService extends IService<CmsActTypeUserEntity> {
    /**
     * 列表
     * @param cmsActTypeUserPagination 分页参数
     * @return
     */
    List<CmsActTypeUserEntity> getList(CmsActTypeUserPagination cmsActTypeUserPagination);

    /**
     * 列表
     *
     * @param cmsActTypeUserPagination 搜搜
     * @param type     类型（0查询分页，1查询全部）
     * @return
     */
    List<CmsActTypeUserEntity> getTypeList(CmsActTypeUserPagination cmsActTypeUserPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    CmsActTypeUserEntity getInfo(String id);

    /**
     * Removes every record of the given activity, not a single record by primary key.
     */
    void delete(String  activityId);

    /**
     * 新建
     * @param cmsActTypeUserCrForm 表单参数
     */
    void create(CmsActTypeUserCrForm cmsActTypeUserCrForm);

    /**
     * 更新
     * @param id 主键值
     * @param cmsActTypeUserUpForm 跟新表单参数
     */
    void update(String id,CmsActTypeUserUpForm cmsActTypeUserUpForm);

    /**
     * Reads an uploaded spreadsheet by file name and returns its rows for preview only; nothing is
     * saved.
     */
    ActionResult importUSerPreview(String fileName);

    /**
     * Saves the rows that pass every check for the activity and returns the rest with an error
     * message. An empty list throws DataException.
     */
    ActionResult importUserData(List<CmsActTypeUserModel> list,String activityId) throws DataException;
}
