package com.zenrelix.cms.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.cms.entity.CmsColumnEntity;
import com.zenrelix.cms.model.cmscolumn.CmsColumnCrForm;
import com.zenrelix.cms.model.cmscolumn.CmsColumnPagination;
import com.zenrelix.cms.model.cmscolumn.CmsColumnUpForm;
import com.zenrelix.common.exception.DataException;

import java.util.List;

/**
 * 企业栏目表
 */
public interface CmsColumnService extends IService<CmsColumnEntity> {
    /**
     * 列表
     *
     * @param cmsColumnPagination 分页参数
     * @return
     */
    List<CmsColumnEntity> getList(CmsColumnPagination cmsColumnPagination);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    CmsColumnEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(CmsColumnEntity entity) throws DataException;

    /**
     * 新建
     *
     * @param cmsColumnCrForm 表单参数
     */
    void create(CmsColumnCrForm cmsColumnCrForm) throws DataException;

    /**
     * 更新
     * @param id 主键值
     * @param cmsColumnUpForm 跟新表单参数
     */
    void update(String id,CmsColumnUpForm cmsColumnUpForm);
}
