/*
 * Fills audit columns whenever MyBatis-Plus writes an entity: the creator user and time on insert,
 * and the last modifier and time on update.
 */
package com.zenrelix.common.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.zenrelix.common.util.UserProvider;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 创建人、修改人及时间的自动填充，已有值时不覆盖
 */
@Component
public class FieldFillHandler implements MetaObjectHandler {

    @Autowired
    private UserProvider userProvider;

    @Override
    public void insertFill(MetaObject metaObject) {
        // Strict fill writes only to fields the entity marks for insert fill, and only while they
        // are null. An entity without creatorUserId, such as the winner record, gets only its
        // creation time.
        this.strictInsertFill(metaObject, "creatorUserId", String.class, userProvider.get().getUserId());
        this.strictInsertFill(metaObject, "creatorTime", Date.class, new Date());
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        // Update fill likewise sets only null fields marked for update fill, so a modifier id the
        // caller has set is kept.
        this.strictUpdateFill(metaObject, "lastModifyUserId", String.class, userProvider.get().getUserId());
        this.strictUpdateFill(metaObject, "lastModifyTime", Date.class, new Date());
    }
}
