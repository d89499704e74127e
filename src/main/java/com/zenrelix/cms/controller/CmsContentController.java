/*
 * Serves the HTTP endpoints for content articles: a gateway list, an admin list, create, read,
 * update and delete, all backed by CmsContentService. Both lists process each page the same way.
 * The video url is replaced through getFileNameInJson, an article with status 2 whose onlineTime
 * has passed is shown with status 1, and articleType is resolved to a column name through
 * CmsColumnService. Only the admin list also resolves the creator's real name. Create, update and
 * delete run under DSTransactional.
 */
package com.zenrelix.cms.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.cms.entity.CmsColumnEntity;
import com.zenrelix.cms.entity.CmsContentEntity;
import com.zenrelix.cms.model.cmscontent.CmsContentCrForm;
import com.zenrelix.cms.model.cmscontent.CmsContentInfoVO;
import com.zenrelix.cms.model.cmscontent.CmsContentListVO;
import com.zenrelix.cms.model.cmscontent.CmsContentPagination;
import com.zenrelix.cms.model.cmscontent.CmsContentUpForm;
import com.zenrelix.cms.service.CmsColumnService;
import com.zenrelix.cms.service.CmsContentService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.service.UserService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.Date;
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

/**
 * 内容管理表
 *
 */
@RestController
@Api(tags = "内容管理表", value = "cms")
@RequestMapping("/api/cms/CmsContent")
public class CmsContentController {

    private static final Logger log = LoggerFactory.getLogger(CmsContentController.class);
    /**
     * Supplies getFileNameInJson, which is applied to videoUrl in both lists and in detailInfo.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private CmsContentService cmsContentService;

    /**
     * Used to turn each article's articleType into the matching column name.
     */
    @Autowired
    private CmsColumnService cmsColumnService;

    /**
     * Used only by list, to resolve creator names.
     */
    @Autowired
    private UserService userService;

    /**
     * 获取内容管理表列表-网关
     *
     * @param cmsContentPagination
     * @return
     */
    @PostMapping("/getGatewayList")
    public ActionResult gatewayList(@RequestBody CmsContentPagination cmsContentPagination) throws IOException {
        // As in list, the pagination object passed to the service is later copied into the
        // response, so paging values set on it reach the client.
        List<CmsContentEntity> list = cmsContentService.getGatewayList(cmsContentPagination);
        for (CmsContentEntity cmsContentEntity : list) {
            // The stored videoUrl is replaced in the response by what getFileNameInJson returns
            // for it.
            cmsContentEntity.setVideoUrl(baseDataUtil.getFileNameInJson(cmsContentEntity.getVideoUrl()));
            //更新定时发布文章状态
            if (cmsContentEntity.getWhetherOnline().equals(2) && cmsContentEntity.getOnlineTime().before(new Date())) {
                cmsContentEntity.setWhetherOnline(1);
            }
        }
        List<CmsContentListVO> listVO = JsonUtil.getJsonToList(list, CmsContentListVO.class);
        for (CmsContentListVO cmsContentVO : listVO) {
            //文章类型
            CmsColumnEntity info = cmsColumnService.getInfo(cmsContentVO.getArticleType());
            cmsContentVO.setArticleTypeName(info == null ? null : info.getColumnName());
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(cmsContentPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 获取内容管理表列表
     *
     * @param cmsContentPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody CmsContentPagination cmsContentPagination) throws IOException {
        List<CmsContentEntity> list = cmsContentService.getList(cmsContentPagination);
        for (CmsContentEntity cmsContentEntity : list){
            // Same videoUrl and scheduled-status rewriting as gatewayList, also applied only to
            // the response.
            cmsContentEntity.setVideoUrl(baseDataUtil.getFileNameInJson(cmsContentEntity.getVideoUrl()));
            //更新定时发布文章状态
            if (cmsContentEntity.getWhetherOnline().equals(2) && cmsContentEntity.getOnlineTime().before(new Date())){
                cmsContentEntity.setWhetherOnline(1);
            }
        }
        List<CmsContentListVO> listVO = JsonUtil.getJsonToList(list, CmsContentListVO.class);
        for (CmsContentListVO cmsContentVO : listVO) {
            //创建人
            UserEntity user = userService.getById(cmsContentVO.getCreatorUserId());
            cmsContentVO.setCreatorUserName(user == null ? null : user.getRealName());
            //文章类型
            CmsColumnEntity info = cmsColumnService.getInfo(cmsContentVO.getArticleType());
            cmsContentVO.setArticleTypeName(info == null ? null : info.getColumnName());
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(cmsContentPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 添加内容管理表
     *
     * @param cmsContentCrForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid CmsContentCrForm cmsContentCrForm) {
        // If the service throws, everything it wrote in this request is rolled back.
        cmsContentService.create(cmsContentCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 获取内容管理表信息
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<CmsContentInfoVO> info(@PathVariable("id") String id){
        CmsContentEntity entity = cmsContentService.getInfo(id);
        // The stored videoUrl is returned unchanged, while detailInfo passes it through
        // getFileNameInJson as the lists do.
        CmsContentInfoVO vo = JsonUtil.getJsonToBean(entity, CmsContentInfoVO.class);
        return ActionResult.success(vo);
    }
    /**
     * 获取内容管理表信息
     *
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<CmsContentInfoVO> detailInfo(@PathVariable("id") String id) {
        CmsContentEntity entity = cmsContentService.getInfo(id);
        CmsContentInfoVO vo = JsonUtil.getJsonToBean(entity, CmsContentInfoVO.class);
        vo.setVideoUrl(baseDataUtil.getFileNameInJson(vo.getVideoUrl()));
        return ActionResult.success(vo);
    }
    /**
     * 修改内容管理表
     *
     * @param id
     * @param cmsContentUpForm
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid CmsContentUpForm cmsContentUpForm) throws DataException {
        // A DataException from the service rolls back the update and reaches the caller.
        cmsContentService.update(id, cmsContentUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除内容管理表
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        // An unknown id still answers with success, and the lookup and delete share one
        // transaction.
        CmsContentEntity entity = cmsContentService.getInfo(id);
        if (entity != null) {
            cmsContentService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }
}
