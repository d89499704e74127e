/*
 * Exercises the content endpoints, where an article belongs to a column through articleType and
 * has visibility set by rangeIds, rangeData users, the whetherOnline state and onlineTime. Before
 * each test a fresh News column is created and its id kept in column, which create uses as
 * articleType; a test may reassign column before calling create to file articles elsewhere. create
 * posts as the given user, expects the creation message and reads the new id back by title, so
 * titles within one test stay distinct. Assertions combine JSON paths on responses with direct SQL
 * reads of CMS_CONTENT.
 */
package com.zenrelix.cms.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CmsContentControllerTest extends ApiTest {

    private static final String URL = "/api/cms/CmsContent";

    /**
     * A JSON array of name and url objects, escaped twice so it survives as a string value inside
     * a request body; list and detail responses turn it into the comma-joined names "a.mp4,b.mp4".
     */
    private static final String VIDEO = "[{\\\"name\\\":\\\"a.mp4\\\",\\\"url\\\":\\\"/f/1\\\"},{\\\"name\\\":\\\"b.mp4\\\",\\\"url\\\":\\\"/f/2\\\"}]";

    /**
     * Set anew by createColumn before each test and read by create when it builds the request.
     */
    private String column;

    @BeforeEach
    void createColumn() throws Exception {
        call(HttpMethod.POST, "/api/cms/CmsColumn", "{\"columnName\":\"News\",\"parentId\":\"0\"}");
        column = id("CMS_COLUMN", "COLUMN_NAME = 'News'");
    }

    private String create(String user, String title, String fields) throws Exception {
        call(HttpMethod.POST, URL, user, "{\"title\":\"" + title + "\",\"articleType\":\"" + column + "\"," + fields + "}")
                .andExpect(jsonPath("$.msg").value("创建成功"));
        return id("CMS_CONTENT", "TITLE = ?", title);
    }

    @Test
    void createStoresTheRangeUsersThatExist() throws Exception {
        // rangeData names three users but RANGE_USER keeps only those that exist, so "nobody" is
        // dropped and "user1,user2" remains.
        String id = create("admin", "T", "\"rangeIds\":\"2\",\"rangeData\":\"user1,user2,nobody\",\"whetherOnline\":\"1\"");
        assertThat(jdbcTemplate.queryForObject("SELECT RANGE_USER FROM CMS_CONTENT WHERE ID = ?", String.class, id))
                .isEqualTo("user1,user2");
    }

    @Test
    void gatewayListShowsWhatEachUserMaySee() throws Exception {
        create("admin", "Listed", "\"rangeIds\":\"2\",\"rangeData\":\"user1\",\"whetherOnline\":\"1\",\"videoUrl\":\"" + VIDEO + "\"");
        create("admin", "Public", "\"rangeIds\":\"1\",\"whetherOnline\":\"1\"");
        create("admin", "Offline", "\"rangeIds\":\"1\",\"whetherOnline\":\"0\"");
        create("user2", "Own", "\"rangeIds\":\"2\",\"whetherOnline\":\"1\"");
        // Both are scheduled with state 3; only the smaller onlineTime counts as due in the
        // assertions below, so Later stays hidden from every user.
        create("admin", "Due", "\"rangeIds\":\"2\",\"whetherOnline\":\"3\",\"onlineTime\":1767225600000");
        create("admin", "Later", "\"rangeIds\":\"2\",\"whetherOnline\":\"3\",\"onlineTime\":4102444800000");
        // admin sees every online or due article whatever its range, but not Offline (state 0) or
        // Later.
        call(HttpMethod.POST, URL + "/getGatewayList", "admin", "{}")
                .andExpect(jsonPath("$.data.list[*].title", containsInAnyOrder("Listed", "Public", "Own", "Due")))
                .andExpect(jsonPath("$.data.list[0].articleTypeName").value("News"));
        // user1 sees Public (rangeIds 1) and Listed, whose rangeData names it, but not user2's Own
        // or the scheduled Due.
        call(HttpMethod.POST, URL + "/getGatewayList", "user1", "{}")
                .andExpect(jsonPath("$.data.list[*].title", containsInAnyOrder("Listed", "Public")))
                .andExpect(jsonPath("$.data.list[?(@.title == 'Listed')].videoUrl").value("a.mp4,b.mp4"));
        // user2 sees Public and its own Own; a total of 2 confirms the pagination count follows
        // the same filter as the list.
        call(HttpMethod.POST, URL + "/getGatewayList", "user2", "{}")
                .andExpect(jsonPath("$.data.list[*].title", containsInAnyOrder("Public", "Own")))
                .andExpect(jsonPath("$.data.pagination.total").value(2));
    }

    @Test
    void listNamesTheCreatorAndHonoursOrderNumBounds() throws Exception {
        create("user1", "Three", "\"orderNum\":3,\"whetherOnline\":\"1\"");
        create("admin", "Ten", "\"orderNum\":10,\"whetherOnline\":\"1\"");
        create("admin", "Thirty", "\"orderNum\":30,\"whetherOnline\":\"1\"");
        // orderNum is a lower and upper bound given as strings; 5 to 20 keeps only Ten.
        call(HttpMethod.POST, URL + "/getList", "{\"orderNum\":[\"5\",\"20\"]}")
                .andExpect(jsonPath("$.data.list[*].title", containsInAnyOrder("Ten")))
                .andExpect(jsonPath("$.data.list[0].creatorUserName").value("管理员"))
                .andExpect(jsonPath("$.data.list[0].articleTypeName").value("News"));
        // An empty lower bound leaves only the upper limit, so Three and Ten pass and Thirty does
        // not.
        call(HttpMethod.POST, URL + "/getList", "{\"orderNum\":[\"\",\"20\"]}")
                .andExpect(jsonPath("$.data.list[*].title", containsInAnyOrder("Three", "Ten")))
                .andExpect(jsonPath("$.data.list[?(@.title == 'Three')].creatorUserName").value("张三"));
    }

    @Test
    void listsKeepArticlesWithoutCreatorColumnOrState() throws Exception {
        // A column id that matches no row, combined below with a creator that matches no user.
        column = "gone";
        create("nobody", "Orphan", "\"rangeIds\":\"1\",\"whetherOnline\":\"1\"");
        create("admin", "Draft", "\"rangeIds\":\"1\"");
        // getList keeps Orphan and Draft, giving Orphan null creator and column names instead of
        // dropping it.
        call(HttpMethod.POST, URL + "/getList", "{}")
                .andExpect(jsonPath("$.data.list[*].title", containsInAnyOrder("Orphan", "Draft")))
                .andExpect(jsonPath("$.data.list[?(@.title == 'Orphan')].creatorUserName").value((Object) null))
                .andExpect(jsonPath("$.data.list[?(@.title == 'Orphan')].articleTypeName").value((Object) null));
        // The gateway list shows Orphan but not Draft, which was created without an online state.
        call(HttpMethod.POST, URL + "/getGatewayList", "{}").andExpect(jsonPath("$.data.list[*].title", containsInAnyOrder("Orphan")));
        call(HttpMethod.GET, URL + "/" + id("CMS_CONTENT", "TITLE = 'Orphan'"), null).andExpect(jsonPath("$.data.title").value("Orphan"));
    }

    @Test
    void infoCountsViewsAndDetailNamesTheVideos() throws Exception {
        // Nests Local under News, so the article's ancestors comes from its column's chain,
        // "0,<News id>".
        call(HttpMethod.POST, "/api/cms/CmsColumn", "{\"columnName\":\"Local\",\"parentId\":\"" + column + "\"}");
        column = id("CMS_COLUMN", "COLUMN_NAME = 'Local'");
        String id = create("admin", "T", "\"whetherOnline\":\"1\",\"videoUrl\":\"" + VIDEO + "\"");
        call(HttpMethod.GET, URL + "/" + id, null)
                .andExpect(jsonPath("$.data.ancestors").value("0," + id("CMS_COLUMN", "COLUMN_NAME = 'News'")))
                .andExpect(jsonPath("$.data.videoUrl").value(startsWith("[{")));
        call(HttpMethod.GET, URL + "/detail/" + id, null).andExpect(jsonPath("$.data.videoUrl").value("a.mp4,b.mp4"));
        // One info read and one detail read leave VIEW_NUMBER at 2, so each read adds one view.
        assertThat(jdbcTemplate.queryForObject("SELECT VIEW_NUMBER FROM CMS_CONTENT WHERE ID = ?", Long.class, id)).isEqualTo(2);
    }

    @Test
    void updateAndDelete() throws Exception {
        String id = create("admin", "T", "\"whetherOnline\":\"1\"");
        // Updating as user1 records it as last modifier and stores rangeData as RANGE_USER.
        call(HttpMethod.PUT, URL + "/" + id, "user1", "{\"title\":\"T2\",\"articleType\":\"" + column + "\",\"whetherOnline\":\"1\",\"rangeData\":\"user2\"}")
                .andExpect(jsonPath("$.msg").value("更新成功"));
        assertThat(jdbcTemplate.queryForMap("SELECT TITLE, RANGE_USER, LAST_MODIFY_USER_ID FROM CMS_CONTENT WHERE ID = ?", id))
                .containsEntry("TITLE", "T2").containsEntry("RANGE_USER", "user2").containsEntry("LAST_MODIFY_USER_ID", "user1");
        call(HttpMethod.DELETE, URL + "/" + id, null).andExpect(jsonPath("$.msg").value("删除成功"));
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM CMS_CONTENT", Integer.class)).isZero();
        // Deleting an id that is already gone still reports success.
        call(HttpMethod.DELETE, URL + "/" + id, null).andExpect(jsonPath("$.msg").value("删除成功"));
    }
}
