/*
 * Serves the REST endpoints for activity winner records, which tie an activity and a prize type to
 * a user. They list, create, read, update, delete, import and export these records. Most handlers
 * pass straight through to CmsActTypeUserService and turn the entities into view objects with
 * JsonUtil. Export builds a pagination filter from the export model, fetches rows through
 * getTypeList, flattens them into maps with formatted dates and hands them to creatModelExcel.
 * That method writes an .xlsx to the temporary folder, uploads it and returns a DownloadVO whose
 * URL signals success. The current user's id from UserProvider is built into every download token.
 */
package com.zenrelix.cms.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.zenrelix.cms.entity.CmsActTypeUserEntity;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserCrForm;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserInfoVO;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserListVO;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserModel;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserPagination;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserPaginationExportModel;
import com.zenrelix.cms.model.cmsacttypeuser.CmsActTypeUserUpForm;
import com.zenrelix.cms.service.CmsActTypeUserService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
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
@Api(tags = "活动中奖名单表", value = "cms")
@RequestMapping("/api/cms/CmsActTypeUser")
public class CmsActTypeUserController {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(CmsActTypeUserController.class);
    /**
     * Provides the temporary file folder and the storage type that the export uses when it writes
     * and uploads the workbook.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;
    /**
     * Gives the current user, whose id is the first part of each download token.
     */
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private CmsActTypeUserService cmsActTypeUserService;

    /**
     * 列表
     *
     * @param cmsActTypeUserPagination 分页模型
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody CmsActTypeUserPagination cmsActTypeUserPagination) throws IOException {
        // The service applies the filters in the pagination model, and only the resulting list
        // goes back, with no pagination block added here.
        List<CmsActTypeUserEntity> list = cmsActTypeUserService.getList(cmsActTypeUserPagination);

        // Entities are converted to list VOs through JsonUtil, so the response has the VO's shape
        // rather than the entity's.
        List<CmsActTypeUserListVO> listVO = JsonUtil.getJsonToList(list, CmsActTypeUserListVO.class);

        return ActionResult.success(listVO);
    }

    /**
     * 添加
     *
     * @param cmsActTypeUserCrForm 添加模型
     * @return
     * @throws DataException
     */
    @PostMapping
    public ActionResult create(@RequestBody @Valid CmsActTypeUserCrForm cmsActTypeUserCrForm) throws DataException {
        // The @Valid annotation has already checked the form, and a DataException from the service
        // is passed on to the caller.
        cmsActTypeUserService.create(cmsActTypeUserCrForm);
        return ActionResult.success("创建成功");
    }

    /**
     * 模板下载
     *
     */
    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        UserInfo userInfo = userProvider.get();
        DownloadVO vo = DownloadVO.builder().build();
        // The token is the user id, the file name and "Temporary" joined by '#', and it is given
        // to UploaderUtil together with the DownloadModel path prefix to build the download URL.
        try {
            //设置模板文件名
            vo.setName("职员信息.xlsx");
            //生成下载路径
            vo.setUrl(UploaderUtil.uploaderFile("/api/file/DownloadModel?encryption=", userInfo.getId() + "#" + "职员信息.xlsx" + "#" + "Temporary"));
        } catch (Exception e) {
            // A failure is logged and answered as a failure.
            log.error("信息导出Excel错误:{}", e.getMessage());
            return ActionResult.fail("信息导出Excel错误");
        }
        // Reached only when both the name and the URL have been set.
        return ActionResult.success(vo);
    }

    /**
     * 导出Excel
     *
     * @return
     * @throws IOException
     */
    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(CmsActTypeUserPaginationExportModel cmsActTypeUserPaginationExportModel) throws IOException {
        // An empty selectKey is rejected before any query, so no file is created when no column is
        // chosen.
        if (StringUtils.isEmpty(cmsActTypeUserPaginationExportModel.getSelectKey())) {
            return ActionResult.fail("请选择导出字段");
        }

        // The export model is copied into a pagination object so the same filter fields can be
        // reused, and its dataType is passed to getTypeList alongside it.
        CmsActTypeUserPagination cmsActTypeUserPagination = JsonUtil.getJsonToBean(cmsActTypeUserPaginationExportModel, CmsActTypeUserPagination.class);
        List<CmsActTypeUserEntity> list = cmsActTypeUserService.getTypeList(cmsActTypeUserPagination, cmsActTypeUserPaginationExportModel.getDataType());

        List<CmsActTypeUserListVO> listVO = JsonUtil.getJsonToList(list, CmsActTypeUserListVO.class);

        // The VOs are serialized with the "yyyy-MM-dd HH:mm:ss" format and parsed back into maps,
        // so date fields such as creatorTime reach the sheet as formatted text.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // selectKey is comma-separated; for example "userName,userPhone" gives two keys, and their
        // order becomes the column order in creatModelExcel.
        String[] keys = !StringUtils.isEmpty(cmsActTypeUserPaginationExportModel.getSelectKey()) ? cmsActTypeUserPaginationExportModel.getSelectKey().split(",") : new String[0];
        UserInfo userInfo = userProvider.get();
        // Any failure inside creatModelExcel is caught there, and it then returns a DownloadVO
        // with no URL.
        DownloadVO vo = creatModelExcel(configValueUtil.getTemporaryFilePath(), mapList, keys, userInfo);

        // A null URL is the only sign that the export failed.
        return vo.getUrl() == null ? ActionResult.fail("信息导出Excel错误") : ActionResult.success(vo);
    }


    /**
     * 生成导出Excel
     *
     * @param path     临时文件路径
     * @param mapList  导出数据
     * @param keys     导出字段
     * @param userInfo 当前用户
     * @return
     */
    public DownloadVO creatModelExcel(String path, List<Map<String, Object>> mapList, String[] keys, UserInfo userInfo) {
        // The VO starts empty, and its URL is set only after the write and the upload both
        // succeed.
        DownloadVO vo = DownloadVO.builder().build();
        List<ExcelExportEntity> entitys = new ArrayList<>();
        // Each known key adds one column with a fixed header and the map key it reads, while
        // unknown keys fall through to default and are skipped. For example,
        // "userName,foo,userPhone" yields two columns, and a repeated key yields a repeated
        // column.
        if (keys.length > 0) {
            for (String key : keys) {
                switch (key) {

                    case "activityId":
                        entitys.add(new ExcelExportEntity("抽奖活动id", "activityId"));
                        break;

                    case "typeId":
                        entitys.add(new ExcelExportEntity("奖品类型id", "typeId"));
                        break;

                    case "typeName":
                        entitys.add(new ExcelExportEntity("中奖级别", "typeName"));
                        break;

                    case "userId":
                        entitys.add(new ExcelExportEntity("中奖用户id", "userId"));
                        break;

                    case "userName":
                        entitys.add(new ExcelExportEntity("姓名", "userName"));
                        break;

                    case "userPhone":
                        entitys.add(new ExcelExportEntity("手机号", "userPhone"));
                        break;

                    case "creatorTime":
                        entitys.add(new ExcelExportEntity("中奖时间", "creatorTime"));
                        break;

                    default:
                        break;
                }
            }
        }
        // No title is set, the sheet is named "表单信息", and XSSF makes the output .xlsx.
        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);

        try {
            // The blank workbook is the fallback: when no key matched, an empty .xlsx is still
            // written and uploaded.
            Workbook workbook = new XSSFWorkbook();
            try {
                if (entitys.size() > 0) {
                    // The blank workbook is replaced by one whose columns come from entitys and
                    // whose rows come from mapList, with each cell read by its column's key.
                    workbook = ExcelExportUtil.exportExcel(exportParams, entitys, mapList);
                }
                // The name is the prefix, the current date as yyyyMMdd, "_", a uuid and ".xlsx",
                // so several exports on the same day get distinct files.
                String name = "表单信息" + DateUtil.dateNow("yyyyMMdd") + "_" +  RandomUtil.uuId() + ".xlsx";
                String fileName = configValueUtil.getTemporaryFilePath() + name;
                // The path is escaped before the stream is opened, while the unescaped fileName is
                // what gets passed to the upload.
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));

                try {
                    workbook.write(output);
                    // The upload runs only after a complete write; the configured file type
                    // chooses the storage, and the file goes under "temporary".
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                    vo.setName(name);
                    // The token has the same userId#name#Temporary form as the template's, but
                    // here it is passed without the DownloadModel prefix.
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#" + "Temporary"));
                } finally {
                    // The stream is closed even when the write or the upload throws.
                    if (output != null) output.close();
                }
            } finally {
                // The workbook is closed after its output stream, even on failure.
                if (workbook != null) workbook.close();
            }

        } catch (Exception e) {
            // Exceptions stop here and leave the DownloadVO empty, which Export answers as a failure.
            log.error("信息导出Excel错误:{}", e.getMessage());
            // The full stack trace is printed as well as the logged message.
            e.printStackTrace();
        }

        return vo;
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<CmsActTypeUserInfoVO> info(@PathVariable("id") String id) {
        // Looks the record up by primary key and converts it to the info VO.
        CmsActTypeUserEntity entity = cmsActTypeUserService.getInfo(id);
        CmsActTypeUserInfoVO vo = JsonUtil.getJsonToBean(entity, CmsActTypeUserInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<CmsActTypeUserInfoVO> detailInfo(@PathVariable("id") String id) {
        // Uses the same lookup and conversion as info, so both endpoints return the same content.
        CmsActTypeUserEntity entity = cmsActTypeUserService.getInfo(id);
        CmsActTypeUserInfoVO vo = JsonUtil.getJsonToBean(entity, CmsActTypeUserInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 更新
     *
     * @param id                   主键值
     * @param cmsActTypeUserUpForm 更新模型
     * @return
     * @throws DataException
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid CmsActTypeUserUpForm cmsActTypeUserUpForm) throws DataException {
        // The form is validated before the service applies the update to the record with this id.
        cmsActTypeUserService.update(id, cmsActTypeUserUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除
     *
     * @param activityId 主键值
     * @return
     */
    @DeleteMapping("/{activityId}")
    public ActionResult delete(@PathVariable("activityId") String activityId) {


        // The path value is named activityId and is handed to the service as is; the service
        // decides which rows are removed.
        cmsActTypeUserService.delete(activityId);
        return ActionResult.success("删除成功");

    }

    /**
     * 导入用户
     */
    @ApiOperation("导入预览")
    @GetMapping("/importPreview")
    public ActionResult ImportPreview(String fileName) {
        // The service's ActionResult is returned unchanged, and fileName comes from the request
        // parameters.
        return cmsActTypeUserService.importUSerPreview(fileName);
    }

    /**
     * The activity id is written straight after "importData" in the path; the path value is used
     * when it is non-empty, and otherwise the activityId request parameter is used.
     */
    @ApiOperation("导入数据")
    @PostMapping("/importData{activityId}")
    public ActionResult ImportData(@RequestBody List<CmsActTypeUserModel> list, @PathVariable("activityId") String pathActivityId, String activityId) throws DataException {
        return cmsActTypeUserService.importUserData(list, StringUtils.isNotEmpty(pathActivityId) ? pathActivityId : activityId);
    }


}
