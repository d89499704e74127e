/*
 * Tests the lottery activity routes. They cover create and update with their prize lists and the
 * checks on those lists, the paged list with its filters and display values, info and detail,
 * delete, publish, and the draw. Sign-ups go through the sign-up route, while prize and activity
 * rows are checked directly in the database. The draw tests show that each draw is sized by the
 * prize's per-draw count and by what is left, and that it picks only approved people who still
 * have wins left.
 */
package com.zenrelix.cms.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.in;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CmsAwardActivityControllerTest extends ApiTest {

    private static final String URL = "/api/cms/CmsAwardActivity";

    /**
     * 一等奖 has two prizes drawn two at a time, and 二等奖 has five prizes drawn one at a time.
     */
    private static final String PRIZES = "[{\"prizeName\":\"一等奖\",\"prizeNumber\":2,\"everyTime\":2},"
            + "{\"prizeName\":\"二等奖\",\"prizeNumber\":5,\"everyTime\":1}]";

    private String create(String user, String title, String prizes) throws Exception {
        // Each activity gets draw type "1", a fixed start and end, one win per person and an
        // unpublished state. The title identifies the row afterwards.
        call(HttpMethod.POST, URL, user, "{\"title\":\"" + title + "\",\"drawType\":\"1\",\"startTime\":\"2026-03-10\","
                + "\"endTime\":\"2026-03-20\",\"enableNumber\":1,\"publish\":\"0\",\"cmsAwardTypeList\":" + prizes + "}")
                .andExpect(jsonPath("$.msg").value("创建成功"));
        return id("CMS_AWARD_ACTIVITY", "TITLE = ?", title);
    }

    private List<String> prizeNames(String activityId) {
        return jdbcTemplate.queryForList("SELECT PRIZE_NAME FROM CMS_AWARD_TYPE WHERE ACTIVITY_ID = ?", String.class, activityId);
    }

    private String signUp(String activityId, String name, String pass) throws Exception {
        // pass "1" approves the sign-up, while "0" keeps it out of draws.
        call(HttpMethod.POST, "/api/cms/CmsAwardUser", "{\"activityId\":\"" + activityId + "\",\"userName\":\"" + name
                + "\",\"userPhone\":\"" + name + "\",\"pass\":\"" + pass + "\"}");
        return id("CMS_AWARD_USER", "USER_NAME = ?", name);
    }

    private static long millis(int month, int day) {
        // Gives the start of the day in the JVM's default zone, as epoch milliseconds for the
        // startTime filter.
        return LocalDate.of(2026, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    void createStoresTheActivityWithItsPrizes() throws Exception {
        String id = create("admin", "Spring", PRIZES);
        assertThat(prizeNames(id)).containsExactlyInAnyOrder("一等奖", "二等奖");
    }

    @Test
    void createRefusesRepeatedPrizeNamesAndTooManyDrawsOfOnePrize() throws Exception {
        // A prize list with a repeated name is refused.
        call(HttpMethod.POST, URL, "{\"title\":\"A\",\"cmsAwardTypeList\":[{\"prizeName\":\"P\",\"prizeNumber\":2,\"everyTime\":1},"
                + "{\"prizeName\":\"P\",\"prizeNumber\":3,\"everyTime\":1}]}")
                .andExpect(jsonPath("$.msg").value("奖品名称P重复，请重新输入"));
        // everyTime above prizeNumber is refused, here 3 draws of 2 prizes.
        call(HttpMethod.POST, URL, "{\"title\":\"A\",\"cmsAwardTypeList\":[{\"prizeName\":\"P\",\"prizeNumber\":2,\"everyTime\":3}]}")
                .andExpect(jsonPath("$.msg").value("奖品名称为P的抽奖次数不能大于奖品数量"));
        // Neither refused create leaves an activity row.
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM CMS_AWARD_ACTIVITY", Integer.class)).isZero();
    }

    @Test
    void listNamesDrawTypeAndCreatorCountsSignUpsAndFilters() throws Exception {
        // The creator user1 is shown by the real name stored for that user. A creator key with no
        // known user, as for Autumn, gives an empty field.
        String spring = create("user1", "Spring", PRIZES);
        create("nobody", "Autumn", PRIZES);
        signUp(spring, "a", "1");
        // signUpNumber counts every sign-up, approved or not, so a and b give 2.
        signUp(spring, "b", "0");
        call(HttpMethod.POST, URL + "/getList", "{\"title\":\"Spr\"}")
                .andExpect(jsonPath("$.data.pagination.total").value(1))
                .andExpect(jsonPath("$.data.list[0].drawType").value("现场抽奖"))
                .andExpect(jsonPath("$.data.list[0].creatorUserId").value("张三"))
                .andExpect(jsonPath("$.data.list[0].signUpNumber").value(2));
        call(HttpMethod.POST, URL + "/getList", "{\"title\":\"Aut\"}").andExpect(jsonPath("$.data.list[0].creatorUserId").isEmpty());
        // startTime filters by a pair of millisecond values. A range ending on the start day finds
        // both activities, while a range beginning the day after finds none.
        call(HttpMethod.POST, URL + "/getList", "{\"startTime\":[\"" + millis(3, 1) + "\",\"" + millis(3, 10) + "\"]}")
                .andExpect(jsonPath("$.data.pagination.total").value(2));
        call(HttpMethod.POST, URL + "/getList", "{\"startTime\":[\"" + millis(3, 11) + "\",\"" + millis(4, 1) + "\"]}")
                .andExpect(jsonPath("$.data.pagination.total").value(0));
    }

    @Test
    void infoCarriesPrizesAndDetailNamesTheDrawType() throws Exception {
        String id = create("admin", "Spring", PRIZES);
        // info keeps raw values, while detail turns the draw type into its name.
        call(HttpMethod.GET, URL + "/" + id, null)
                .andExpect(jsonPath("$.data.drawType").value("1"))
                .andExpect(jsonPath("$.data.cmsAwardTypeList[*].prizeName", containsInAnyOrder("一等奖", "二等奖")));
        call(HttpMethod.GET, URL + "/detail/" + id, null)
                .andExpect(jsonPath("$.data.drawType").value("现场抽奖"))
                .andExpect(jsonPath("$.data.cmsAwardTypeList.length()").value(2));
    }

    @Test
    void updateReplacesPrizesAndRollsBackWhenRefused() throws Exception {
        String id = create("admin", "Spring", PRIZES);
        call(HttpMethod.PUT, URL + "/" + id, "{\"title\":\"Summer\",\"cmsAwardTypeList\":"
                + "[{\"prizeName\":\"P\",\"prizeNumber\":1,\"everyTime\":1}]}")
                .andExpect(jsonPath("$.msg").value("更新成功"));
        assertThat(prizeNames(id)).containsExactly("P");
        // The second update fails on a repeated prize name. The prize list and the title both stay
        // as the first update left them, so the whole update is rolled back.
        call(HttpMethod.PUT, URL + "/" + id, "{\"title\":\"Winter\",\"cmsAwardTypeList\":"
                + "[{\"prizeName\":\"Q\",\"prizeNumber\":1,\"everyTime\":1},{\"prizeName\":\"Q\",\"prizeNumber\":1,\"everyTime\":1}]}")
                .andExpect(jsonPath("$.msg").value("奖品名称Q重复，请重新输入"));
        assertThat(prizeNames(id)).containsExactly("P");
        assertThat(jdbcTemplate.queryForObject("SELECT TITLE FROM CMS_AWARD_ACTIVITY", String.class)).isEqualTo("Summer");
    }

    @Test
    void deleteRemovesTheActivityAndItsPrizes() throws Exception {
        String id = create("admin", "Spring", PRIZES);
        call(HttpMethod.DELETE, URL + "/" + id, null).andExpect(jsonPath("$.msg").value("删除成功"));
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM CMS_AWARD_ACTIVITY", Integer.class)).isZero();
        // The prize rows of the deleted activity are gone too.
        assertThat(prizeNames(id)).isEmpty();
    }

    @Test
    void drawPicksApprovedPeopleUntilThePrizeOrThePoolRunsOut() throws Exception {
        String id = create("admin", "Spring", PRIZES);
        String first = id("CMS_AWARD_TYPE", "PRIZE_NAME = '一等奖'");
        String second = id("CMS_AWARD_TYPE", "PRIZE_NAME = '二等奖'");
        // a, b and c are approved; d is not and must never be drawn.
        signUp(id, "a", "1");
        signUp(id, "b", "1");
        signUp(id, "c", "1");
        String refused = signUp(id, "d", "0");
        // 一等奖 is drawn two at a time, so the first draw gives two winners.
        call(HttpMethod.GET, URL + "/draw?activityId=" + id + "&prizeId=" + first, null)
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[*].userId", not(hasItem(refused))))
                .andExpect(jsonPath("$.data[0].typeName").value("一等奖"));
        // DISTINCT shows that the two winners are different people.
        List<String> winners = jdbcTemplate.queryForList("SELECT DISTINCT USER_ID FROM CMS_ACT_TYPE_USER WHERE TYPE_ID = ?", String.class, first);
        assertThat(winners).hasSize(2);
        // Both 一等奖 prizes are gone, so a second draw is refused.
        call(HttpMethod.GET, URL + "/draw?activityId=" + id + "&prizeId=" + first, null)
                .andExpect(jsonPath("$.msg").value("该奖品已抽完，请更换其他奖品"));
        // With one win per person, 二等奖 can only go to the one approved person left.
        call(HttpMethod.GET, URL + "/draw?activityId=" + id + "&prizeId=" + second, null)
                .andExpect(jsonPath("$.data[0].userId", not(in(winners))));
        // All three approved people have won, so the pool is empty even though 二等奖 has four prizes
        // left.
        call(HttpMethod.GET, URL + "/draw?activityId=" + id + "&prizeId=" + second, null)
                .andExpect(jsonPath("$.msg").value("剩余抽奖人员为空，无法抽奖"));
    }

    @Test
    void drawGivesNoMoreWinnersThanPrizesAreLeft() throws Exception {
        // Three prizes are drawn two at a time among four approved people: the draws give 2, then
        // the last 1, then a refusal.
        String id = create("admin", "Spring", "[{\"prizeName\":\"P\",\"prizeNumber\":3,\"everyTime\":2}]");
        String draw = URL + "/draw?activityId=" + id + "&prizeId=" + id("CMS_AWARD_TYPE", "ACTIVITY_ID = ?", id);
        for (String name : new String[]{"a", "b", "c", "d"}) {
            signUp(id, name, "1");
        }
        call(HttpMethod.GET, draw, null).andExpect(jsonPath("$.data.length()").value(2));
        call(HttpMethod.GET, draw, null).andExpect(jsonPath("$.data.length()").value(1));
        call(HttpMethod.GET, draw, null).andExpect(jsonPath("$.msg").value("该奖品已抽完，请更换其他奖品"));
    }

    @Test
    void publishSavesThePublishState() throws Exception {
        String id = create("admin", "Spring", PRIZES);
        // The body carries only the publish state.
        call(HttpMethod.PUT, URL + "/publish/" + id, "{\"publish\":\"1\"}")
                .andExpect(jsonPath("$.msg").value("更新成功"));
        assertThat(jdbcTemplate.queryForObject("SELECT PUBLISH FROM CMS_AWARD_ACTIVITY", String.class)).isEqualTo("1");
    }
}
