/*
 * Import outcome holder: two int counts, an int result type and a failResult row list.
 */
package com.zenrelix.cms.model.cmsacttypeuser;

import lombok.Data;

import java.util.List;

@Data
public class CmsActTypeUserImportVO {
    private int snum;
    private int fnum;
    private int resultType;
    private List<CmsActTypeUserModel> failResult;
}
