/*
 * Serves the HTTP endpoints for column types: a paged list, create, read, update and delete. Each
 * endpoint hands its work to CmsColumnService and copies entities into view objects by JSON round
 * trips in JsonUtil. Create, update and delete run under DSTransactional, so whatever the service
 * writes in one request is committed or rolled back together.
 */
package com.zenrelix.cms.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.cms.entity.CmsColumnEntity;
import com.zenrelix.cms.model.cmscolumn.CmsColumnCrForm;
import com.zenrelix.cms.model.cmscolumn.CmsColumnInfoVO;
import com.zenrelix.cms.model.cmscolumn.CmsColumnListVO;
import com.zenrelix.cms.model.cmscolumn.CmsColumnPagination;
import com.zenrelix.cms.model.cmscolumn.CmsColumnUpForm;
import com.zenrelix.cms.service.CmsColumnService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;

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

/**
 * 栏目类型表
 *
 */
@RestController
@Api(tags = "栏目类型表", value = "cms")
@RequestMapping("/api/cms/CmsColumn")
public class CmsColumnController {

    private static final Logger log = LoggerFactory.getLogger(CmsColumnController.class);

    /**
     * Performs every query and write, and this controller adds only the conversion to view
     * objects.
     */
    @Autowired
    private CmsColumnService cmsColumnService;

    /**
     * 获取栏目类型表列表
     *
     * @param cmsColumnPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody CmsColumnPagination cmsColumnPagination) throws IOException {
        // The pagination object goes to the service and is afterwards copied into the response, so
        // any paging values set on it during getList reach the client.
        List<CmsColumnEntity> list = cmsColumnService.getList(cmsColumnPagination);
        List<CmsColumnListVO> listVO = JsonUtil.getJsonToList(list, CmsColumnListVO.class);
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(cmsColumnPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 添加栏目类型表
     *
     * @param cmsColumnCrForm
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid CmsColumnCrForm cmsColumnCrForm) throws DataException {
        // An exception from the service rolls back the transaction and reaches the caller instead
        // of the success message.
        cmsColumnService.create(cmsColumnCrForm);
        return ActionResult.success("创建成功");
    }


    /**
     * 获取栏目类型表信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<CmsColumnInfoVO> info(@PathVariable("id") String id) {
        CmsColumnEntity entity = cmsColumnService.getInfo(id);
        // The entity is returned as stored, with no field rewritten.
        CmsColumnInfoVO vo = JsonUtil.getJsonToBean(entity, CmsColumnInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 获取栏目类型表信息
     *
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<CmsColumnInfoVO> detailInfo(@PathVariable("id") String id) {
        CmsColumnEntity entity = cmsColumnService.getInfo(id);
        // Gives the same result as info, under the /detail path.
        CmsColumnInfoVO vo = JsonUtil.getJsonToBean(entity, CmsColumnInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 修改栏目类型表
     *
     * @param id
     * @param cmsColumnUpForm
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid CmsColumnUpForm cmsColumnUpForm) throws DataException {
        // A DataException from the service rolls back the update and reaches the caller.
        cmsColumnService.update(id, cmsColumnUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除栏目类型表
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) throws DataException {
        // An unknown id still answers with success. The lookup and the delete run in the same
        // transaction.
        CmsColumnEntity entity = cmsColumnService.getInfo(id);
        if (entity != null) {
            cmsColumnService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
