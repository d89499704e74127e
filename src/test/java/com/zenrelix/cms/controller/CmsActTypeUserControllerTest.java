/*
 * Tests the winner routes. They cover create, read, update and delete of winner rows, export and
 * template download, and import preview of an uploaded sheet. They also cover the import that
 * checks each row against an activity's prizes, sign-ups and per-person limit. The activity helper
 * builds that activity through the activity and sign-up routes, and the last test shows that an
 * imported winner is left out of a later draw.
 */
package com.zenrelix.cms.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CmsActTypeUserControllerTest extends ApiTest {

    private static final String URL = "/api/cms/CmsActTypeUser";

    /**
     * Every row gets prize t1 named 一等奖 and phone 138-<name>. The id is then found by name, so
     * names must be unique within a test.
     */
    private String create(String activityId, String name) throws Exception {
        call(HttpMethod.POST, URL, "{\"activityId\":\"" + activityId + "\",\"typeId\":\"t1\",\"typeName\":\"一等奖\",\"userId\":\"u-"
                + name + "\",\"userName\":\"" + name + "\",\"userPhone\":\"138-" + name + "\"}")
                .andExpect(jsonPath("$.msg").value("创建成功"));
        return id("CMS_ACT_TYPE_USER", "USER_NAME = ?", name);
    }

    private int count(String activityId) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM CMS_ACT_TYPE_USER WHERE ACTIVITY_ID = ?", Integer.class, activityId);
    }

    /**
     * An activity with one draw per person, the given prizes and an approved sign-up for each name.
     */
    private String activity(String prizes, String... names) throws Exception {
        // enableNumber 1 lets each person win once in the activity. The title is fixed, so a test
        // can build only one such activity.
        call(HttpMethod.POST, "/api/cms/CmsAwardActivity", "{\"title\":\"Spring\",\"enableNumber\":1,\"cmsAwardTypeList\":" + prizes + "}");
        String act = id("CMS_AWARD_ACTIVITY", "TITLE = 'Spring'");
        for (String name : names) {
            // pass "1" marks each sign-up as approved.
            call(HttpMethod.POST, "/api/cms/CmsAwardUser", "{\"activityId\":\"" + act + "\",\"userName\":\"" + name
                    + "\",\"userPhone\":\"" + name + "\",\"pass\":\"1\"}");
        }
        return act;
    }

    @Test
    void listHoldsTheWinnersOfOneActivity() throws Exception {
        create("act", "a");
        create("act", "b");
        create("other", "c");
        // Only rows of the requested activity come back, because c belongs to another one.
        call(HttpMethod.POST, URL + "/getList", "{\"activityId\":\"act\"}").andExpect(jsonPath("$.data[*].userName", containsInAnyOrder("a", "b")));
    }

    @Test
    void createdWinnerIsReadByInfoAndDetail() throws Exception {
        String id = create("act", "a");
        call(HttpMethod.GET, URL + "/" + id, null)
                .andExpect(jsonPath("$.data.typeName").value("一等奖"))
                .andExpect(jsonPath("$.data.creatorTime").isNotEmpty());
        call(HttpMethod.GET, URL + "/detail/" + id, null).andExpect(jsonPath("$.data.userPhone").value("138-a"));
    }

    @Test
    void updateChangesTheRow() throws Exception {
        String id = create("act", "a");
        call(HttpMethod.PUT, URL + "/" + id, "{\"userName\":\"a2\"}").andExpect(jsonPath("$.msg").value("更新成功"));
        call(HttpMethod.GET, URL + "/" + id, null).andExpect(jsonPath("$.data.userName").value("a2"));
    }

    @Test
    void deleteRemovesEveryWinnerOfTheActivity() throws Exception {
        create("act", "a");
        create("act", "b");
        create("other", "c");
        // The DELETE path carries an activity id, not a row id: every winner of act goes while the
        // row of other stays.
        call(HttpMethod.DELETE, URL + "/act", null).andExpect(jsonPath("$.msg").value("删除成功"));
        assertThat(count("act")).isZero();
        assertThat(count("other")).isOne();
    }

    @Test
    void exportWritesTheChosenColumnsAndItsLinkDownloadsThem() throws Exception {
        create("act", "a");
        // selectKey picks the columns and their order, and the header row shows the columns'
        // display titles.
        assertThat(download(URL + "/Actions/Export?selectKey=userName,userPhone&dataType=1&activityId=act"))
                .containsExactly(List.of("姓名", "手机号"), List.of("a", "138-a"));
        // Without selectKey the export is refused with a message instead of a link.
        call(HttpMethod.GET, URL + "/Actions/Export?dataType=1", null).andExpect(jsonPath("$.msg").value("请选择导出字段"));
    }

    @Test
    void templateLinkDownloadsTheImportTemplate() throws Exception {
        assertThat(download(URL + "/templateDownload").get(0)).contains("中奖级别", "姓名", "手机号", "备注");
    }

    @Test
    void importPreviewListsTheUploadedRows() throws Exception {
        String name = upload(new String[]{"中奖级别", "姓名", "手机号", "备注"}, new String[]{"一等奖", "a", "138", "note"});
        // The note column comes back under the key reamark.
        call(HttpMethod.GET, URL + "/importPreview?fileName=" + name, null)
                .andExpect(jsonPath("$.data.dataRow[0].typeName").value("一等奖"))
                .andExpect(jsonPath("$.data.dataRow[0].userName").value("a"))
                .andExpect(jsonPath("$.data.dataRow[0].reamark").value("note"));
        // A file name that does not exist yields an empty row list rather than an error.
        call(HttpMethod.GET, URL + "/importPreview?fileName=missing.xlsx", null).andExpect(jsonPath("$.data.dataRow").isEmpty());
    }

    @Test
    void importSavesRowsThatPassEveryCheckAndReturnsTheOthersWithTheirReason() throws Exception {
        // 一等奖 has one prize and 二等奖 has five, each drawn one at a time, with a, b and c signed up.
        String act = activity("[{\"prizeName\":\"一等奖\",\"prizeNumber\":1,\"everyTime\":1},{\"prizeName\":\"二等奖\",\"prizeNumber\":5,\"everyTime\":1}]",
                "a", "b", "c");
        // Row 1 saves a with 一等奖. Row 2 fails because 三等奖 is not a prize, and row 3 fails because
        // row 1 took the only 一等奖. Row 4 fails because a already used the one allowed win, and row
        // 5 fails because z never signed up. Row 6 saves c. Each row is therefore checked against
        // rows accepted earlier in the same batch, giving 2 saved and 4 failed.
        call(HttpMethod.POST, URL + "/importData?activityId=" + act, "[{\"typeName\":\"一等奖\",\"userName\":\"a\",\"userPhone\":\"a\"},"
                + "{\"typeName\":\"三等奖\",\"userName\":\"b\",\"userPhone\":\"b\"},"
                + "{\"typeName\":\"一等奖\",\"userName\":\"b\",\"userPhone\":\"b\"},"
                + "{\"typeName\":\"二等奖\",\"userName\":\"a\",\"userPhone\":\"a\"},"
                + "{\"typeName\":\"二等奖\",\"userName\":\"z\",\"userPhone\":\"z\"},"
                + "{\"typeName\":\"二等奖\",\"userName\":\"c\",\"userPhone\":\"c\"}]")
                .andExpect(jsonPath("$.data.snum").value(2))
                .andExpect(jsonPath("$.data.fnum").value(4))
                .andExpect(jsonPath("$.data.failResult[*].errorMessage", containsInAnyOrder(
                        "奖品级别不存在", "该奖品已抽完，请更换其他奖品", "该用户已达抽奖上限，请更换用户", "不在报名名单内")));
        assertThat(jdbcTemplate.queryForList("SELECT USER_NAME FROM CMS_ACT_TYPE_USER", String.class)).containsExactlyInAnyOrder("a", "c");
        // The activity id may also be appended straight after importData. b still has no win and
        // 二等奖 has prizes left, so the row is saved.
        call(HttpMethod.POST, URL + "/importData" + act, "[{\"typeName\":\"二等奖\",\"userName\":\"b\",\"userPhone\":\"b\"}]")
                .andExpect(jsonPath("$.data.snum").value(1));
        // An empty list is refused with a message.
        call(HttpMethod.POST, URL + "/importData?activityId=" + act, "[]").andExpect(jsonPath("$.msg").value("导入数据为空"));
    }

    @Test
    void importedWinnerIsKeptOutOfTheNextDraw() throws Exception {
        String act = activity("[{\"prizeName\":\"三等奖\",\"prizeNumber\":3,\"everyTime\":1}]", "a", "b");
        call(HttpMethod.POST, URL + "/importData?activityId=" + act, "[{\"typeName\":\"三等奖\",\"userName\":\"a\",\"userPhone\":\"a\"}]")
                .andExpect(jsonPath("$.data.snum").value(1));
        // a already won through the import, so the draw can only pick b.
        call(HttpMethod.GET, "/api/cms/CmsAwardActivity/draw?activityId=" + act + "&prizeId=" + id("CMS_AWARD_TYPE", "ACTIVITY_ID = ?", act), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[*].userName", contains("b")));
    }
}
