/*
 * Reads spreadsheet rows into objects whose fields carry Excel column annotations.
 */
package com.zenrelix.common.util;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;

import java.io.File;
import java.util.List;

/**
 * Excel 导入
 */
public class ExcelUtil {

    /**
     * 按 @Excel 列名读取表格行，读不了的文件返回 null
     */
    public static <T> List<T> importExcel(File file, Integer titleRows, Integer headerRows, Class<T> pojoClass) {
        ImportParams params = new ImportParams();
        // titleRows are skipped above the header, and headRows rows form the headers that are
        // matched to the annotation names.
        params.setTitleRows(titleRows);
        params.setHeadRows(headerRows);
        try {
            return ExcelImportUtil.importExcel(file, pojoClass, params);
        } catch (Exception e) {
            // Callers must treat null as an unreadable file, which is distinct from an empty list
            // for a sheet with no data rows.
            return null;
        }
    }
}
