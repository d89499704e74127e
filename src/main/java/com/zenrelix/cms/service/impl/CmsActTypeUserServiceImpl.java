/*
 * Stores and queries the user rows linked to an award activity, one row per user and prize level.
 * Listing builds a MyBatis-Plus QueryWrapper from the optional filters of the pagination object
 * and either pages through it or returns every match. Importing happens in two calls.
 * importUSerPreview reads an Excel file from the temporary directory into preview maps.
 * importUserData then checks each submitted row against the activity, its prize levels, rows
 * already saved and the sign-up list, saving the rows that pass and returning the rest with a
 * reason. delete clears every row of one activity.
 */
package com.zenrelix.cms.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.cms.entity.CmsActTypeUserEntity;
import com.zenrelix.cms.entity.CmsAwardActivityEntity;
import com.zenrelix.cms.entity.CmsAwardTypeEntity;
import com.zenrelix.cms.entity.CmsAwardUserEntity;
import com.zenrelix.cms.mapper.CmsActTypeUserMapper;
import com.zenrelix.cms.mapper.CmsAwardTypeMapper;
import com.zenrelix.cms.mapper.CmsAwardUserMapper;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserCrForm;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserImportVO;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserModel;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserPagination;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserUpForm;
import com.zenrelix.cms.service.CmsActTypeUserService;
import com.zenrelix.cms.service.CmsAwardActivityService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.ExcelUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 活动抽奖用户表
 */
@Service
public class CmsActTypeUserServiceImpl extends ServiceImpl<CmsActTypeUserMapper, CmsActTypeUserEntity> implements CmsActTypeUserService {

    @Autowired
    private UserProvider userProvider;
    /**
     * Used during import to read the activity's enable number, the per-user cap on saved rows.
     */
    @Autowired
    private CmsAwardActivityService cmsAwardActivityService;
    /**
     * Supplies the temporary directory that importUSerPreview puts in front of the uploaded file
     * name.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;
    /**
     * Resolves a prize level from the activity id and the prize name given in an imported row.
     */
    @Autowired
    private CmsAwardTypeMapper cmsAwardTypeMapper;
    /**
     * Looks up the sign-up record that an imported row must match before it can be saved.
     */
    @Autowired
    private CmsAwardUserMapper cmsAwardUserMapper;

    /**
     * Matches the activity id exactly and ignores every other field of the pagination object, so
     * the result is never paged.
     */
    @Override
    public List<CmsActTypeUserEntity> getList(CmsActTypeUserPagination cmsActTypeUserPagination) {
        QueryWrapper<CmsActTypeUserEntity> wrapper = new QueryWrapper<>();
        wrapper.lambda().eq(CmsActTypeUserEntity::getActivityId, cmsActTypeUserPagination.getActivityId());
        return this.list(wrapper);
    }

    @Override
    public List<CmsActTypeUserEntity> getTypeList(CmsActTypeUserPagination cmsActTypeUserPagination, String type) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int cmsActTypeUserNum = 0;
        QueryWrapper<CmsActTypeUserEntity> cmsActTypeUserQueryWrapper = new QueryWrapper<>();
        // Each non-empty filter adds a LIKE condition. A value therefore matches as a substring,
        // even for id columns.
        if (StringUtils.isNotEmpty(cmsActTypeUserPagination.getActivityId())) {
            cmsActTypeUserNum++;
            cmsActTypeUserQueryWrapper.lambda().like(CmsActTypeUserEntity::getActivityId, cmsActTypeUserPagination.getActivityId());
        }
        if (StringUtils.isNotEmpty(cmsActTypeUserPagination.getTypeId())) {
            cmsActTypeUserNum++;
            cmsActTypeUserQueryWrapper.lambda().like(CmsActTypeUserEntity::getTypeId, cmsActTypeUserPagination.getTypeId());
        }
        if (StringUtils.isNotEmpty(cmsActTypeUserPagination.getTypeName())) {
            cmsActTypeUserNum++;
            cmsActTypeUserQueryWrapper.lambda().like(CmsActTypeUserEntity::getTypeName, cmsActTypeUserPagination.getTypeName());
        }
        if (StringUtils.isNotEmpty(cmsActTypeUserPagination.getUserId())) {
            cmsActTypeUserNum++;
            cmsActTypeUserQueryWrapper.lambda().like(CmsActTypeUserEntity::getUserId, cmsActTypeUserPagination.getUserId());
        }
        if (StringUtils.isNotEmpty(cmsActTypeUserPagination.getUserName())) {
            cmsActTypeUserNum++;
            cmsActTypeUserQueryWrapper.lambda().like(CmsActTypeUserEntity::getUserName, cmsActTypeUserPagination.getUserName());
        }
        if (StringUtils.isNotEmpty(cmsActTypeUserPagination.getUserPhone())) {
            cmsActTypeUserNum++;
            cmsActTypeUserQueryWrapper.lambda().like(CmsActTypeUserEntity::getUserPhone, cmsActTypeUserPagination.getUserPhone());
        }
        // The creator time filter needs at least two numeric strings, both epoch milliseconds. The
        // lower bound is the exact first instant. The upper bound is moved to 23:59:59 on the day
        // of the second value, so a value at noon still includes the rest of that day.
        if (StringUtils.isNotEmpty(cmsActTypeUserPagination.getCreatorTime())) {
            cmsActTypeUserNum++;
            List<String> CreatorTimeList = cmsActTypeUserPagination.getCreatorTime();
            Long fir = Long.valueOf(CreatorTimeList.get(0));
            Long sec = Long.valueOf(CreatorTimeList.get(1));
            cmsActTypeUserQueryWrapper.lambda().ge(CmsActTypeUserEntity::getCreatorTime,
                    new Date(fir)).le(CmsActTypeUserEntity::getCreatorTime,
                    DateUtil.stringToDate(DateUtil.daFormatYmd(sec) + " 23:59:59"));
        }
        //筛选查询
        if (AllIdList.size() > 0) {
            cmsActTypeUserQueryWrapper.lambda().in(CmsActTypeUserEntity::getId, AllIdList);
        }
        //排序
        if (StringUtils.isEmpty(cmsActTypeUserPagination.getSidx())) {
            cmsActTypeUserQueryWrapper.lambda().orderByDesc(CmsActTypeUserEntity::getId);
        } else {
            try {
                String sidx = cmsActTypeUserPagination.getSidx();
                CmsActTypeUserEntity cmsActTypeUserEntity = new CmsActTypeUserEntity();
                // sidx must be the name of a field declared on the entity that carries
                // @TableField. That annotation's value is the column used in ORDER BY. An unknown
                // name is caught below and the query then runs with no ordering.
                Field declaredField = cmsActTypeUserEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // The sort direction is compared to "asc" ignoring case, and any other value sorts
                // descending. getSort must not be null when sidx is set.
                cmsActTypeUserQueryWrapper = "asc".equals(cmsActTypeUserPagination.getSort().toLowerCase()) ? cmsActTypeUserQueryWrapper.orderByAsc(value) : cmsActTypeUserQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if ("0".equals(type)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                // currentPage and pageSize go to MyBatis-Plus paging. setData stores the page's
                // records and the total match count on the pagination object, and the list it
                // returns is the result.
                Page<CmsActTypeUserEntity> page = new Page<>(cmsActTypeUserPagination.getCurrentPage(), cmsActTypeUserPagination.getPageSize());
                IPage<CmsActTypeUserEntity> userIPage = this.page(page, cmsActTypeUserQueryWrapper);
                return cmsActTypeUserPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<CmsActTypeUserEntity> list = new ArrayList<>();
                return cmsActTypeUserPagination.setData(list, list.size());
            }
        } else {
            // Any type other than "0", including null, returns all matching rows with no paging.
            return this.list(cmsActTypeUserQueryWrapper);
        }
    }

    @Override
    public CmsActTypeUserEntity getInfo(String id) {
        QueryWrapper<CmsActTypeUserEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CmsActTypeUserEntity::getId, id);
        // Returns null when no row has this id.
        return this.getOne(queryWrapper);
    }

    @Override
    @DSTransactional
    public void create(CmsActTypeUserCrForm cmsActTypeUserCrForm) {
        // The form is copied property by property into a new entity, and a fresh id from
        // RandomUtil.uuId is set on it, so the caller never chooses the key.
        String mainId = RandomUtil.uuId();
        CmsActTypeUserEntity entity = JsonUtil.getJsonToBean(cmsActTypeUserCrForm, CmsActTypeUserEntity.class);
        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    @DSTransactional
    public void update(String id, CmsActTypeUserUpForm cmsActTypeUserUpForm) {
        userProvider.get();
        // Updates only when the row exists. For an unknown id nothing happens and no error is
        // raised.
        CmsActTypeUserEntity entity = getInfo(id);
        if (entity != null) {
            CmsActTypeUserEntity subentity = JsonUtil.getJsonToBean(cmsActTypeUserUpForm, CmsActTypeUserEntity.class);
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    @Override
    public ActionResult importUSerPreview(String fileName) {
        // The directory and the file name are joined by plain string concatenation, so any
        // separator between them has to come from one of the two values.
        String filePath = configValueUtil.getTemporaryFilePath();
        File temporary = new File(XSSEscape.escapePath(filePath + fileName));
        // The sheet rows are mapped onto CmsActTypeUserModel and then reduced to plain maps for
        // display. Nothing is saved at this step.
        List<CmsActTypeUserModel> personList = ExcelUtil.importExcel(temporary, 0, 1, CmsActTypeUserModel.class);
        Map<String, Object> map = importPreview(personList);
        return ActionResult.success(map);
    }

    /**
     * A null or empty list is rejected with DataException before any lookup. Each row is then
     * checked in a fixed order: the prize level exists, its quota is not used up, the user is
     * under the activity's limit, and the user is on the sign-up list. The first failed check
     * stores its message on the row and adds the row to the failure list. Rows are saved one at a
     * time, so quota and limit counts include rows already saved earlier in the same list.
     */
    @Override
    public ActionResult importUserData(List<CmsActTypeUserModel> list, String id) throws DataException {
        CmsActTypeUserImportVO cmsActTypeUserImportVO = new CmsActTypeUserImportVO();
        List<CmsActTypeUserModel> cmsActTypeUserModels = new ArrayList<>();
        if (CollectionUtil.isEmpty(list)) {
            throw new DataException("导入数据为空");
        }
        int snum = 0;
        int fnum = 0;
        for (CmsActTypeUserModel datum : list) {

            // 查询用户
            QueryWrapper<CmsActTypeUserEntity> wrapper = new QueryWrapper<>();
            wrapper.lambda().eq(CmsActTypeUserEntity::getUserPhone, datum.getUserPhone())
                    .eq(CmsActTypeUserEntity::getActivityId, id);
            this.list(wrapper);
            String mainId = RandomUtil.uuId();
            CmsActTypeUserEntity entity = JsonUtil.getJsonToBean(datum, CmsActTypeUserEntity.class);
            entity.setActivityId(id);
            // The id must name an existing activity, because its enable number is read once a row
            // passes the prize checks.
            CmsAwardActivityEntity info = cmsAwardActivityService.getInfo(id);
            // 查询奖品
            QueryWrapper<CmsAwardTypeEntity> prizeWrapper = new QueryWrapper<>();
            prizeWrapper.lambda().eq(CmsAwardTypeEntity::getActivityId, id)
                    .eq(CmsAwardTypeEntity::getPrizeName, datum.getTypeName());
            // The prize is matched by activity and prize name. selectOne expects at most one
            // match, so prize names must be unique within an activity.
            CmsAwardTypeEntity typeEntity = cmsAwardTypeMapper.selectOne(prizeWrapper);
            entity.setTypeId(typeEntity == null ? null : typeEntity.getId());
            entity.setId(mainId);
            entity.setTypeName(datum.getTypeName());
            entity.setCreatorTime(new Date());
            // 查询是否有名单
            QueryWrapper<CmsAwardUserEntity> signUpWrapper = new QueryWrapper<>();
            signUpWrapper.lambda().eq(CmsAwardUserEntity::getUserPhone, datum.getUserPhone())
                    .eq(CmsAwardUserEntity::getUserName, datum.getUserName())
                    .eq(CmsAwardUserEntity::getActivityId, id);
            // A sign-up matches only when the phone, the name and the activity all agree.
            CmsAwardUserEntity userEntity = cmsAwardUserMapper.selectOne(signUpWrapper);
            // 查询该奖品已中奖用户
            QueryWrapper<CmsActTypeUserEntity> prizeWinWrapper = new QueryWrapper<>();
            prizeWinWrapper.lambda().eq(CmsActTypeUserEntity::getActivityId, id)
                    .eq(CmsActTypeUserEntity::getTypeName, datum.getTypeName());
            // Rows already saved for this prize are counted by type name, not type id. For
            // example, a prize number of 3 with 3 saved rows rejects the row, and 2 saved rows
            // lets it through.
            List<CmsActTypeUserEntity> prizeWinList = this.list(prizeWinWrapper);
            // 查询该用户在本活动的已中奖记录
            QueryWrapper<CmsActTypeUserEntity> userWinWrapper = new QueryWrapper<>();
            userWinWrapper.lambda().eq(CmsActTypeUserEntity::getActivityId, id)
                    .eq(CmsActTypeUserEntity::getUserPhone, datum.getUserPhone());
            // The user's saved rows are counted across every prize in the activity.
            List<CmsActTypeUserEntity> userWinList = this.list(userWinWrapper);

            // The missing-prize check comes first because the quota check below reads typeEntity.
            if (ObjectUtil.isEmpty(typeEntity)) {
                datum.setErrorMessage("奖品级别不存在");
                cmsActTypeUserModels.add(datum);
                fnum++;
                continue;
            }
            // The quota is full once the saved count for this prize name reaches the prize number.
            if(typeEntity.getPrizeNumber() <= prizeWinList.size()){
                datum.setErrorMessage("该奖品已抽完，请更换其他奖品");
                cmsActTypeUserModels.add(datum);
                fnum++;
                continue;
            }
            // For example, with an enable number of 2, a phone that already has 2 rows in this
            // activity is rejected, and one with 1 row passes.
            if(info.getEnableNumber() <= userWinList.size()){
                datum.setErrorMessage("该用户已达抽奖上限，请更换用户");
                cmsActTypeUserModels.add(datum);
                fnum++;
                continue;
            }
            if(ObjectUtil.isEmpty(userEntity)){
                datum.setErrorMessage("不在报名名单内");
                cmsActTypeUserModels.add(datum);
                fnum++;
                continue;
            }
            snum++;
            // userId is taken from the matched sign-up record's id, not from the imported data.
            entity.setUserId(userEntity.getId());
            this.save(entity);
        }
        cmsActTypeUserImportVO.setFnum(fnum);
        cmsActTypeUserImportVO.setSnum(snum);
        // The counts and the failed rows go back to the caller. The failed rows still hold their
        // input values plus the error message.
        cmsActTypeUserImportVO.setResultType(1);
        cmsActTypeUserImportVO.setFailResult(cmsActTypeUserModels);
        return ActionResult.success(cmsActTypeUserImportVO);
    }

    /**
     * A null list yields an empty dataRow. The remark is stored under the key "reamark", and
     * readers of the preview must use that exact key.
     */
    private Map<String, Object> importPreview(List<CmsActTypeUserModel> personList) {
        List<Map<String, Object>> dataRow = new ArrayList<>();
        if (personList != null) {
            for (int i = 0; i < personList.size(); i++) {
                Map<String, Object> dataRowMap = new HashMap<>();
                CmsActTypeUserModel model = personList.get(i);
                dataRowMap.put("typeName", model.getTypeName());
                dataRowMap.put("userName", model.getUserName());
                dataRowMap.put("userPhone", model.getUserPhone());
                dataRowMap.put("reamark", model.getRemark());
                dataRow.add(dataRowMap);

            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dataRow", dataRow);
        return map;
    }

    /**
     * Removes every row whose activity id matches, not a single row by its own id.
     */
    @Override
    @DSTransactional
    public void delete(String activityId) {
        QueryWrapper<CmsActTypeUserEntity> wrapper = new QueryWrapper<>();
        wrapper.lambda().eq(CmsActTypeUserEntity::getActivityId, activityId);
        this.remove(wrapper);
    }
}
