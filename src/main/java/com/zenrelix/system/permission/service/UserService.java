package com.zenrelix.system.permission.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.system.permission.entity.UserEntity;

import java.util.List;

/**
 * 用户
 */
public interface UserService extends IService<UserEntity> {

    /**
     * 可见范围内的用户
     *
     * @param rangeData 逗号分隔的用户主键
     * @return 其中存在的用户
     */
    List<UserEntity> getRangeUserList(String rangeData);
}
