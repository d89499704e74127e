/*
 * Subclasses drive routes through call, which puts the user key in the Authorization header that
 * the application reads as the current user. They then check rows directly with jdbcTemplate and
 * id. The download and upload helpers carry spreadsheets both ways: download follows the link an
 * export answers and parses the workbook, and upload builds an xlsx in memory and posts it to the
 * file route.
 */
package com.zenrelix.cms.controller;

import com.jayway.jsonpath.JsonPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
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
        // Only these cms tables are cleared, so rows from one test cannot change counts or id
        // lookups in the next. User and dictionary rows stay, and tests that expect creator names
        // and dictionary labels depend on them.
        for (String table : new String[]{"CMS_COLUMN", "CMS_CONTENT", "CMS_AWARD_ACTIVITY", "CMS_AWARD_TYPE", "CMS_AWARD_USER", "CMS_ACT_TYPE_USER"}) {
            jdbcTemplate.update("DELETE FROM " + table);
        }
    }

    protected ResultActions call(HttpMethod method, String url, String user, String json) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.request(method, url).header("Authorization", user);
        // A null body sends no content type, as the GET and DELETE calls here do.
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
        // queryForObject throws when the condition matches no row or more than one, so a wrong
        // condition fails the test at once. The condition is pasted into the SQL, and its ? marks
        // are filled from args.
        return jdbcTemplate.queryForObject("SELECT ID FROM " + table + " WHERE " + condition, String.class, args);
    }

    /**
     * Follows the download link that the route answers and reads the sheet's cells, row by row.
     */
    protected List<List<String>> download(String route) throws Exception {
        String answer = call(HttpMethod.GET, route, null).andReturn().getResponse().getContentAsString();
        String url = JsonPath.read(answer, "$.data.url");
        // The link is fetched without an Authorization header.
        byte[] file = mockMvc.perform(MockMvcRequestBuilders.get(url)).andReturn().getResponse().getContentAsByteArray();
        List<List<String>> rows = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // DataFormatter gives each cell's text as displayed. POI iteration visits only
                // cells that exist, so a blank cell leaves no gap.
                row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
                rows.add(cells);
            }
        }
        return rows;
    }

    /**
     * Uploads a sheet of these rows through the file route and gives the name it was stored under.
     */
    protected String upload(String[]... rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    // Every cell is written as text, numbers included, such as "138".
                    row.createCell(j).setCellValue(rows[i][j]);
                }
            }
            workbook.write(out);
        }
        // The part name "file" matches the route's request parameter, and the original name
        // sheet.xlsx gives the stored name its .xlsx extension.
        String answer = mockMvc.perform(MockMvcRequestBuilders.multipart("/api/file/Uploader")
                        .file(new MockMultipartFile("file", "sheet.xlsx", null, out.toByteArray())))
                .andReturn().getResponse().getContentAsString();
        // This is the stored name that importPreview later takes as fileName.
        return JsonPath.read(answer, "$.data.name");
    }
}
