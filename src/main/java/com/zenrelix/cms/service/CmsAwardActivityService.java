/*
 * Declares the service operations for award activity records on top of MyBatis-Plus's IService:
 * paged or full listing, single lookup by id, create, update and delete. It also declares lookups
 * of award types and act-type-user rows tied to an activity, a draw step and a publish step.
 * Create, update and draw may throw DataException.
 */
package com.zenrelix.cms.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.cms.entity.CmsActTypeUserEntity;
import com.zenrelix.cms.entity.CmsAwardActivityEntity;
import com.zenrelix.cms.entity.CmsAwardTypeEntity;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityCrForm;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityPagination;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityUpForm;
import com.zenrelix.common.exception.DataException;

import java.util.List;

/**
 * 奖品活动表
 */
public interface CmsAwardActivityService extends IService<CmsAwardActivityEntity> {

    /**
     * 列表
     *
     * @param cmsAwardActivityPagination 分页参数
     * @return
     */
    List<CmsAwardActivityEntity> getList(CmsAwardActivityPagination cmsAwardActivityPagination);

    /**
     * 列表
     *
     * @param cmsAwardActivityPagination 分页参数
     * @param type     类型（0查询分页，1查询全部）
     * @return
     */
    List<CmsAwardActivityEntity> getTypeList(CmsAwardActivityPagination cmsAwardActivityPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    CmsAwardActivityEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(CmsAwardActivityEntity entity);

    /**
     * 新建
     *
     * @param cmsAwardActivityCrForm 表单参数
     */
    void create(CmsAwardActivityCrForm cmsAwardActivityCrForm) throws DataException;

    /**
     * 更新
     *
     *
     * @param id
     * @param cmsAwardActivityUpForm
     */
    void update(String id,CmsAwardActivityUpForm cmsAwardActivityUpForm) throws DataException;

    /**
     * Returns the CmsAwardTypeEntity rows looked up by the given id.
     */
    List<CmsAwardTypeEntity> getCmsAwardTypeList(String  id);

    /**
     * Takes an activity id and a type id, returns act-type-user rows and may fail with
     * DataException.
     */
    List<CmsActTypeUserEntity> draw(String activityId, String typeId) throws DataException;

    /**
     * Takes the record id with an update form, like update, but declares no checked exception.
     */
    void publish(String id,CmsAwardActivityUpForm cmsAwardActivityUpForm);
}
