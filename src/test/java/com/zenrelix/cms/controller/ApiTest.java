package com.zenrelix.cms.controller;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Runs the routes through MockMvc on the test database, emptied of cms rows before each test.
 */
@SpringBootTest(properties = {
        "spring.datasource.dynamic.datasource.master.url=jdbc:mariadb://localhost:3306/zenrelix_cms_test",
        "config.temporary-file-path=target/temporary/"})
@AutoConfigureMockMvc
abstract class ApiTest {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @BeforeEach
    void clean() {
        for (String table : new String[]{"CMS_COLUMN", "CMS_CONTENT", "CMS_AWARD_ACTIVITY", "CMS_AWARD_TYPE", "CMS_AWARD_USER", "CMS_ACT_TYPE_USER"}) {
            jdbcTemplate.update("DELETE FROM " + table);
        }
    }

    protected ResultActions call(HttpMethod method, String url, String user, String json) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.request(method, url).header("Authorization", user);
        if (json != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(json);
        }
        return mockMvc.perform(request);
    }

    protected ResultActions call(HttpMethod method, String url, String json) throws Exception {
        return call(method, url, "admin", json);
    }

    /**
     * The id of the one row of the table that the condition picks.
     */
    protected String id(String table, String condition, Object... args) {
        return jdbcTemplate.queryForObject("SELECT ID FROM " + table + " WHERE " + condition, String.class, args);
    }
}
