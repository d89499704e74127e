/*
 * Exercises the column REST endpoints end to end, checking each response by JSON path. Every test
 * builds its columns through create, which posts a column and then reads the generated id back
 * from CMS_COLUMN by name, so names within one test must stay distinct for that lookup to find a
 * single row. The tests cover listing with ancestor chains, filtering and sorting, refusal of a
 * repeated name, reading, updating, and deletion guarded by child columns and articles.
 */
package com.zenrelix.cms.controller;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CmsColumnControllerTest extends ApiTest {

    private static final String URL = "/api/cms/CmsColumn";

    /**
     * Parent "0" marks a top-level column here; the id is taken from the table because the create
     * response is only checked for code 200.
     */
    private String create(String name, String parentId) throws Exception {
        call(HttpMethod.POST, URL, "{\"columnName\":\"" + name + "\",\"parentId\":\"" + parentId + "\"}")
                .andExpect(jsonPath("$.code").value(200));
        return id("CMS_COLUMN", "COLUMN_NAME = ?", name);
    }

    @Test
    void createdColumnIsListed() throws Exception {
        create("News", "0");
        // A total of 1 relies on the column table being empty when the test starts; a top-level
        // column's ancestors is just "0".
        call(HttpMethod.POST, URL + "/getList", "{}")
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.list[0].columnName").value("News"))
                .andExpect(jsonPath("$.data.list[0].ancestors").value("0"))
                .andExpect(jsonPath("$.data.pagination.total").value(1));
    }

    @Test
    void childChainsAncestorsAndListFiltersAndSorts() throws Exception {
        // Builds a three-level chain a, b, c plus an unrelated top-level column.
        String a = create("B-top", "0");
        String b = create("C-child", a);
        String c = create("A-grandchild", b);
        create("Other", "0");
        // The grandchild's ancestors is its parent's chain extended by the parent id, so c reads
        // "0,a,b".
        call(HttpMethod.GET, URL + "/" + c, null)
                .andExpect(jsonPath("$.data.ancestors").value("0," + a + "," + b));
        // Filtering on a's id matches b ("0,a") and c ("0,a,b") but not a itself ("0") or Other,
        // so the total is 2; ascending columnName sorting puts A-grandchild before C-child.
        call(HttpMethod.POST, URL + "/getList", "{\"ancestors\":\"" + a + "\",\"sidx\":\"columnName\",\"sort\":\"asc\"}")
                .andExpect(jsonPath("$.data.pagination.total").value(2))
                .andExpect(jsonPath("$.data.list[0].columnName").value("A-grandchild"))
                .andExpect(jsonPath("$.data.list[1].columnName").value("C-child"));
        // columnName filters by substring, so "top" matches only B-top.
        call(HttpMethod.POST, URL + "/getList", "{\"columnName\":\"top\"}")
                .andExpect(jsonPath("$.data.pagination.total").value(1))
                .andExpect(jsonPath("$.data.list[0].id").value(a));
    }

    @Test
    void repeatedNameIsRefused() throws Exception {
        String a = create("News", "0");
        // The same name is refused even under a different parent, so uniqueness holds across the
        // whole table and the error comes back as code 400.
        call(HttpMethod.POST, URL, "{\"columnName\":\"News\",\"parentId\":\"" + a + "\"}")
                .andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.msg").value("该栏目名称已存在，请重新创建"));
    }

    @Test
    void infoAndDetailGiveTheColumn() throws Exception {
        String a = create("News", "0");
        call(HttpMethod.GET, URL + "/" + a, null).andExpect(jsonPath("$.data.columnName").value("News"));
        // The detail route carries parentId as well as the fields the info route returns.
        call(HttpMethod.GET, URL + "/detail/" + a, null).andExpect(jsonPath("$.data.parentId").value("0"));
    }

    @Test
    void updateChangesTheName() throws Exception {
        String a = create("News", "0");
        call(HttpMethod.PUT, URL + "/" + a, "{\"columnName\":\"Notices\",\"parentId\":\"0\",\"ancestors\":\"0\"}")
                .andExpect(jsonPath("$.msg").value("更新成功"));
        call(HttpMethod.GET, URL + "/" + a, null).andExpect(jsonPath("$.data.columnName").value("Notices"));
    }

    @Test
    void deleteIsRefusedWhileChildrenOrArticlesRemain() throws Exception {
        String a = create("News", "0");
        String b = create("Local", a);
        // The parent cannot be deleted while b still sits under it.
        call(HttpMethod.DELETE, URL + "/" + a, null).andExpect(jsonPath("$.msg").value("该栏目存在子栏目，无法删除"));
        // articleType holds a column id, so this article belongs to b and blocks b's deletion.
        call(HttpMethod.POST, "/api/cms/CmsContent", "{\"title\":\"T\",\"articleType\":\"" + b + "\",\"whetherOnline\":\"1\"}");
        call(HttpMethod.DELETE, URL + "/" + b, null).andExpect(jsonPath("$.msg").value("该栏目下存在文章，无法删除"));
        // Clearing the articles directly in the database is what lets the next delete succeed; a
        // read of the deleted id then yields empty data.
        jdbcTemplate.update("DELETE FROM CMS_CONTENT");
        call(HttpMethod.DELETE, URL + "/" + b, null).andExpect(jsonPath("$.msg").value("删除成功"));
        call(HttpMethod.GET, URL + "/" + b, null).andExpect(jsonPath("$.data").isEmpty());
    }
}
