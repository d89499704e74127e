/*
 * Carries an import result: two int counters, a result type, and the failed user rows.
 */
package com.zenrelix.cms.model.cmsawarduser;

import lombok.Data;

import java.util.List;

@Data
public class CmsAwardUserImportVO {
    private int snum;
    private int fnum;
    private int resultType;
    private List<CmsAwardUserModel> failResult;
}
