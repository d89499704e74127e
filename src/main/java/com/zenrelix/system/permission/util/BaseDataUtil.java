/*
 * Turns stored values into display text: file names taken from upload JSON, dictionary codes
 * turned into item names, and switch values turned into on/off words.
 */
package com.zenrelix.system.permission.util;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.system.base.mapper.DictionaryDataMapper;

import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 基础数据转换
 */
@Component
public class BaseDataUtil {

    @Autowired
    private DictionaryDataMapper dictionaryDataMapper;

    /**
     * 上传文件 JSON（[{"name":"a.mp4","url":"..."}]）中的文件名，以,连接
     */
    public String getFileNameInJson(String json) {
        if (StringUtils.isEmpty(json)) {
            // Null or empty input comes back unchanged.
            return json;
        }
        // Two files a.mp4 and b.png give "a.mp4,b.png". An entry without a name adds the text
        // "null".
        return JsonUtil.getJsonToListMap(json).stream()
                .map(file -> String.valueOf(file.get("name")))
                .collect(Collectors.joining(","));
    }

    /**
     * 字典项编码转名称，没有对应项时返回原值
     *
     * @param value      字典项编码
     * @param dictionary 字典分类主键或编码
     */
    public String getDictName(String value, String dictionary) {
        // The mapper takes the dictionary first, then the item code.
        String name = dictionaryDataMapper.getFullName(dictionary, value);
        return name == null ? value : name;
    }

    /**
     * 开关值转文字，"1" 为开
     */
    public String switchSelectValue(String value, String on, String off) {
        // Null, and any text other than exactly "1", gives the off word.
        return "1".equals(value) ? on : off;
    }
}
