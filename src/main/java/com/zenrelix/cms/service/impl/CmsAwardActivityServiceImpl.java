/*
 * Manages prize-draw activities: it searches them with optional filters and sorting, creates and
 * updates an activity together with its prize rows, deletes the activity row, and runs a draw for
 * one prize. Prize rows point at their activity through activityId and are read and written
 * through the prize service. Participants come from the participant service, and win records are
 * counted, listed and inserted through the win mapper. create and update reject repeated prize
 * names and, when there is a single prize, a per-draw count above its stock. draw builds a
 * weighted pool from approved participants, takes out one copy for each earlier win in the
 * activity, then picks winners at random and saves each one as it is picked.
 */
package com.zenrelix.cms.service.impl;

import cn.hutool.core.collection.CollectionUtil;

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
import com.zenrelix.cms.mapper.CmsAwardActivityMapper;
import com.zenrelix.cms.model.cmsactivity.CmsAwardTypeModel;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityCrForm;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityPagination;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityUpForm;
import com.zenrelix.cms.service.CmsAwardActivityService;
import com.zenrelix.cms.service.CmsAwardTypeService;
import com.zenrelix.cms.service.CmsAwardUserService;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 抽奖活动服务实现类
 * 提供抽奖活动的创建、编辑、删除、查询以及抽奖逻辑功能
 * 支持多类型奖品管理和随机抽奖
 */
@Service
public class CmsAwardActivityServiceImpl extends ServiceImpl<CmsAwardActivityMapper, CmsAwardActivityEntity> implements CmsAwardActivityService{

    /**
     * Only get() is called on this provider in this class.
     */
    @Autowired
    private UserProvider userProvider;
    /**
     * Reads and writes the prize rows that belong to an activity through their activityId.
     */
    @Autowired
    private CmsAwardTypeService cmsAwardTypeService;
    /**
     * Source of the participant rows that draw filters to approved ones.
     */
    @Autowired
    private CmsAwardUserService cmsAwardUserService;
    /**
     * Win records: draw counts them for one prize, lists them for the whole activity, and inserts
     * new ones.
     */
    @Autowired
    private CmsActTypeUserMapper cmsActTypeUserMapper;

    /**
     * 获取抽奖活动列表
     * 支持按标题、抽奖类型、时间范围、每人可中奖次数等条件筛选
     *
     * @param cmsAwardActivityPagination 分页和查询条件
     * @return 分页结果
     */
    @Override
    public List<CmsAwardActivityEntity> getList(CmsAwardActivityPagination cmsAwardActivityPagination) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<String>();
        int total = 0;
        int cmsAwardActivityNum = 0;
        // Every filter below is added to this one wrapper, so all filters that are given must
        // match together.
        QueryWrapper<CmsAwardActivityEntity> cmsAwardActivityQueryWrapper = new QueryWrapper<>();
        int cmsAwardTypeNum = 0;
        QueryWrapper<CmsAwardTypeEntity> cmsAwardTypeQueryWrapper = new QueryWrapper<>();
        //活动名称
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getTitle())) {
            cmsAwardActivityNum++;
            cmsAwardActivityQueryWrapper.lambda().like(CmsAwardActivityEntity::getTitle, cmsAwardActivityPagination.getTitle());
        }
        //抽奖类型
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getDrawType())) {
            cmsAwardActivityNum++;
            cmsAwardActivityQueryWrapper.lambda().eq(CmsAwardActivityEntity::getDrawType, cmsAwardActivityPagination.getDrawType());
        }
        //开始时间
        if(StringUtils.isNotEmpty(cmsAwardActivityPagination.getStartTime())){
            // The start-time filter takes a list of two millisecond timestamps, and element 1 is
            // read without a size check. The first timestamp is an inclusive lower bound as given.
            // The second is cut to its day and extended to 23:59:59, so every activity that starts
            // on the end day is included.
            cmsAwardActivityNum++;
            List<String> StartTimeList = cmsAwardActivityPagination.getStartTime();
            Long fir  = Long.valueOf(StartTimeList.get(0));
            Long sec  = Long.valueOf(StartTimeList.get(1));
            cmsAwardActivityQueryWrapper.lambda().ge(CmsAwardActivityEntity::getStartTime, new Date(fir));
            cmsAwardActivityQueryWrapper.lambda().le(CmsAwardActivityEntity::getStartTime, DateUtil.stringToDate(DateUtil.daFormatYmd(sec) + " 23:59:59"));
        }
        //每人可中奖次数
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getEnableNumber())) {
            // Element 0 is a lower bound and every later element is an upper bound, and empty
            // entries are skipped. For example, ["", "5"] adds only enableNumber <= 5, while ["2",
            // "5"] adds both 2 <= enableNumber and enableNumber <= 5.
            cmsAwardActivityNum++;
            List<String> EnableNumberList = cmsAwardActivityPagination.getEnableNumber();
            for (int i = 0; i < EnableNumberList.size(); i++) {
                String bound = EnableNumberList.get(i);
                if(StringUtils.isNotEmpty(bound)){
                    BigDecimal b = new BigDecimal(bound);
                    if(i==0){
                        cmsAwardActivityQueryWrapper.lambda().ge(CmsAwardActivityEntity::getEnableNumber, b);
                    }else{
                        cmsAwardActivityQueryWrapper.lambda().le(CmsAwardActivityEntity::getEnableNumber, b);
                    }
                }
            }
        }
        //抽奖门槛
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getDrawRequire())) {
            cmsAwardActivityNum++;
            cmsAwardActivityQueryWrapper.lambda().like(CmsAwardActivityEntity::getDrawRequire, cmsAwardActivityPagination.getDrawRequire());
        }
        //关联查询类型
        if(AllIdList.size()>0){
            cmsAwardActivityQueryWrapper.lambda().in(CmsAwardActivityEntity::getId, AllIdList);
        }
        //排序
        if (StringUtils.isEmpty(cmsAwardActivityPagination.getSidx())) {
            cmsAwardActivityQueryWrapper.lambda().orderByDesc(CmsAwardActivityEntity::getId);
        }else{
            try {
                // sidx must name a declared field of the entity. Its @TableField value is used as
                // the column name, and the sort direction is ascending only when sort is "asc" in
                // any case. An unknown field name is caught and printed, and no ORDER BY is added.
                String sidx = cmsAwardActivityPagination.getSidx();
                CmsAwardActivityEntity cmsAwardActivityEntity = new CmsAwardActivityEntity();
                Field declaredField = cmsAwardActivityEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                 cmsAwardActivityQueryWrapper = "asc".equals(cmsAwardActivityPagination.getSort().toLowerCase())? cmsAwardActivityQueryWrapper.orderByAsc(value) :  cmsAwardActivityQueryWrapper.orderByDesc(value);
            }catch (NoSuchFieldException e){
                e.printStackTrace();
            }
        }
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // Page number and size come from the pagination object. The page's records and total
            // are handed to setData, and its result is returned.
            Page<CmsAwardActivityEntity> page = new Page<>(cmsAwardActivityPagination.getCurrentPage(), cmsAwardActivityPagination.getPageSize());
            IPage<CmsAwardActivityEntity> userIPage= this.page(page,cmsAwardActivityQueryWrapper);
            return cmsAwardActivityPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }
        List<CmsAwardActivityEntity> list = new ArrayList<>();
        return cmsAwardActivityPagination.setData(list,list.size());
    }

    /**
     * 获取抽奖活动列表
     * 支持分页查询和全部查询
     *
     * @param cmsAwardActivityPagination 分页和查询条件
     * @param dataType 数据类型: 0-分页查询 其他-全部查询
     * @return 分页结果或全部结果
     */
    @Override
    public  List<CmsAwardActivityEntity> getTypeList(CmsAwardActivityPagination cmsAwardActivityPagination, String dataType) {
        // Filtering and sorting are built the same way as in getList; only the end differs,
        // through dataType.
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<String>();
        int total = 0;
        int cmsAwardActivityNum = 0;
        QueryWrapper<CmsAwardActivityEntity> cmsAwardActivityQueryWrapper = new QueryWrapper<>();
        int cmsAwardTypeNum = 0;
        QueryWrapper<CmsAwardTypeEntity> cmsAwardTypeQueryWrapper = new QueryWrapper<>();
        //活动名称
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getTitle())) {
            cmsAwardActivityNum++;
            cmsAwardActivityQueryWrapper.lambda().like(CmsAwardActivityEntity::getTitle, cmsAwardActivityPagination.getTitle());
        }
        //抽奖类型
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getDrawType())) {
            cmsAwardActivityNum++;
            cmsAwardActivityQueryWrapper.lambda().eq(CmsAwardActivityEntity::getDrawType, cmsAwardActivityPagination.getDrawType());
        }
        //开始时间
        if(StringUtils.isNotEmpty(cmsAwardActivityPagination.getStartTime())){
            cmsAwardActivityNum++;
            List<String> StartTimeList = cmsAwardActivityPagination.getStartTime();
            Long fir  = Long.valueOf(StartTimeList.get(0));
            Long sec  = Long.valueOf(StartTimeList.get(1));
            cmsAwardActivityQueryWrapper.lambda().ge(CmsAwardActivityEntity::getStartTime, new Date(fir));
            cmsAwardActivityQueryWrapper.lambda().le(CmsAwardActivityEntity::getStartTime, DateUtil.stringToDate(DateUtil.daFormatYmd(sec) + " 23:59:59"));
        }
        //每人可中奖次数
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getEnableNumber())) {
            cmsAwardActivityNum++;
            List<String> EnableNumberList = cmsAwardActivityPagination.getEnableNumber();
            for (int i = 0; i < EnableNumberList.size(); i++) {
                String bound = EnableNumberList.get(i);
                if(StringUtils.isNotEmpty(bound)){
                    BigDecimal b = new BigDecimal(bound);
                    if(i==0){
                        cmsAwardActivityQueryWrapper.lambda().ge(CmsAwardActivityEntity::getEnableNumber, b);
                    }else{
                        cmsAwardActivityQueryWrapper.lambda().le(CmsAwardActivityEntity::getEnableNumber, b);
                    }
                }
            }
        }
        //抽奖门槛
        if (StringUtils.isNotEmpty(cmsAwardActivityPagination.getDrawRequire())) {
            cmsAwardActivityNum++;
            cmsAwardActivityQueryWrapper.lambda().like(CmsAwardActivityEntity::getDrawRequire, cmsAwardActivityPagination.getDrawRequire());
        }
        //关联查询类型
        if(AllIdList.size()>0){
            cmsAwardActivityQueryWrapper.lambda().in(CmsAwardActivityEntity::getId, AllIdList);
        }
        //排序
        if (StringUtils.isEmpty(cmsAwardActivityPagination.getSidx())) {
            cmsAwardActivityQueryWrapper.lambda().orderByDesc(CmsAwardActivityEntity::getId);
        }else{
            try {
                String sidx = cmsAwardActivityPagination.getSidx();
                CmsAwardActivityEntity cmsAwardActivityEntity = new CmsAwardActivityEntity();
                Field declaredField = cmsAwardActivityEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                cmsAwardActivityQueryWrapper = "asc".equals(cmsAwardActivityPagination.getSort().toLowerCase())? cmsAwardActivityQueryWrapper.orderByAsc(value) :  cmsAwardActivityQueryWrapper.orderByDesc(value);
            }catch (NoSuchFieldException e){
                e.printStackTrace();
            }
        }
        // Only the exact string "0" pages. Any other value, null included, returns every matching
        // row in the chosen order without paging.
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<CmsAwardActivityEntity> page = new Page<>(cmsAwardActivityPagination.getCurrentPage(), cmsAwardActivityPagination.getPageSize());
                IPage<CmsAwardActivityEntity> userIPage= this.page(page,cmsAwardActivityQueryWrapper);
                return cmsAwardActivityPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            }
            List<CmsAwardActivityEntity> list = new ArrayList<>();
            return cmsAwardActivityPagination.setData(list,list.size());
        }
        return this.list(cmsAwardActivityQueryWrapper);
    }
    /**
     * 根据ID获取抽奖活动信息
     *
     * @param id 抽奖活动主键
     * @return 抽奖活动实体
     */
    @Override
    public  CmsAwardActivityEntity getInfo(String id ) {
        // Matches on the primary key. When no row has that id, the result is null, which update
        // relies on to do nothing.
        QueryWrapper<CmsAwardActivityEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(CmsAwardActivityEntity::getId,id);
        return this.getOne(queryWrapper);
    }
    /**
     * 创建抽奖活动
     * 包含数据验证逻辑，确保奖品名称不重复，单个奖品时抽奖次数不大于奖品数量
     * 同时保存主表和关联的奖品信息
     *
     * @param cmsAwardActivityCrForm 活动创建表单
     * @throws DataException 当数据验证失败时抛出异常
     */
    @Override
    @DSTransactional
    public void create(CmsAwardActivityCrForm cmsAwardActivityCrForm) throws DataException {
        // All validation runs before anything is saved, so a rejected form writes no rows.
        List<CmsAwardTypeModel> cmsAwardTypeList = cmsAwardActivityCrForm.getCmsAwardTypeList();
        // 奖品名称不能相同
        if(CollectionUtil.isNotEmpty(cmsAwardTypeList)&&cmsAwardTypeList.size()>1){
            // The map works only as a set of names seen so far: the second occurrence of a name
            // throws, naming that prize.
            HashMap<String, Integer> map = new HashMap<>();
            for (CmsAwardTypeModel cmsAwardTypeModel : cmsAwardTypeList) {
                if (map.containsKey(cmsAwardTypeModel.getPrizeName())){
                    throw new DataException("奖品名称"+cmsAwardTypeModel.getPrizeName()+"重复，请重新输入");
                }
                map.put(cmsAwardTypeModel.getPrizeName(),1);
            }
        }else{
            // This branch checks the one prize, when there is one.
            if(CollectionUtil.isNotEmpty(cmsAwardTypeList)&&cmsAwardTypeList.get(0).getEveryTime()>cmsAwardTypeList.get(0).getPrizeNumber()){
                throw new DataException("奖品名称为"+cmsAwardTypeList.get(0).getPrizeName()+"的抽奖次数不能大于奖品数量");
            }
        }
        // The activity gets a fresh UUID as its id. The form is converted through JSON, so only
        // fields whose names match the entity's are carried over.
        String mainId = RandomUtil.uuId() ;
        CmsAwardActivityEntity entity = JsonUtil.getJsonToBean(cmsAwardActivityCrForm,CmsAwardActivityEntity.class);
        entity.setId(mainId);
        this.save(entity);
        //保存子表数据 奖品
        List<CmsAwardTypeEntity> cmsAwardTypeEntities = CollectionUtil.emptyIfNull(JsonUtil.getJsonToList(cmsAwardActivityCrForm.getCmsAwardTypeList(), CmsAwardTypeEntity.class));
        for (CmsAwardTypeEntity cmsAwardTypeEntity:cmsAwardTypeEntities) {
            cmsAwardTypeEntity.setId(RandomUtil.uuId());
            cmsAwardTypeEntity.setActivityId(entity.getId());
            cmsAwardTypeService.save(cmsAwardTypeEntity);
        }
    }

    /**
     * 根据主键更新抽奖活动
     * 传入奖品列表时替换原有奖品，并校验奖品数据
     *
     * @param id 主键
     * @param cmsAwardActivityUpForm 更新表单
     * @throws DataException 数据验证异常
     */
    @Override
    @DSTransactional
    public void update(String id, CmsAwardActivityUpForm cmsAwardActivityUpForm) throws DataException {
        userProvider.get();
        // An unknown id makes the whole method a no-op, without an error.
        CmsAwardActivityEntity entity = this.getInfo(id);
        if (entity != null){
            CmsAwardActivityEntity subentity = JsonUtil.getJsonToBean(cmsAwardActivityUpForm, CmsAwardActivityEntity.class);
            subentity.setId(id);
            //删除原有的子表数据 奖品
            QueryWrapper<CmsAwardTypeEntity> cmsAwardTypeQueryWrapper = new QueryWrapper<>();
            cmsAwardTypeQueryWrapper.lambda().eq(CmsAwardTypeEntity::getActivityId,entity.getId());
            List<CmsAwardTypeEntity> cmsAwardTypeEntities = JsonUtil.getJsonToList(cmsAwardActivityUpForm.getCmsAwardTypeList(), CmsAwardTypeEntity.class);
            // Existing prizes are replaced only when the form sends at least one prize. A null or
            // empty list leaves the stored prizes as they are.
            if(CollectionUtil.isNotEmpty(cmsAwardTypeEntities)){
                // The old rows are deleted and the new ones saved before the name and count checks
                // below run. The activity row itself is written last, and only when those checks
                // pass.
                cmsAwardTypeService.remove(cmsAwardTypeQueryWrapper);
                //保存新的子表数据
                for (CmsAwardTypeEntity cmsAwardTypeEntity:cmsAwardTypeEntities) {
                    cmsAwardTypeEntity.setId(RandomUtil.uuId());
                    cmsAwardTypeEntity.setActivityId(entity.getId());
                    cmsAwardTypeService.save(cmsAwardTypeEntity);
                }
            }
            // 奖品名称不能相同
            if(CollectionUtil.isNotEmpty(cmsAwardTypeEntities)&&cmsAwardTypeEntities.size()>1){
                HashMap<String, Integer> map = new HashMap<>();
                for (CmsAwardTypeEntity cmsAwardTypeEntity : cmsAwardTypeEntities) {
                    if (map.containsKey(cmsAwardTypeEntity.getPrizeName())){
                        throw new DataException("奖品名称"+cmsAwardTypeEntity.getPrizeName()+"重复，请重新输入");
                    }
                    map.put(cmsAwardTypeEntity.getPrizeName(),1);
                }
            }else{
                // As in create, the everyTime-versus-prizeNumber check is applied only when
                // exactly one prize is sent.
                if(CollectionUtil.isNotEmpty(cmsAwardTypeEntities)&&cmsAwardTypeEntities.get(0).getEveryTime()>cmsAwardTypeEntities.get(0).getPrizeNumber()){
                    throw new DataException("奖品名称为"+cmsAwardTypeEntities.get(0).getPrizeName()+"的抽奖次数不能大于奖品数量");
                }
            }
            this.updateById(subentity);
        }
    }
    /**
     * 删除抽奖活动
     * 只删除主表数据
     *
     * @param entity 抽奖活动实体
     */
    @Override
    @DSTransactional
    public void delete(CmsAwardActivityEntity entity) {
        // A null entity is ignored. Prize rows with this activityId are not deleted here.
        if(entity !=null){
            this.removeById(entity.getId());
        }
    }
    /**
     * 获取活动关联的奖品类型列表
     *
     * @param id 活动ID
     * @return 奖品类型列表
     */
    @Override
    public List<CmsAwardTypeEntity> getCmsAwardTypeList(String id){
        QueryWrapper<CmsAwardTypeEntity>  queryWrapper = new QueryWrapper<>();
        // Returns every prize whose activityId equals the given id, in the database's default
        // order.
        queryWrapper.lambda().eq(CmsAwardTypeEntity::getActivityId,id);
        return cmsAwardTypeService.list(queryWrapper);
    }
    /**
     * 按奖品抽奖
     * 审核通过的参与人员按每人可中奖次数入池，扣除已中奖记录后随机抽取
     *
     * @param activityId 活动ID
     * @param prizeId 奖品ID
     * @return 本次中奖记录
     * @throws DataException 奖品已抽完或无剩余抽奖人员时抛出
     */
    @Override
    public List<CmsActTypeUserEntity> draw(String activityId,String prizeId) throws DataException {
        CmsAwardActivityEntity activityEntity = this.getById(activityId);
        CmsAwardTypeEntity typeEntity = cmsAwardTypeService.getById(prizeId);
        QueryWrapper<CmsAwardUserEntity> wrapper = new QueryWrapper<>();
        // Only participants whose pass flag is "1" enter the pool.
        wrapper.lambda().eq(CmsAwardUserEntity::getActivityId,activityId).eq(CmsAwardUserEntity::getPass,"1");
        List<CmsAwardUserEntity> userlist = cmsAwardUserService.list(wrapper);
        QueryWrapper<CmsActTypeUserEntity> winWrapper = new QueryWrapper<>();
        // Counts wins across all prizes of the activity, so a win on another prize also uses up
        // one of that person's allowed wins.
        winWrapper.lambda().eq(CmsActTypeUserEntity::getActivityId,activityId);
        QueryWrapper<CmsActTypeUserEntity> prizeWinWrapper = new QueryWrapper<>();
        prizeWinWrapper.lambda().eq(CmsActTypeUserEntity::getActivityId,activityId).eq(CmsActTypeUserEntity::getTypeId,prizeId);
        // Counts the wins already recorded for this prize in this activity. The draw is refused
        // once that count reaches prizeNumber.
        Long wonCount = cmsActTypeUserMapper.selectCount(prizeWinWrapper);
        if(wonCount.intValue()>=typeEntity.getPrizeNumber().intValue()){
            throw new DataException("该奖品已抽完，请更换其他奖品");
        }
        List<CmsActTypeUserEntity> hasUserList = cmsActTypeUserMapper.selectList(winWrapper);
        ArrayList<CmsAwardUserEntity> doubleUserlist = new ArrayList<>();
        doubleUserlist.addAll(userlist);
        // Each approved participant ends up in the pool enableNumber times. For example, A and B
        // with enableNumber 2 give A, B, A, B. With enableNumber 1 or less this loop does not run,
        // and one copy each remains.
        for (Integer i = 0; i < activityEntity.getEnableNumber()-1; i++) {
            //按每人可中奖次数复制参与人员
            doubleUserlist.addAll(userlist);
        }
        // For each earlier win, one copy of the matching participant is removed, matched by the
        // participant's row id, which is also what draw stores as userId. For example, if A won
        // once, A, B, A, B becomes B, A, B. A participant with no copies left cannot win again.
        for(CmsActTypeUserEntity entity: hasUserList){
            for(int i=0;i<doubleUserlist.size();i++){
                if(entity.getUserId().equals(doubleUserlist.get(i).getId())){
                    doubleUserlist.remove(doubleUserlist.get(i));
                    break;
                }
            }
        }
        if(CollectionUtil.isEmpty(doubleUserlist)){
            throw new DataException("剩余抽奖人员为空，无法抽奖");
        }
        // SecureRandom gives the index used for each pick.
        Random random = new SecureRandom();
        List<CmsActTypeUserEntity> winnerList = new ArrayList<>();
        // Draws up to everyTime winners, never more than the prizes left, and each pick removes
        // one copy of the winner. While copies remain, the same participant can win more than once
        // in one call. The loop stops once the pool is empty, so fewer than everyTime records may
        // be returned.
        for(Integer i=0;i<typeEntity.getEveryTime()&&wonCount+i<typeEntity.getPrizeNumber();i++){
            // The index is uniform over the pool, so a participant's chance is in proportion to
            // the copies they have left. In B, A, B, B is twice as likely as A.
            CmsAwardUserEntity user = doubleUserlist.get(random.nextInt(doubleUserlist.size()));
            CmsActTypeUserEntity entity = new CmsActTypeUserEntity();
            entity.setActivityId(activityId);
            entity.setTypeId(prizeId);
            entity.setUserName(user.getUserName());
            entity.setUserPhone(user.getUserPhone());
            entity.setCreatorTime(new Date());
            entity.setTypeName(typeEntity.getPrizeName());
            entity.setUserId(user.getId());
            // Each win is inserted as soon as it is picked, before the next pick is made.
            cmsActTypeUserMapper.insert(entity);
            winnerList.add(entity);
            // The copies are the same object references, so this removes the first copy of the
            // winner in the list, not necessarily the one at the picked index.
            doubleUserlist.remove(user);
            if(CollectionUtil.isEmpty(doubleUserlist)){
                break;
            }
        }
        return winnerList;
    }

    /**
     * Writes the form's fields onto the activity row by id without loading it first and without
     * touching its prizes. If no row has that id, nothing is updated.
     */
    @Override
    public void publish(String id, CmsAwardActivityUpForm cmsAwardActivityUpForm) {
        // The row to update is the one the id argument names.
        CmsAwardActivityEntity subentity = JsonUtil.getJsonToBean(cmsAwardActivityUpForm, CmsAwardActivityEntity.class);
        subentity.setId(id);
        this.updateById(subentity);
    }
}
