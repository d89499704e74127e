package com.zenrelix.cms.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.cms.entity.CmsAwardActivityEntity;

/**
 * 抽奖活动
 */
public interface CmsAwardActivityMapper extends BaseMapper<CmsAwardActivityEntity> {
}
