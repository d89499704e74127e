/*
 * Manages the per-activity list of users (name, phone, remark) through MyBatis-Plus: filtered,
 * sorted page queries, single lookups, create, update, delete and a two-step spreadsheet import.
 * Within one activity a phone number may appear only once, and create, update and importUserData
 * each enforce this with a lookup on phone plus activity id before writing. Import is split in
 * two: importUSerPreview parses an uploaded file from the temporary directory into plain row maps
 * without touching the database, while importUserData takes rows of the same model type, saves the
 * acceptable ones and returns the rejected ones with a reason.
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
import com.zenrelix.cms.entity.CmsAwardUserEntity;
import com.zenrelix.cms.mapper.CmsAwardUserMapper;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserCrForm;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserImportVO;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserModel;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserPagination;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserUpForm;
import com.zenrelix.cms.service.CmsAwardUserService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.ExcelUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户名单
 */
@Service
public class CmsAwardUserServiceImpl extends ServiceImpl<CmsAwardUserMapper, CmsAwardUserEntity> implements CmsAwardUserService {

    /**
     * Source of the current UserInfo; only importUserData uses the user id, stamping it as creator
     * on each saved row.
     */
    @Autowired
    private UserProvider userProvider;

    /**
     * Supplies the temporary directory that importUSerPreview prefixes to the uploaded file name.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;

    /**
     * Builds one query from whichever filters are non-empty and ANDs them: activity id must match
     * exactly, while user name, phone and remark match as substrings. With no sidx the rows are
     * ordered by id descending; otherwise the sort column is resolved by reflection below. One
     * page is fetched and its records and total are handed to the pagination object, whose return
     * value is passed back.
     */
    @Override
    public List<CmsAwardUserEntity> getList(CmsAwardUserPagination cmsAwardUserPagination){
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();

        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int cmsAwardUserNum = 0;
        QueryWrapper<CmsAwardUserEntity> cmsAwardUserQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getActivityId())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().eq(CmsAwardUserEntity::getActivityId, cmsAwardUserPagination.getActivityId());
        }
        //用户姓名
        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getUserName())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().like(CmsAwardUserEntity::getUserName, cmsAwardUserPagination.getUserName());
        }
        //手机号
        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getUserPhone())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().like(CmsAwardUserEntity::getUserPhone, cmsAwardUserPagination.getUserPhone());
        }

        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getRemark())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().like(CmsAwardUserEntity::getRemark, cmsAwardUserPagination.getRemark());
        }
        if (AllIdList.size() > 0){
            cmsAwardUserQueryWrapper.lambda().in(CmsAwardUserEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(cmsAwardUserPagination.getSidx())) {
            cmsAwardUserQueryWrapper.lambda().orderByDesc(CmsAwardUserEntity::getId);
        }else {
//            特殊字段排序
            try {
                String sidx = cmsAwardUserPagination.getSidx();
                CmsAwardUserEntity cmsAwardUserEntity = new CmsAwardUserEntity();
                // sidx must be the Java field name of CmsAwardUserEntity; the SQL column actually
                // sorted on is the value of that field's TableField annotation, so a field
                // annotated with column c sorts by c.
                Field declaredField = cmsAwardUserEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value =  declaredField.getAnnotation(TableField.class).value();
                // Any sort value other than asc, in any letter case, gives descending order.
                cmsAwardUserQueryWrapper = "asc".equals(cmsAwardUserPagination.getSort().toLowerCase())?cmsAwardUserQueryWrapper.orderByAsc(value):cmsAwardUserQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown sidx only prints the stack trace; the query then runs with no ORDER
                // BY at all.
                e.printStackTrace();
            }
        }
        if (total > 0 && AllIdList.size() > 0 || total == 0) {
            // Page number and size are taken as given from the pagination object.
            Page<CmsAwardUserEntity> page = new Page<>(cmsAwardUserPagination.getCurrentPage(), cmsAwardUserPagination.getPageSize());
            IPage<CmsAwardUserEntity> userIPage = this.page(page, cmsAwardUserQueryWrapper);
            return cmsAwardUserPagination.setData(userIPage.getRecords(),userIPage.getTotal());
        } else {
            List<CmsAwardUserEntity> list = new ArrayList<>();
            return cmsAwardUserPagination.setData(list,list.size());
        }
    }

    /**
     * Applies the same filters and sort handling as getList, except that activity id is matched as
     * a substring here rather than exactly. dataType "0" returns one page and sets its total on
     * the pagination object; any other value, null included, returns every matching row.
     */
    @Override
    public List<CmsAwardUserEntity> getTypeList(CmsAwardUserPagination cmsAwardUserPagination, String dataType) {
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();

        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int cmsAwardUserNum = 0;
        QueryWrapper<CmsAwardUserEntity> cmsAwardUserQueryWrapper = new QueryWrapper<>();
        //用户姓名
        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getUserName())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().like(CmsAwardUserEntity::getUserName, cmsAwardUserPagination.getUserName());
        }
        //活动id
        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getActivityId())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().like(CmsAwardUserEntity::getActivityId, cmsAwardUserPagination.getActivityId());
        }

        //手机号
        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getUserPhone())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().like(CmsAwardUserEntity::getUserPhone, cmsAwardUserPagination.getUserPhone());
        }

        if (StringUtils.isNotEmpty(cmsAwardUserPagination.getRemark())) {
            cmsAwardUserNum++;
            cmsAwardUserQueryWrapper.lambda().like(CmsAwardUserEntity::getRemark, cmsAwardUserPagination.getRemark());
        }
        if (AllIdList.size() > 0){
            cmsAwardUserQueryWrapper.lambda().in(CmsAwardUserEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(cmsAwardUserPagination.getSidx())) {
            cmsAwardUserQueryWrapper.lambda().orderByDesc(CmsAwardUserEntity::getId);
        }else {
            //特殊字段排序
            try {
                String sidx = cmsAwardUserPagination.getSidx();
                CmsAwardUserEntity cmsAwardUserEntity = new CmsAwardUserEntity();
                Field declaredField = cmsAwardUserEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value =  declaredField.getAnnotation(TableField.class).value();
                cmsAwardUserQueryWrapper = "asc".equals(cmsAwardUserPagination.getSort().toLowerCase())?cmsAwardUserQueryWrapper.orderByAsc(value):cmsAwardUserQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
            if (total > 0 && AllIdList.size() > 0 || total == 0) {
                Page<CmsAwardUserEntity> page = new Page<>(cmsAwardUserPagination.getCurrentPage(), cmsAwardUserPagination.getPageSize());
                IPage<CmsAwardUserEntity> userIPage = this.page(page, cmsAwardUserQueryWrapper);
                return cmsAwardUserPagination.setData(userIPage.getRecords(),userIPage.getTotal());
            } else {
                List<CmsAwardUserEntity> list = new ArrayList<>();
                return cmsAwardUserPagination.setData(list,list.size());
            }
        }else{
            // The pagination's page number and size are ignored on this branch, so the result can
            // be as large as the whole filtered table.
            return this.list(cmsAwardUserQueryWrapper);
        }
    }

    /**
     * Returns the row with this id, or null when none exists; update relies on that null to skip
     * missing records.
     */
    @Override
    public CmsAwardUserEntity getInfo(String id) {
        QueryWrapper<CmsAwardUserEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CmsAwardUserEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    /**
     * Converts the form to an entity through a JSON round trip and gives it a fresh UUID, then
     * refuses with DataException when another row already has the same phone in the same activity.
     * The duplicate lookup and the insert run inside one DSTransactional transaction.
     */
    @Override
    @DSTransactional
    public void create(CmsAwardUserCrForm cmsAwardUserCrForm) throws DataException {
        String mainId = RandomUtil.uuId();
        CmsAwardUserEntity entity = JsonUtil.getJsonToBean(cmsAwardUserCrForm, CmsAwardUserEntity.class);
        entity.setId(mainId);
        QueryWrapper<CmsAwardUserEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CmsAwardUserEntity::getUserPhone,entity.getUserPhone()).eq(CmsAwardUserEntity::getActivityId,entity.getActivityId());
        CmsAwardUserEntity one = this.getOne(queryWrapper);
        if(ObjectUtil.isNotEmpty(one)){
            throw new DataException("手机号重复，请重新输入");
        }
        this.save(entity);

    }

    @Override
    @DSTransactional
    public void update(String id, CmsAwardUserUpForm cmsAwardUserUpForm) throws DataException {
        UserInfo userInfo = userProvider.get();
        CmsAwardUserEntity entity = getInfo(id);
        if (entity != null) {
            CmsAwardUserEntity subentity = JsonUtil.getJsonToBean(cmsAwardUserUpForm, CmsAwardUserEntity.class);
            subentity.setId(id);

            // the record being edited is not a duplicate of itself
            QueryWrapper<CmsAwardUserEntity> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(CmsAwardUserEntity::getUserPhone,subentity.getUserPhone()).eq(CmsAwardUserEntity::getActivityId,subentity.getActivityId()).ne(CmsAwardUserEntity::getId,id);
            CmsAwardUserEntity one = this.getOne(queryWrapper);
            if(ObjectUtil.isNotEmpty(one)){
                throw new DataException("手机号重复，请重新输入");
            }
            this.updateById(subentity);
        }
    }

    /**
     * Resolves fileName against the configured temporary directory, escapes the combined path, and
     * parses the sheet into CmsAwardUserModel rows before reshaping them with importPreview. No
     * duplicate check and no database write happen here.
     */
    @Override
    public ActionResult importUSerPreview(String fileName) {
        String filePath = configValueUtil.getTemporaryFilePath();
        File temporary = new File(XSSEscape.escapePath(filePath + fileName));
        List<CmsAwardUserModel> personList = ExcelUtil.importExcel(temporary, 0, 1, CmsAwardUserModel.class);
        Map<String, Object> map = importPreview(personList);
        return ActionResult.success(map);
    }

    /**
     * Rejects a null or empty list with DataException. Each row is checked against stored rows of
     * the given activity: duplicates get an error message, are counted in fnum and returned in
     * failResult, while the rest get a new id, the activityId argument and the current user as
     * creator, and are saved and counted in snum. Earlier rows are saved before later ones are
     * checked, so duplicates within one upload are caught as well: phones A, B, A with none stored
     * give snum 2 and fnum 1.
     */
    @Override
    @Transactional
    public ActionResult importUserData(List<CmsAwardUserModel> data,String activityId) throws DataException {
        CmsAwardUserImportVO cmsAwardUserImportVO = new CmsAwardUserImportVO();
        List<CmsAwardUserModel> cmsAwardUserModels = new ArrayList<>();
        if (CollectionUtil.isEmpty(data)) {
            throw new DataException("导入数据为空");
        }
        int snum = 0;
        int fnum = 0;
        for (CmsAwardUserModel datum : data) {
            QueryWrapper<CmsAwardUserEntity> wrapper = new QueryWrapper<>();
            // The activity comes from the argument, not from the row, so every row is checked and
            // saved under the same activity.
            wrapper.lambda().eq(CmsAwardUserEntity::getUserPhone,datum.getUserPhone()).eq(CmsAwardUserEntity::getActivityId,activityId);
            CmsAwardUserEntity one = this.getOne(wrapper);
            // A rejected row is kept with its message rather than aborting the loop, so one
            // duplicate never stops the other rows from being saved.
            if(ObjectUtil.isNotEmpty(one)){
                datum.setErrorMessage("手机号重复，请重新编辑");
                cmsAwardUserModels.add(datum);
                fnum++;
                continue;
            }
            snum++;
            String mainId = RandomUtil.uuId();
            CmsAwardUserEntity entity = JsonUtil.getJsonToBean(datum, CmsAwardUserEntity.class);
            entity.setActivityId(activityId);
            entity.setId(mainId);
            UserInfo userInfo = userProvider.get();
            entity.setCreatorUserId(userInfo.getUserId());
            this.save(entity);

        }
        cmsAwardUserImportVO.setFnum(fnum);
        cmsAwardUserImportVO.setSnum(snum);
        cmsAwardUserImportVO.setResultType(1);
        cmsAwardUserImportVO.setFailResult(cmsAwardUserModels);
        return ActionResult.success(cmsAwardUserImportVO);
    }
    /**
     * Turns each parsed row into a map with the keys userName, userPhone, pass and reamark (filled
     * from remark) and wraps the list under dataRow. A null list gives an empty dataRow list
     * instead of an error.
     */
    public Map<String, Object> importPreview(List<CmsAwardUserModel> personList) {
        List<Map<String, Object>> dataRow = new ArrayList<>();
        if(personList!=null){
            for(int i=0;i<personList.size();i++){
                Map<String,Object> dataRowMap = new HashMap<>();
                CmsAwardUserModel model = personList.get(i);
                dataRowMap.put("userName",model.getUserName());
                dataRowMap.put("userPhone",model.getUserPhone());
                dataRowMap.put("pass",model.getPass());
                dataRowMap.put("reamark",model.getRemark());
                dataRow.add(dataRowMap);

            }
        }
        Map<String,Object> map = new HashMap<>();
        map.put("dataRow",dataRow);
        return map;
    }

    /**
     * Removes by the entity's id; a null entity is ignored, and whether the row still exists is
     * not checked.
     */
    @Override
    @DSTransactional
    public void delete(CmsAwardUserEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
