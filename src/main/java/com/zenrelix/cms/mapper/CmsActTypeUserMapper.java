package com.zenrelix.cms.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.cms.entity.CmsActTypeUserEntity;

/**
 * 活动奖品关联用户
 */
public interface CmsActTypeUserMapper extends BaseMapper<CmsActTypeUserEntity> {
}
