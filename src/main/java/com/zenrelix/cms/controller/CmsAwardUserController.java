/*
 * Serves the HTTP endpoints for people signed up for a draw: paged list, per-activity list,
 * create, read, update, delete, a template download link, Excel export and import. Each endpoint
 * hands storage to CmsAwardUserService and copies entities into view objects by JSON round trips
 * in JsonUtil. Export runs in two steps: Export fetches rows and flattens them into maps, then
 * creatModelExcel builds a sheet from the chosen columns, writes it to the temporary directory,
 * uploads it and returns a download link. Import is also two calls: importPreview passes a file
 * name to the service, and importData saves the rows the client posts in the body.
 */
package com.zenrelix.cms.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zenrelix.cms.entity.CmsAwardUserEntity;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserCrForm;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserInfoVO;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserListVO;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserModel;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserPagination;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserPaginationExportModel;
import com.zenrelix.cms.model.cmsawarduser.CmsAwardUserUpForm;
import com.zenrelix.cms.service.CmsAwardUserService;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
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
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.service.UserService;
import com.zenrelix.system.permission.util.BaseDataUtil;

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

/**
 * 报名抽奖人员表
 *
 */
@RestController
@Api(tags = "报名抽奖人员表", value = "cms")
@RequestMapping("/api/cms/CmsAwardUser")
public class CmsAwardUserController {

    private static final Logger log = LoggerFactory.getLogger(CmsAwardUserController.class);

    /**
     * Supplies switchSelectValue, which rewrites the pass value in list, Export and detailInfo.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Gives the temporary directory and the file storage type that creatModelExcel uses when it
     * writes and uploads an export.
     */
    @Autowired
    private ConfigValueUtil configValueUtil;
    /**
     * Gives the current user, whose id starts every download link payload built here.
     */
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private CmsAwardUserService cmsAwardUserService;
    /**
     * Looks up users by id so that list can show each creator's real name.
     */
    @Autowired
    private UserService userService;

    /**
     * 获取报名抽奖人员表列表
     *
     * @param cmsAwardUserPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody CmsAwardUserPagination cmsAwardUserPagination) throws IOException {
        // The same pagination object goes to the service and is later copied into the response, so
        // any paging values the service sets on it reach the client.
        List<CmsAwardUserEntity> list = cmsAwardUserService.getList(cmsAwardUserPagination);
        for (CmsAwardUserEntity cmsAwardUserEntity:list){
            // pass is replaced by what switchSelectValue returns for the labels 是 and 否 before the
            // copy, so the view objects carry that result and not the stored value.
            cmsAwardUserEntity.setPass(baseDataUtil.switchSelectValue(cmsAwardUserEntity.getPass(), "是","否"));
            // One user lookup per row. creatorUserId is overwritten with the real name, or with
            // null when no user has that id, and the view object takes the name under the same
            // field.
            UserEntity user = userService.getById(cmsAwardUserEntity.getCreatorUserId());
            cmsAwardUserEntity.setCreatorUserId(user == null ? null : user.getRealName());
        }
        List<CmsAwardUserListVO> listVO = JsonUtil.getJsonToList(list, CmsAwardUserListVO.class);
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(cmsAwardUserPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 获取该活动下的报名人员表列表
     *
     * @param activityId
     * @return
     */
    @GetMapping("/getPeopleList/{activityId}")
    public ActionResult getPeopleList(@PathVariable("activityId")String activityId) {
        QueryWrapper<CmsAwardUserEntity> queryWrapper = new QueryWrapper<>();
        // Only rows of this activity whose pass is the string "1" are returned. The list is not
        // paged, and pass is not rewritten as it is in list.
        queryWrapper.lambda().eq(CmsAwardUserEntity::getActivityId, activityId).eq(CmsAwardUserEntity::getPass, "1");
        List<CmsAwardUserEntity> list = cmsAwardUserService.list(queryWrapper);
        List<CmsAwardUserListVO> listVO = JsonUtil.getJsonToList(list, CmsAwardUserListVO.class);
        return ActionResult.success(listVO);
    }

    /**
     * 添加报名抽奖人员表
     *
     * @param cmsAwardUserCrForm
     * @return
     */
    @PostMapping
    public ActionResult create(@RequestBody @Valid CmsAwardUserCrForm cmsAwardUserCrForm) throws DataException {
        // The form is validated before this call, and a DataException from the service reaches the
        // caller instead of the success message.
        cmsAwardUserService.create(cmsAwardUserCrForm);
        return ActionResult.success("创建成功");
    }

    @ApiOperation("模板下载")
    @GetMapping("/templateDownload")
    public ActionResult<DownloadVO> TemplateDownload() {
        UserInfo userInfo= userProvider.get();
        DownloadVO vo= DownloadVO.builder().build();
        try {
            vo.setName("职员信息.xlsx");
            // The payload is "<userId>#职员信息.xlsx#Temporary", so user id "u1" gives
            // "u1#职员信息.xlsx#Temporary". A failure is logged and answered as a failure.
            vo.setUrl(UploaderUtil.uploaderFile("/api/file/DownloadModel?encryption=",userInfo.getId()+"#职员信息.xlsx#Temporary"));
        }catch (Exception e){
            log.error("信息导出Excel错误:{}",e.getMessage());
            return ActionResult.fail("信息导出Excel错误");
        }
        return ActionResult.success(vo);
    }

    @ApiOperation("导出Excel")
    @GetMapping("/Actions/Export")
    public ActionResult Export(CmsAwardUserPaginationExportModel cmsAwardUserPaginationExportModel) throws IOException{
        // An empty selectKey ends the request before any query, because the sheet's columns come
        // only from this value.
        if(StringUtils.isEmpty(cmsAwardUserPaginationExportModel.getSelectKey())){return ActionResult.fail("请选择导出字段");}
        // Fields that the export model shares with the pagination type are copied by a JSON round
        // trip, and getTypeList is also given dataType.
        CmsAwardUserPagination cmsAwardUserPagination=JsonUtil.getJsonToBean(cmsAwardUserPaginationExportModel,CmsAwardUserPagination.class);
        List<CmsAwardUserEntity> list=cmsAwardUserService.getTypeList(cmsAwardUserPagination,cmsAwardUserPaginationExportModel.getDataType());
        for (CmsAwardUserEntity cmsAwardUserEntity:list){
            cmsAwardUserEntity.setPass(baseDataUtil.switchSelectValue(cmsAwardUserEntity.getPass(), "是","否"));//是否参与抽奖
        }
        //创建实体并匹配
        List<CmsAwardUserListVO> listVO= JsonUtil.getJsonToList(list, CmsAwardUserListVO.class);
        // Writing the view objects out with the date pattern and reading them back as maps turns
        // Date fields into text in the form yyyy-MM-dd HH:mm:ss. The sheet then reads every value
        // by its field name.
        List<Map<String, Object>> mapList = JsonUtil.getJsonToListMap(JsonUtil.getObjectToStringDateFormat(listVO, "yyyy-MM-dd HH:mm:ss"));
        // A selectKey of "remark,userName" gives the keys remark and userName.
        String[] keys= !StringUtils.isEmpty(cmsAwardUserPaginationExportModel.getSelectKey())?cmsAwardUserPaginationExportModel.getSelectKey().split(","):new String[0];
        UserInfo userInfo= userProvider.get();
        DownloadVO vo=creatModelExcel(configValueUtil.getTemporaryFilePath(),mapList,keys,userInfo);
        // creatModelExcel leaves the url null whenever writing or uploading fails, and that is the
        // only check made here.
        return vo.getUrl()==null?ActionResult.fail("信息导出Excel错误"):ActionResult.success(vo);
    }
    /**
     * Adds one column for each recognised key, in the order given, so the keys remark,userName
     * give the columns 备注 then 名字. A key listed twice adds its column twice. Name and url are set
     * on the result only after the file has been written and uploaded.
     */
    public DownloadVO creatModelExcel(String path, List<Map<String,Object>> list, String[] keys, UserInfo userInfo){
        DownloadVO vo= DownloadVO.builder().build();
        List<ExcelExportEntity> entitys =new ArrayList<>();
        if(keys.length>0){
            for(String key:keys){
                switch (key){
                    //名字
                    case "userName":
                        entitys.add(new ExcelExportEntity("名字", "userName"));
                        break;
                    //手机号
                    case "userPhone":
                        entitys.add(new ExcelExportEntity("手机号", "userPhone"));
                        break;
                    //是否参与抽奖
                    case "pass":
                        entitys.add(new ExcelExportEntity("是否参与抽奖", "pass"));
                        break;
                    //备注
                    case "remark":
                        entitys.add(new ExcelExportEntity("备注", "remark"));
                        break;
                    // Any other key adds no column and is dropped without notice.
                    default:
                        break;
                }
            }
        }
        // The sheet has no title row, is named 表单信息 and is built in the .xlsx (XSSF) format.
        ExportParams exportParams = new ExportParams(null, "表单信息");
        exportParams.setType(ExcelType.XSSF);
        try {
            // This blank workbook is what gets written when no key matched a column. Otherwise
            // easypoi's export of the maps replaces it.
            Workbook workbook = new XSSFWorkbook();
            try{
                if (entitys.size()>0){
                    workbook = ExcelExportUtil.exportExcel(exportParams,entitys, list);
                }
                // Names follow 表单信息<yyyyMMdd>_<uuid>.xlsx, so the uuid keeps apart two exports
                // made on the same day.
                String name="表单信息" + DateUtil.dateNow("yyyyMMdd")+"_"+ RandomUtil.uuId()+".xlsx";
                String fileName=configValueUtil.getTemporaryFilePath() + name;
                // The path goes through XSSEscape.escapePath before the file is opened.
                FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
                try {
                    workbook.write(output);
                    // The file is fully written before it is uploaded under the temporary category
                    // with the same name.
                    UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary",name);
                    vo.setName(name);
                    // The payload has the form "<userId>#<name>#Temporary", the same shape
                    // TemplateDownload uses.
                    vo.setUrl(UploaderUtil.uploaderFile(userInfo.getId()+"#"+name+"#Temporary"));
                }finally {
                    // The stream is closed whether writing or uploading succeeded or not, and
                    // before the workbook is closed.
                    if(output != null){
                        output.close();
                    }
                }
            }finally {
                if(workbook != null){
                    workbook.close();
                }
            }
        } catch (Exception e) {
            // The failure is logged and not rethrown, so the caller gets a result with no url,
            // which Export reports as a failure.
            log.error("信息导出Excel错误:{}",e.getMessage());
            e.printStackTrace();
        }
        return vo;
    }
    /**
     * 获取报名抽奖人员表信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<CmsAwardUserInfoVO> info(@PathVariable("id") String id) {
        CmsAwardUserEntity entity = cmsAwardUserService.getInfo(id);
        CmsAwardUserInfoVO vo = JsonUtil.getJsonToBean(entity, CmsAwardUserInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * 获取报名抽奖人员表信息
     *
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ActionResult<CmsAwardUserInfoVO> detailInfo(@PathVariable("id") String id) {
        CmsAwardUserEntity entity = cmsAwardUserService.getInfo(id);
        CmsAwardUserInfoVO vo = JsonUtil.getJsonToBean(entity, CmsAwardUserInfoVO.class);
        // Unlike list and Export, which use 是 and 否, this endpoint uses the labels 开 and 关.
        vo.setPass(baseDataUtil.switchSelectValue(vo.getPass(), "开","关"));//是否参与抽奖
        return ActionResult.success(vo);
    }

    /**
     * 修改报名抽奖人员表
     *
     * @param id
     * @param cmsAwardUserUpForm
     * @return
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid CmsAwardUserUpForm cmsAwardUserUpForm) throws DataException {
        cmsAwardUserService.update(id, cmsAwardUserUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * 删除报名抽奖人员表
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id) {
        // An unknown id is not treated as an error, and the response reports success either way.
        CmsAwardUserEntity entity = cmsAwardUserService.getInfo(id);
        if (entity != null) {
            cmsAwardUserService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }
    @ApiOperation("导入预览")
    @GetMapping("/importPreview")
    public ActionResult ImportPreview(String fileName) {
        // The service's result, success or failure, is returned unchanged.
        ActionResult result = cmsAwardUserService.importUSerPreview(fileName);
        return result;
    }


    /**
     * 导入数据
     *
     * @param list 用户导入实体
     * @return
     */
    @ApiOperation("导入数据")
    @PostMapping("/importData{activityId}")
    public ActionResult ImportData(@RequestBody List<CmsAwardUserModel> list, @PathVariable("activityId") String pathActivityId, String activityId) throws DataException {
        // The service's result is returned unchanged, and rows are imported under the activityId
        // of the path, or of the query when the path has none.
        return cmsAwardUserService.importUserData(list,StringUtils.isNotEmpty(pathActivityId)?pathActivityId:activityId);
    }

}
