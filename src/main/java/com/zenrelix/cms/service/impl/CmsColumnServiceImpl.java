/*
 * Maintains a tree of article columns in which each row keeps its parent id and an ancestors
 * string listing the ids above it, root first. create builds ancestors from the stored parent row,
 * so a parent must exist before its children are added. delete refuses while a column still has
 * child columns or has articles whose articleType holds its id, found through CmsContentMapper.
 * getList filters by name or ancestors substring and returns one sorted page.
 */
package com.zenrelix.cms.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.cms.entity.CmsColumnEntity;
import com.zenrelix.cms.entity.CmsContentEntity;
import com.zenrelix.cms.mapper.CmsColumnMapper;
import com.zenrelix.cms.mapper.CmsContentMapper;
import com.zenrelix.cms.model.cmscolumn.CmsColumnCrForm;
import com.zenrelix.cms.model.cmscolumn.CmsColumnPagination;
import com.zenrelix.cms.model.cmscolumn.CmsColumnUpForm;
import com.zenrelix.cms.service.CmsColumnService;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文章分类表
 */
@Service
public class CmsColumnServiceImpl extends ServiceImpl<CmsColumnMapper, CmsColumnEntity> implements CmsColumnService {

    @Autowired
    private UserProvider userProvider;
    /**
     * Queried directly for the parent row in create and for direct child rows in delete.
     */
    @Autowired
    private CmsColumnMapper cmsColumnMapper;
    /**
     * Read only in delete, to find articles filed under the column being removed.
     */
    @Autowired
    private CmsContentMapper cmsContentMapper;

    /**
     * Column name and ancestors both match as substrings, so an ancestors filter of 0,P returns
     * every column below P, deeper descendants included, since their chains start with 0,P.
     * Without sidx rows are ordered by id descending, and one page is returned with its total set
     * on the pagination object.
     */
    @Override
    public List<CmsColumnEntity> getList(CmsColumnPagination cmsColumnPagination){
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();

        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int cmsColumnNum = 0;
        QueryWrapper<CmsColumnEntity> cmsColumnQueryWrapper = new QueryWrapper<>();
        //分类名称
        if (StringUtils.isNotEmpty(cmsColumnPagination.getColumnName())) {
            cmsColumnNum++;
            cmsColumnQueryWrapper.lambda().like(CmsColumnEntity::getColumnName, cmsColumnPagination.getColumnName());
        }
        //层级自上而下
        if (StringUtils.isNotEmpty(cmsColumnPagination.getAncestors())) {
            cmsColumnNum++;
            cmsColumnQueryWrapper.lambda().like(CmsColumnEntity::getAncestors, cmsColumnPagination.getAncestors());
        }


        if (AllIdList.size() > 0){
            cmsColumnQueryWrapper.lambda().in(CmsColumnEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(cmsColumnPagination.getSidx())) {
            cmsColumnQueryWrapper.lambda().orderByDesc(CmsColumnEntity::getId);
        }else {
//            特殊字段排序
            try {
                String sidx = cmsColumnPagination.getSidx();
                CmsColumnEntity cmsColumnEntity = new CmsColumnEntity();
                Field declaredField = cmsColumnEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value =  declaredField.getAnnotation(TableField.class).value();
                // Any sort value other than asc, in any letter case, gives descending order on the
                // column named by the field's TableField annotation.
                cmsColumnQueryWrapper = "asc".equals(cmsColumnPagination.getSort().toLowerCase())?cmsColumnQueryWrapper.orderByAsc(value):cmsColumnQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown sidx only prints the stack trace and leaves the query unordered.
                e.printStackTrace();
            }
        }
        if (total > 0 && AllIdList.size() > 0 || total == 0) {
            Page<CmsColumnEntity> page = new Page<>(cmsColumnPagination.getCurrentPage(), cmsColumnPagination.getPageSize());
            IPage<CmsColumnEntity> userIPage = this.page(page, cmsColumnQueryWrapper);
            return cmsColumnPagination.setData(userIPage.getRecords(),userIPage.getTotal());
        } else {
            List<CmsColumnEntity> list = new ArrayList<>();
            return cmsColumnPagination.setData(list,list.size());
        }
    }

    @Override
    public CmsColumnEntity getInfo(String id) {
        QueryWrapper<CmsColumnEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CmsColumnEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    /**
     * Column names must be unique across the whole table, not just among siblings, so the same
     * name under two different parents is refused.
     */
    @Override
    public void create(CmsColumnCrForm cmsColumnCrForm) throws DataException {

        QueryWrapper<CmsColumnEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CmsColumnEntity::getColumnName, cmsColumnCrForm.getColumnName());
        CmsColumnEntity one = this.getOne(queryWrapper);
        if(ObjectUtil.isNotEmpty(one)){
            throw new DataException("该栏目名称已存在，请重新创建");
        }
        String mainId = RandomUtil.uuId();
        CmsColumnEntity entity = JsonUtil.getJsonToBean(cmsColumnCrForm, CmsColumnEntity.class);
        // parentId "0" marks a top-level column, whose ancestors is just 0. Otherwise the parent
        // row is loaded and its ancestors extended by the parent's own id: a parent P with
        // ancestors 0 gives a child 0,P, and that child C gives its own children 0,P,C.
        if(entity.getParentId().equals("0")){
            entity.setAncestors("0");
        }else{
            QueryWrapper<CmsColumnEntity> wrapper = new QueryWrapper<>();
            wrapper.lambda().eq(CmsColumnEntity::getId,entity.getParentId());
            CmsColumnEntity cmsColumnEntity = cmsColumnMapper.selectOne(wrapper);
            entity.setAncestors(cmsColumnEntity.getAncestors()+","+cmsColumnEntity.getId());
        }
        // The new id is assigned only after ancestors is built, since ancestors holds ids above
        // the row and never the row's own id.
        entity.setId(mainId);

        this.save(entity);
    }

    /**
     * Does nothing when id matches no row. Unlike create, no name uniqueness check and no
     * ancestors derivation run here; the form's fields are copied as given under the path id.
     */
    @Override
    public void update(String id, CmsColumnUpForm cmsColumnUpForm) {
        CmsColumnEntity entity = getInfo(id);
        if (entity != null) {
            CmsColumnEntity subentity = JsonUtil.getJsonToBean(cmsColumnUpForm, CmsColumnEntity.class);
            subentity.setId(id);

            this.updateById(subentity);

        }
    }

    /**
     * Child columns are checked before articles, so a column with both gets the child-column
     * message. Only direct children are looked up, which is enough because any deeper descendant
     * implies a direct child.
     */
    @Override
    public void delete(CmsColumnEntity entity) throws DataException {
        QueryWrapper<CmsColumnEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CmsColumnEntity::getParentId,entity.getId());
        List<CmsColumnEntity> cmsColumnEntities = cmsColumnMapper.selectList(queryWrapper);
        if(ObjectUtil.isNotEmpty(cmsColumnEntities)){
            throw new DataException("该栏目存在子栏目，无法删除");
        }
        QueryWrapper<CmsContentEntity> wrapper = new QueryWrapper<>();
        wrapper.lambda().eq(CmsContentEntity::getArticleType,entity.getId());
        List<CmsContentEntity> cmsContentEntities = cmsContentMapper.selectList(wrapper);
        if(CollectionUtil.isNotEmpty(cmsContentEntities)){
            throw new DataException("该栏目下存在文章，无法删除");
        }
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
