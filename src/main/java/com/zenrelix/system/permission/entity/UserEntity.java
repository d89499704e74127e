package com.zenrelix.system.permission.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 用户
 */
@Data
@TableName("BASE_USER")
public class UserEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 真实姓名
     */
    @TableField("REAL_NAME")
    private String realName;
}
