package com.zenrelix.cms.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.cms.entity.CmsAwardUserEntity;

/**
 * 中奖用户
 */
public interface CmsAwardUserMapper extends BaseMapper<CmsAwardUserEntity> {
}
