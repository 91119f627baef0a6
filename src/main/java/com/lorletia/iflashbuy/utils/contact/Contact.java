package com.lorletia.iflashbuy.utils.contact;

/**
 * 名片联系人（由 ContactHandler 从 XML 解析）
 */
public class Contact {

    private String name;
    private String oldname;
    private String company;
    private String job;
    private String phone;
    private String telephone1;
    private String telephone2;
    private String fax;
    private String email;
    private String website;
    private String address;
    private String IM;
    private String note;

    public void setName(String name) {
        this.name = name;
    }

    public void setOldname(String oldname) {
        this.oldname = oldname;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTelephone1(String telephone1) {
        this.telephone1 = telephone1;
    }

    public void setTelephone2(String telephone2) {
        this.telephone2 = telephone2;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
