package com.zenrelix.cms.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.cms.entity.CmsAwardTypeEntity;

/**
 * 奖品级别
 */
public interface CmsAwardTypeService extends IService<CmsAwardTypeEntity> {
}
