package com.zenrelix.system.base.mapper;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 数据字典
 */
public interface DictionaryDataMapper {

    /**
     * 字典项名称
     *
     * @param dictionary 字典分类主键或编码
     * @param enCode     字典项编码
     * @return 字典项名称，没有时为 null
     */
    @Select("SELECT d.FULL_NAME FROM BASE_DICTIONARY_DATA d JOIN BASE_DICTIONARY_TYPE t ON d.DICTIONARY_TYPE_ID = t.ID"
            + " WHERE (t.ID = #{dictionary} OR t.EN_CODE = #{dictionary}) AND d.EN_CODE = #{enCode} LIMIT 1")
    String getFullName(@Param("dictionary") String dictionary, @Param("enCode") String enCode);
}
