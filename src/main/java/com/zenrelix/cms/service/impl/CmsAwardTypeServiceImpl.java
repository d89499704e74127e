package com.zenrelix.cms.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.cms.entity.CmsAwardTypeEntity;
import com.zenrelix.cms.mapper.CmsAwardTypeMapper;
import com.zenrelix.cms.service.CmsAwardTypeService;

import org.springframework.stereotype.Service;

/**
 * 奖品类型服务实现类
 * 提供抽奖活动奖品类型的CRUD操作功能
 * 基于MyBatis Plus的ServiceImpl实现标准数据访问操作
 */
@Service
public class CmsAwardTypeServiceImpl extends ServiceImpl<CmsAwardTypeMapper, CmsAwardTypeEntity> implements CmsAwardTypeService{

}
