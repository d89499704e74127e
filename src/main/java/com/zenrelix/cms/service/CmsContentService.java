package com.zenrelix.cms.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.cms.entity.CmsContentEntity;
import com.zenrelix.cms.model.cmscontent.CmsContentCrForm;
import com.zenrelix.cms.model.cmscontent.CmsContentPagination;
import com.zenrelix.cms.model.cmscontent.CmsContentUpForm;

import java.util.List;

/**
 * 频道内容表
 *
 */
public interface CmsContentService extends IService<CmsContentEntity> {
    /**
     * 列表
     *
     * @param cmsContentPagination 分页参数
     * @return
     */
    List<CmsContentEntity> getList(CmsContentPagination cmsContentPagination);

    /**
     * 列表
     *
     * @param cmsContentPagination 分页参数
     * @return
     */
    List<CmsContentEntity> getGatewayList(CmsContentPagination cmsContentPagination);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    CmsContentEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(CmsContentEntity entity);

    /**
     * 新建
     *
     * @param cmsContentCrForm 表单参数
     */
    void create(CmsContentCrForm cmsContentCrForm);

    /**
     * 更新
     *
     * @param id          主键值
     * @param cmsContentUpForm 更新表单参数
     */
    void update(String id, CmsContentUpForm cmsContentUpForm);


}
