package com.zenrelix.cms.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.cms.entity.CmsContentEntity;

/**
 * 内容管理
 */
public interface CmsContentMapper extends BaseMapper<CmsContentEntity> {

    /**
     * 更新阅读数
     *
     * @param id 主键值
     */
    void updateViewNumberById(String id);

}
