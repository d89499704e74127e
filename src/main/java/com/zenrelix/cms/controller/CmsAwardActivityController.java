/*
 * Serves the REST endpoints for lottery activities: a paged list, create, read, update, delete,
 * drawing winners and publishing results. The list is enriched in the controller: the draw type is
 * turned into its dictionary name, the creator id into a real name, and each activity gets a
 * sign-up count from CmsAwardUserService. Reads attach the activity's award types, fetched
 * separately by activity id. Delete removes the activity and then every award type that points to
 * it. Drawing and publishing are left to CmsAwardActivityService, and draw results are returned as
 * the winner-record VOs also used by CmsActTypeUserController.
 */
package com.zenrelix.cms.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.zenrelix.cms.entity.CmsActTypeUserEntity;
import com.zenrelix.cms.entity.CmsAwardActivityEntity;
import com.zenrelix.cms.entity.CmsAwardTypeEntity;
import com.zenrelix.cms.entity.CmsAwardUserEntity;
import com.zenrelix.cms.model.cmsactivity.CmsAwardTypeModel;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserListVO;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityCrForm;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityInfoVO;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityListVO;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityPagination;
import com.zenrelix.cms.model.cmsawardactivity.CmsAwardActivityUpForm;
import com.zenrelix.cms.service.CmsAwardActivityService;
import com.zenrelix.cms.service.CmsAwardTypeService;
import com.zenrelix.cms.service.CmsAwardUserService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.service.UserService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "抽奖活动表", value = "cms")
@RequestMapping("/api/cms/CmsAwardActivity")
public class CmsAwardActivityController {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(CmsAwardActivityController.class);
    /**
     * Turns dictionary codes such as drawType into display names.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private CmsAwardActivityService cmsAwardActivityService;
    @Autowired
    private CmsAwardTypeService cmsAwardTypeService;
    /**
     * Resolves creator user ids to real names in the list.
     */
    @Autowired
    private UserService userService;
    /**
     * Used to count the sign-up rows for each activity.
     */
    @Autowired
    private CmsAwardUserService cmsAwardUserService;

    /**
     * 列表
     *
     * @param cmsAwardActivityPagination 分页模型
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody CmsAwardActivityPagination cmsAwardActivityPagination) throws IOException {
        // The same pagination object is copied into the response below, so any paging values the
        // service sets on it are sent back.
        List<CmsAwardActivityEntity> list = cmsAwardActivityService.getList(cmsAwardActivityPagination);

        //处理id字段转名称
        for (CmsAwardActivityEntity entity : list) {
            // Fields are overwritten on the entity before conversion, so the VOs carry display
            // names instead of codes; a creator who cannot be found becomes null.
            entity.setDrawType(baseDataUtil.getDictName(entity.getDrawType(),"drawType"));
            // Costs one user lookup per row.
            UserEntity user = userService.getById(entity.getCreatorUserId());
            entity.setCreatorUserId(user == null ? null : user.getRealName());
        }


        List<CmsAwardActivityListVO> listVO = JsonUtil.getJsonToList(list, CmsAwardActivityListVO.class);
        //统计每个抽奖活动的报名人数
        for (CmsAwardActivityListVO cmsAwardActivityVO : listVO) {
            // Costs one count query per activity, matching sign-up rows whose activityId equals
            // the VO id, so ten rows mean ten counts.
            QueryWrapper<CmsAwardUserEntity> wrapper = new QueryWrapper<>();
            wrapper.lambda().eq(CmsAwardUserEntity::getActivityId,cmsAwardActivityVO.getId());
            long count = cmsAwardUserService.count(wrapper);
            cmsAwardActivityVO.setSignUpNumber(count);
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // Copies the request's paging fields into the PaginationVO returned with the list.
        PaginationVO page = JsonUtil.getJsonToBean(cmsAwardActivityPagination, PaginationVO.class);
        vo.setPagination(page);

        return ActionResult.success(vo);
    }

    /**
     * 添加
     *
     * @param cmsAwardActivityCrForm 添加模型
     * @return
     * @throws DataException
     */
    @PostMapping
    public ActionResult create(@RequestBody @Valid CmsAwardActivityCrForm cmsAwardActivityCrForm) throws DataException {
        // The form is validated before the service creates the activity.
        cmsAwardActivityService.create(cmsAwardActivityCrForm);
        return ActionResult.success("创建成功");
    }


    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<CmsAwardActivityInfoVO> info(@PathVariable("id") String id) {
        // The award types are loaded separately by activity id and attached as models; the draw
        // type is left as stored.
        CmsAwardActivityEntity entity = cmsAwardActivityService.getInfo(id);
        CmsAwardActivityInfoVO vo = JsonUtil.getJsonToBean(entity, CmsAwardActivityInfoVO.class);

        List<CmsAwardTypeEntity> cmsAwardTypeList = cmsAwardActivityService.getCmsAwardTypeList(id);
        vo.setCmsAwardTypeList(JsonUtil.getJsonToList(cmsAwardTypeList, CmsAwardTypeModel.class));

        return ActionResult.success(vo);
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<CmsAwardActivityInfoVO> detailInfo(@PathVariable("id") String id) {
        CmsAwardActivityEntity entity = cmsAwardActivityService.getInfo(id);
        CmsAwardActivityInfoVO vo = JsonUtil.getJsonToBean(entity, CmsAwardActivityInfoVO.class);
        //看详情的时候要把所有的对应的中奖级别信息也带出来
        List<CmsAwardTypeEntity> cmsAwardTypeList = cmsAwardActivityService.getCmsAwardTypeList(id);
        List<CmsAwardTypeModel> cmsAwardTypeModelList = JsonUtil.getJsonToList(cmsAwardTypeList, CmsAwardTypeModel.class);
        vo.setCmsAwardTypeList(cmsAwardTypeModelList);
        // Unlike info, detail turns drawType into its dictionary name, looked up under this
        // dictionary key.
        vo.setDrawType(baseDataUtil.getDictName(vo.getDrawType(), "631487199107353029"));
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id                     主键值
     * @param cmsAwardActivityUpForm 更新模型
     * @return
     * @throws DataException
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid CmsAwardActivityUpForm cmsAwardActivityUpForm) throws DataException {
        cmsAwardActivityService.update(id, cmsAwardActivityUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param id 主键值
     * @return
     */
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id) {
        // An unknown id removes nothing, yet the call still reports success.
        CmsAwardActivityEntity entity = cmsAwardActivityService.getInfo(id);
        if (entity != null) {
            // The activity is deleted first, and then award types are removed by matching the
            // deleted entity's id.
            cmsAwardActivityService.delete(entity);

            QueryWrapper<CmsAwardTypeEntity> queryWrapperCmsAwardType = new QueryWrapper<>();
            queryWrapperCmsAwardType.lambda().eq(CmsAwardTypeEntity::getActivityId, entity.getId());
            cmsAwardTypeService.remove(queryWrapperCmsAwardType);

        }
        return ActionResult.success("删除成功");
    }

    /**
     * 抽奖
     * @param activityId 活动id
     * @param prizeId    奖品id
     * @return
     */
    @GetMapping("/draw")
    public ActionResult draw(String activityId,String prizeId) throws DataException {
        // The service performs the draw for this activity and prize and returns the winner
        // records, which are converted to the same list VO the winner controller uses.
        List<CmsActTypeUserEntity> drawList = cmsAwardActivityService.draw(activityId, prizeId);
        List<CmsActTypeUserListVO> listVO = JsonUtil.getJsonToList(drawList, CmsActTypeUserListVO.class);
        return ActionResult.success(listVO);
    }

    /**
     *发布抽奖结果
     * @param id
     * @param cmsAwardActivityUpForm
     * @return
     * @throws DataException
     */
    @PutMapping("/publish/{id}")
    public ActionResult publish(@PathVariable("id") String id, @RequestBody @Valid CmsAwardActivityUpForm cmsAwardActivityUpForm) throws DataException {
        // Takes the same validated update form as update, and the service decides what publishing
        // changes.
        cmsAwardActivityService.publish(id, cmsAwardActivityUpForm);
        return ActionResult.success("更新成功");
    }
}
