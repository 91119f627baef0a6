/*
 * Holds a buyer's invoice choices: whether an invoice is wanted, personal or company, and the
 * title, email and credit code strings. Being Serializable, it can travel whole wherever Java
 * serialization is used.
 */
package com.lorletia.iflashbuy.entity.settle;

import java.io.Serializable;

/**
 * @detials 发票实体类
 */
public class InvoiceInfo implements Serializable {

    /**
     * 0不需要发票 1需要发票
     */
    private int pagerOrE;
    /**
     * 0个人  1 公司
     */
    private int singleOrCompany;
    /**
     * 发票抬头
     */
    private String invoiceTitle;
    /**
     * email
     */
    private String invoiceEmail;
    /**
     * 社会统一信用代码
     */
    private String invoiceCode;

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceEmail() {
        return invoiceEmail;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public int getPagerOrE() {
        return pagerOrE;
    }

    public int getSingleOrCompany() {
        return singleOrCompany;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceEmail(String invoiceEmail) {
        this.invoiceEmail = invoiceEmail;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * Accepts any int; the documented 0 or 1 is a rule callers must keep, since nothing here
     * checks it.
     */
    public void setPagerOrE(int pagerOrE) {
        this.pagerOrE = pagerOrE;
    }

    /**
     * As with pagerOrE, values other than 0 or 1 are stored unchecked.
     */
    public void setSingleOrCompany(int singleOrCompany) {
        this.singleOrCompany = singleOrCompany;
    }
}
