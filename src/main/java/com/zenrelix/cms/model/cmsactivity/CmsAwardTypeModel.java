/*
 * Holds one prize entry of a lottery activity, the element type of the cmsAwardTypeList in
 * CmsAwardActivityCrForm; Lombok @Data supplies its accessors.
 */
package com.zenrelix.cms.model.cmsactivity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class CmsAwardTypeModel {
    @JsonProperty("id")
    private String id;
    @JsonProperty("prizeName")
    private String prizeName;
    @JsonProperty("prizeNumber")
    private Integer prizeNumber;
    @JsonProperty("everyTime")
    private Integer everyTime;
    @JsonProperty("prizeImage")
    private String prizeImage;
}
