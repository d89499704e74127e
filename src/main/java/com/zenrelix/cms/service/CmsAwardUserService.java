package com.zenrelix.cms.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.cms.entity.CmsAwardUserEntity;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserCrForm;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserModel;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserPagination;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserUpForm;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.exception.DataException;

import java.util.List;

/**
 * Sign-up list of an activity. Importing lottery users accepts only people found here by phone,
 * name and activity.
 */
public interface CmsAwardUserService extends IService<CmsAwardUserEntity> {

    /**
     * 列表
     *
     * @param cmsAwardUserPagination 分页参数
     * @return
     */
    List<CmsAwardUserEntity> getList(CmsAwardUserPagination cmsAwardUserPagination);

    /**
     * 列表
     *
     * @param cmsAwardUserPagination 分页参数
     * @param type     类型（0查询分页，1查询全部）
     * @return
     */
    List<CmsAwardUserEntity> getTypeList(CmsAwardUserPagination cmsAwardUserPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    CmsAwardUserEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(CmsAwardUserEntity entity);

    /**
     * 新建
     *
     * @param cmsAwardUserCrForm 表单参数
     */
    void create(CmsAwardUserCrForm cmsAwardUserCrForm) throws DataException;

    /**
     * 更新
     *
     * @param id                 主键值
     * @param cmsAwardUserUpForm 更新表单参数
     */
    void update(String id, CmsAwardUserUpForm cmsAwardUserUpForm) throws DataException;

    /**
     * Reads an uploaded spreadsheet by file name and returns its rows for preview.
     */
    ActionResult importUSerPreview(String fileName);

    /**
     * Imports the rows under the given id and returns the import result. Failures are reported as
     * DataException.
     */
    ActionResult importUserData(List<CmsAwardUserModel> list, String id) throws DataException;

}
