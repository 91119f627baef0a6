/*
 * Delivers the list of logistics companies, or error text when loading them fails.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.LogisticsCompany;

import java.util.List;

public interface LogisticsCompanyCallback {
    void onCompaniesLoaded(List<LogisticsCompany> companies);
    void onCompanyError(String s);
}
