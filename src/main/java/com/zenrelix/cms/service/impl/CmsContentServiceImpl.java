/*
 * Keeps article content records and answers page queries over them, built on MyBatis-Plus. The two
 * list methods build a QueryWrapper from the request's filters and run a paged query. The result
 * is written back into the pagination object, and the records are returned. getGatewayList also
 * limits rows to what the current user may see and to articles that are online. create and update
 * map a form onto the entity and turn the form's range data into a comma-joined list of user ids,
 * which the visibility filter later searches. getInfo raises the view count each time it is
 * called, including when update calls it.
 */
package com.zenrelix.cms.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.cms.entity.CmsColumnEntity;
import com.zenrelix.cms.entity.CmsContentEntity;
import com.zenrelix.cms.mapper.CmsContentMapper;
import com.zenrelix.cms.model.cmscontent.CmsContentCrForm;
import com.zenrelix.cms.model.cmscontent.CmsContentPagination;
import com.zenrelix.cms.model.cmscontent.CmsContentUpForm;
import com.zenrelix.cms.service.CmsColumnService;
import com.zenrelix.cms.service.CmsContentService;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.service.UserService;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文章内容
 */
@Service
public class CmsContentServiceImpl extends ServiceImpl<CmsContentMapper, CmsContentEntity> implements CmsContentService {

    /**
     * Gives the current login; getGatewayList compares its user id with "admin" and with the
     * stored range and creator columns.
     */
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private CmsContentMapper cmsContentMapper;
    /**
     * Looks up the article's column so getInfo can copy that column's ancestors onto the article.
     */
    @Autowired
    private CmsColumnService cmsColumnService;
    /**
     * Resolves the form's range data into user entities for getRangeUser.
     */
    @Autowired
    private UserService userService;


    @Override
    public List<CmsContentEntity> getList(CmsContentPagination cmsContentPagination) {

        userProvider.get().getUserId();

        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int cmsContentNum = 0;

        QueryWrapper<CmsContentEntity> cmsContentQueryWrapper = new QueryWrapper<>();
        // Each filter below is ANDed onto the wrapper only when its request value is present. A
        // request with no filters pages over every row.
        if (StringUtils.isNotEmpty(cmsContentPagination.getTitle())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().like(CmsContentEntity::getTitle, cmsContentPagination.getTitle());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getArticleType())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getArticleType, cmsContentPagination.getArticleType());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getOrderNum())) {
            cmsContentNum++;
            List<String> OrderNumList = cmsContentPagination.getOrderNum();
            // Index 0 sets a lower bound and any later index an upper bound, both inclusive. Blank
            // entries are skipped. For example ["10", ""] gives order_num >= 10, and ["", "20"]
            // gives order_num <= 20. A value that BigDecimal cannot parse throws
            // NumberFormatException out of the method.
            for (int i = 0; i < OrderNumList.size(); i++) {
                String bound = OrderNumList.get(i);
                if (StringUtils.isNotEmpty(bound)) {
                    //如果存在该值则将它转成BigDecimal
                    BigDecimal b = new BigDecimal(bound);
                    //如果是第一个值，则为OrderNum字段设置'大于'
                    if (i == 0) {
                        cmsContentQueryWrapper.lambda().ge(CmsContentEntity::getOrderNum, b);
                        //如果为第二个值，则为OrderNum字段设置'小于'
                    } else {
                        cmsContentQueryWrapper.lambda().le(CmsContentEntity::getOrderNum, b);
                    }
                }
            }
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getRangeIds())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getRangeIds, cmsContentPagination.getRangeIds());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherOnline())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherOnline, cmsContentPagination.getWhetherOnline());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherTop())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherTop, cmsContentPagination.getWhetherTop());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherHot())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherHot, cmsContentPagination.getWhetherHot());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherNew())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherNew, cmsContentPagination.getWhetherNew());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherThumbsUp())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherThumbsUp, cmsContentPagination.getWhetherThumbsUp());
        }

        if (AllIdList.size() > 0) {
            cmsContentQueryWrapper.lambda().in(CmsContentEntity::getId, AllIdList);
        }

        // With no sort field given, rows come newest id first.
        if (StringUtils.isEmpty(cmsContentPagination.getSidx())) {
            cmsContentQueryWrapper.lambda().orderByDesc(CmsContentEntity::getId);
        } else {
            try {
                String sidx = cmsContentPagination.getSidx();
                CmsContentEntity cmsContentEntity = new CmsContentEntity();
                Class<? extends CmsContentEntity> cmsContentClass = cmsContentEntity.getClass();
                // sidx must be a declared field name of CmsContentEntity. The SQL column comes
                // from that field's @TableField value. If no such field exists, the exception is
                // printed and no ORDER BY is added.
                Field declaredField = cmsContentClass.getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // The sort is compared in lower case, so "ASC" and "asc" both sort ascending. Any
                // other value sorts descending.
                cmsContentQueryWrapper = "asc".equals(cmsContentPagination.getSort().toLowerCase()) ?
                        cmsContentQueryWrapper.orderByAsc(value) :
                        cmsContentQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // The page is built from the request's current page and page size. page() fetches that
            // slice plus the total count, and setData stores both in the pagination object and
            // returns the records.
            Page<CmsContentEntity> page = new Page<>(cmsContentPagination.getCurrentPage(), cmsContentPagination.getPageSize());
            IPage<CmsContentEntity> userIPage = this.page(page, cmsContentQueryWrapper);
            return cmsContentPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<CmsContentEntity> list = new ArrayList<>();
            return cmsContentPagination.setData(list, list.size());
        }
    }

    /**
     * 权限带过滤列表
     *
     * @param cmsContentPagination 请求参数
     */
    @Override
    public List<CmsContentEntity> getGatewayList(CmsContentPagination cmsContentPagination) {
        // This user id drives the visibility filter below, unless it is "admin".
        String userId = userProvider.get().getUserId();

        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int cmsContentNum = 0;

        QueryWrapper<CmsContentEntity> cmsContentQueryWrapper = new QueryWrapper<>();
        //如果不是admin身份
        if (!"admin".equals(userId)){
            //获取当前用户具体范围
            cmsContentQueryWrapper.lambda().and(range -> range
                    .apply("FIND_IN_SET({0},range_user)", userId).or()
                    .eq(CmsContentEntity::getRangeIds,"1").or()
                    .eq(CmsContentEntity::getCreatorUserId,userId));
        }

        //是否上线 （ 0未上线  1 上线中 2已下线 3自定义时间上线）
        cmsContentQueryWrapper.lambda().and(online -> online.eq(CmsContentEntity::getWhetherOnline,1)
            .or(item -> item.eq(CmsContentEntity::getWhetherOnline,3).le(CmsContentEntity::getOnlineTime,new Date())));

        if (StringUtils.isNotEmpty(cmsContentPagination.getTitle())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().like(CmsContentEntity::getTitle, cmsContentPagination.getTitle());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getArticleType())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getArticleType, cmsContentPagination.getArticleType());
        }
        // Same order_num range handling as in getList: the first entry is an inclusive lower bound
        // and later entries are inclusive upper bounds.
        if (StringUtils.isNotEmpty(cmsContentPagination.getOrderNum())) {
            cmsContentNum++;
            List<String> OrderNumList = cmsContentPagination.getOrderNum();
            for (int i = 0; i < OrderNumList.size(); i++) {
                String bound = OrderNumList.get(i);
                if (StringUtils.isNotEmpty(bound)) {
                    //如果存在该值则将它转成BigDecimal
                    BigDecimal b = new BigDecimal(bound);
                    //如果是第一个值，则为OrderNum字段设置'大于'
                    if (i == 0) {
                        cmsContentQueryWrapper.lambda().ge(CmsContentEntity::getOrderNum, b);
                        //如果为第二个值，则为OrderNum字段设置'小于'
                    } else {
                        cmsContentQueryWrapper.lambda().le(CmsContentEntity::getOrderNum, b);
                    }
                }
            }
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getRangeIds())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getRangeIds, cmsContentPagination.getRangeIds());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherOnline())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherOnline, cmsContentPagination.getWhetherOnline());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherTop())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherTop, cmsContentPagination.getWhetherTop());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherHot())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherHot, cmsContentPagination.getWhetherHot());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherNew())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherNew, cmsContentPagination.getWhetherNew());
        }
        if (StringUtils.isNotEmpty(cmsContentPagination.getWhetherThumbsUp())) {
            cmsContentNum++;
            cmsContentQueryWrapper.lambda().eq(CmsContentEntity::getWhetherThumbsUp, cmsContentPagination.getWhetherThumbsUp());
        }

        if (AllIdList.size() > 0) {
            cmsContentQueryWrapper.lambda().in(CmsContentEntity::getId, AllIdList);
        }
        //优先取置顶，其次安排顺序排序
        cmsContentQueryWrapper.orderByAsc("whether_top")
                .orderByAsc("order_num");

        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // Paging works as in getList: setData records the page's rows and total, and the rows
            // are returned.
            Page<CmsContentEntity> page = new Page<>(cmsContentPagination.getCurrentPage(), cmsContentPagination.getPageSize());
            IPage<CmsContentEntity> userIPage = this.page(page, cmsContentQueryWrapper);
            return cmsContentPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<CmsContentEntity> list = new ArrayList<>();
            return cmsContentPagination.setData(list, list.size());
        }
    }

    @Override
    public CmsContentEntity getInfo(String id) {
        QueryWrapper<CmsContentEntity> queryWrapper = new QueryWrapper<>();
        // The view-count update runs before the lookup, so it is issued on every call, even for an
        // id with no row.
        queryWrapper.lambda().eq(CmsContentEntity::getId, id);

        // 查看量：每发生一次查看加一次
        cmsContentMapper.updateViewNumberById(id);

        // A missing id gives null. The status change from 0 to 1 is made only on the returned
        // object and is not saved here.
        CmsContentEntity one = this.getOne(queryWrapper);
        if (one == null) {
            return null;
        }
        //是否上线  0未上线  1 上线中 2已下线 3自定义时间上线
        if (one.getWhetherOnline().equals(0)){
            //如果为第一次上线
            one.setWhetherOnline(1);
        }

        //获取父级id
        CmsColumnEntity info = cmsColumnService.getInfo(one.getArticleType());
        // If the column is not found, ancestors is set to null rather than left as mapped.
        one.setAncestors(info == null ? null : info.getAncestors());
        return one;
    }

    @Override
    public void create(CmsContentCrForm cmsContentCrForm) {
        // The new id is set after mapping, so it overrides any id carried in the form.
        String mainId = RandomUtil.uuId();
        CmsContentEntity entity = JsonUtil.getJsonToBean(cmsContentCrForm, CmsContentEntity.class);

        // Sets rangeUser only when the range data resolves to at least one user.
        this.getRangeUser(cmsContentCrForm.getRangeData(),entity);

        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    public void update(String id, CmsContentUpForm cmsContentUpForm) {
        // getInfo here serves as an existence check, and it also raises the view count. A missing
        // id makes update do nothing.
        CmsContentEntity entity = getInfo(id);
        if (entity != null) {
            // The entity is replaced wholesale by the form, keyed on the id argument.
            entity = JsonUtil.getJsonToBean(cmsContentUpForm, CmsContentEntity.class);
            entity.setId(id);
            // rangeUser is recomputed from the form's range data. If no users resolve, it keeps
            // whatever the form mapped into it.
            this.getRangeUser(cmsContentUpForm.getRangeData(),entity);
            this.updateById(entity);
        }
    }

    /**
     * Turns range data into the comma-joined id string that getGatewayList searches with
     * FIND_IN_SET. For example, users u1 and u2 give "u1,u2". A null or empty user list leaves the
     * entity's rangeUser untouched.
     */
    private void getRangeUser(String rangeData,CmsContentEntity entity){
        List<UserEntity> rangeUserList = userService.getRangeUserList(rangeData);
        if (CollectionUtil.isNotEmpty(rangeUserList)){
            List<String> collect = rangeUserList.stream().map(UserEntity::getId).collect(Collectors.toList());
            String join = String.join(",", collect);
            entity.setRangeUser(join);
        }
    }

    @Override
    public void delete(CmsContentEntity entity) {
        // A null entity is ignored. Otherwise only its id is used to delete the row.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

}
