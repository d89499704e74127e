package com.zenrelix.cms.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.cms.entity.CmsColumnEntity;

/**
 * 内容栏目
 */
public interface CmsColumnMapper extends BaseMapper<CmsColumnEntity> {
}
