package com.zenrelix.cms.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.cms.entity.CmsAwardTypeEntity;

/**
 * 奖品
 */
public interface CmsAwardTypeMapper extends BaseMapper<CmsAwardTypeEntity> {
}
