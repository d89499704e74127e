/*
 * Tests the sign-up routes of an activity. They cover create and update under the rule that a
 * phone is unique within one activity, the list and detail display values, the approved-only
 * people list, delete, export, template download, import preview and import. Rows are made through
 * create, which asserts success and returns the id found by user name, so names are unique within
 * each test.
 */
package com.zenrelix.cms.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CmsAwardUserControllerTest extends ApiTest {

    private static final String URL = "/api/cms/CmsAwardUser";

    private String create(String user, String activityId, String name, String phone, String pass) throws Exception {
        // The remark is r-<name>, and user sets the creator key sent in Authorization.
        call(HttpMethod.POST, URL, user, "{\"activityId\":\"" + activityId + "\",\"userName\":\"" + name + "\",\"userPhone\":\""
                + phone + "\",\"pass\":\"" + pass + "\",\"remark\":\"r-" + name + "\"}")
                .andExpect(jsonPath("$.msg").value("创建成功"));
        return id("CMS_AWARD_USER", "USER_NAME = ?", name);
    }

    private String form(String name, String phone) {
        // Builds an update body inside activity act with pass "1".
        return "{\"activityId\":\"act\",\"userName\":\"" + name + "\",\"userPhone\":\"" + phone + "\",\"pass\":\"1\"}";
    }

    @Test
    void createRefusesAPhoneAlreadyInTheActivity() throws Exception {
        create("admin", "act", "a", "138", "1");
        // The same activity with the same phone is refused even though the name differs.
        call(HttpMethod.POST, URL, "{\"activityId\":\"act\",\"userName\":\"b\",\"userPhone\":\"138\"}")
                .andExpect(jsonPath("$.msg").value("手机号重复，请重新输入"));
        // The same phone in another activity is accepted; otherwise create would fail the test.
        create("admin", "other", "c", "138", "1");
    }

    @Test
    void updateRefusesAnotherRowsPhoneButNotItsOwn() throws Exception {
        String a = create("admin", "act", "a", "138", "1");
        create("admin", "act", "b", "139", "1");
        // Taking b's phone is refused.
        call(HttpMethod.PUT, URL + "/" + a, form("a", "139")).andExpect(jsonPath("$.msg").value("手机号重复，请重新输入"));
        // Keeping its own phone is allowed, so the check leaves out the row being updated.
        call(HttpMethod.PUT, URL + "/" + a, form("a2", "138")).andExpect(jsonPath("$.msg").value("更新成功"));
        call(HttpMethod.GET, URL + "/" + a, null).andExpect(jsonPath("$.data.userName").value("a2"));
    }

    @Test
    void listShowsPassAsYesNoAndTheCreatorsName() throws Exception {
        create("user1", "act", "a", "138", "1");
        create("nobody", "act", "b", "139", "0");
        create("admin", "other", "c", "137", "1");
        // Only act's two rows count. pass 1 and 0 show as 是 and 否, and a creator with no known
        // user gives null.
        call(HttpMethod.POST, URL + "/getList", "{\"activityId\":\"act\"}")
                .andExpect(jsonPath("$.data.pagination.total").value(2))
                .andExpect(jsonPath("$.data.list[?(@.userName == 'a')].pass").value("是"))
                .andExpect(jsonPath("$.data.list[?(@.userName == 'a')].creatorUserId").value("张三"))
                .andExpect(jsonPath("$.data.list[?(@.userName == 'b')].pass").value("否"))
                .andExpect(jsonPath("$.data.list[?(@.userName == 'b')].creatorUserId").value((Object) null));
    }

    @Test
    void peopleListHoldsTheApprovedOnly() throws Exception {
        create("admin", "act", "a", "138", "1");
        create("admin", "act", "b", "139", "0");
        // b is not approved, so only a is listed.
        call(HttpMethod.GET, URL + "/getPeopleList/act", null).andExpect(jsonPath("$.data[*].userName", containsInAnyOrder("a")));
    }

    @Test
    void infoGivesTheRowAndDetailShowsPassAsOnOff() throws Exception {
        String a = create("admin", "act", "a", "138", "1");
        String b = create("admin", "act", "b", "139", "0");
        // info keeps the raw pass value, while detail shows 开 for 1 and 关 for 0.
        call(HttpMethod.GET, URL + "/" + a, null).andExpect(jsonPath("$.data.pass").value("1"));
        call(HttpMethod.GET, URL + "/detail/" + a, null).andExpect(jsonPath("$.data.pass").value("开"));
        call(HttpMethod.GET, URL + "/detail/" + b, null).andExpect(jsonPath("$.data.pass").value("关"));
    }

    @Test
    void deleteRemovesTheRow() throws Exception {
        String a = create("admin", "act", "a", "138", "1");
        call(HttpMethod.DELETE, URL + "/" + a, null).andExpect(jsonPath("$.msg").value("删除成功"));
        // After delete, info answers with empty data instead of an error.
        call(HttpMethod.GET, URL + "/" + a, null).andExpect(jsonPath("$.data").isEmpty());
    }

    @Test
    void exportWritesTheChosenColumnsAndItsLinkDownloadsThem() throws Exception {
        create("admin", "act", "a", "138", "1");
        assertThat(download(URL + "/Actions/Export?selectKey=userName,userPhone&dataType=1&activityId=act"))
                .containsExactly(List.of("名字", "手机号"), List.of("a", "138"));
        // An empty selectKey is refused with a message and no link.
        call(HttpMethod.GET, URL + "/Actions/Export?selectKey=&dataType=1", null).andExpect(jsonPath("$.msg").value("请选择导出字段"));
    }

    @Test
    void templateLinkDownloadsTheImportTemplate() throws Exception {
        assertThat(download(URL + "/templateDownload").get(0)).contains("姓名", "手机号", "是否参与抽奖", "备注");
    }

    @Test
    void importPreviewListsTheUploadedRows() throws Exception {
        // The header row uses the template's titles, and the data row becomes the first preview
        // row.
        String name = upload(new String[]{"姓名", "手机号", "是否参与抽奖", "备注"}, new String[]{"a", "138", "1", "note"});
        call(HttpMethod.GET, URL + "/importPreview?fileName=" + name, null)
                .andExpect(jsonPath("$.data.dataRow[0].userName").value("a"))
                .andExpect(jsonPath("$.data.dataRow[0].userPhone").value("138"))
                .andExpect(jsonPath("$.data.dataRow[0].reamark").value("note"));
        // A missing file gives an empty preview.
        call(HttpMethod.GET, URL + "/importPreview?fileName=missing.xlsx", null).andExpect(jsonPath("$.data.dataRow").isEmpty());
    }

    @Test
    void importSavesNewPhonesAndReturnsRepeats() throws Exception {
        // An existing sign-up already holds phone 138 in act.
        create("admin", "act", "a", "138", "1");
        // Row a repeats the stored phone and row b2 repeats b's phone from the same batch. Only b
        // is saved, giving 1 saved and 2 failed.
        call(HttpMethod.POST, URL + "/importData?activityId=act", "[{\"userName\":\"a\",\"userPhone\":\"138\"},"
                + "{\"userName\":\"b\",\"userPhone\":\"139\",\"pass\":\"1\"},{\"userName\":\"b2\",\"userPhone\":\"139\"}]")
                .andExpect(jsonPath("$.data.snum").value(1))
                .andExpect(jsonPath("$.data.fnum").value(2))
                .andExpect(jsonPath("$.data.failResult[*].userName", containsInAnyOrder("a", "b2")))
                .andExpect(jsonPath("$.data.failResult[0].errorMessage").value("手机号重复，请重新编辑"));
        // Imported rows take the caller as creator.
        assertThat(jdbcTemplate.queryForObject("SELECT CREATOR_USER_ID FROM CMS_AWARD_USER WHERE USER_NAME = 'b'", String.class)).isEqualTo("admin");
        // The activity id appended straight after importData also selects the activity, as the
        // next check shows.
        call(HttpMethod.POST, URL + "/importDataact", "[{\"userName\":\"c\",\"userPhone\":\"140\"}]").andExpect(jsonPath("$.data.snum").value(1));
        assertThat(jdbcTemplate.queryForObject("SELECT ACTIVITY_ID FROM CMS_AWARD_USER WHERE USER_NAME = 'c'", String.class)).isEqualTo("act");
        // An empty import is refused.
        call(HttpMethod.POST, URL + "/importData?activityId=act", "[]").andExpect(jsonPath("$.msg").value("导入数据为空"));
    }
}
