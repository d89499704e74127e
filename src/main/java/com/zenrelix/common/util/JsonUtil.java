/*
 * Converts between JSON text, maps and beans through one shared Jackson mapper that ignores
 * unknown fields and reads and writes dates in GMT+8.
 */
package com.zenrelix.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * JSON 转换，按字段名对应，多余字段忽略
 */
public class JsonUtil {

    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8");

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setTimeZone(TIME_ZONE);

    public static <T> T getJsonToBean(Object object, Class<T> clazz) {
        // convertValue copies through Jackson's tree model, so any source with matching property
        // names maps over, such as a map or another form class.
        return MAPPER.convertValue(object, clazz);
    }

    public static <T> List<T> getJsonToList(Object object, Class<T> clazz) {
        // A null input gives null, not an empty list.
        if (object == null) {
            return null;
        }
        return MAPPER.convertValue(object, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    public static List<Map<String, Object>> getJsonToListMap(String json) {
        try {
            // Expects a JSON array of objects. Malformed text surfaces as an unchecked
            // IllegalArgumentException.
            return MAPPER.readValue(json, new TypeReference<List<Map<String, Object>>>() {});
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String getObjectToStringDateFormat(Object object, String pattern) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(TIME_ZONE);
        try {
            // copy() leaves the shared mapper's settings unchanged. Setting a format makes Dates
            // render as pattern text instead of epoch millis, while fields with their own
            // JsonFormat keep that format.
            return MAPPER.copy().setDateFormat(dateFormat).writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
