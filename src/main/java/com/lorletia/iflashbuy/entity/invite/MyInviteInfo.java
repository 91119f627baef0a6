/*
 * Wraps one page of invite records in the same shape as MyGiftInfo: a BaseEntity subclass holding
 * a DataBeanX of paging ints and an ArrayList of DataBean entries, so getData().getData() reaches
 * the list. Only the innermost DataBean implements Serializable here, which lets single entries be
 * serialized apart from the page.
 */
package com.lorletia.iflashbuy.entity.invite;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyInviteInfo extends BaseEntity {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Paging ints default to 0 and are stored as given, with no check that they agree with the
     * list size.
     */
    public static class DataBeanX {

        private int currentPage;
        private int pageSize;
        private int startRecord;
        private int totalPage;
        private int totalRecord;
        private ArrayList<DataBean> data;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getStartRecord() {
            return startRecord;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        /**
         * Returns the stored list reference, or null if setData never ran.
         */
        public ArrayList<DataBean> getData() {
            return data;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setStartRecord(int startRecord) {
            this.startRecord = startRecord;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }

        public void setData(ArrayList<DataBean> data) {
            this.data = data;
        }

        /**
         * Declares no serialVersionUID, so the JVM computes one from the class shape; adding or
         * removing a field changes it, and older serialized entries then fail to load.
         */
        public static class DataBean implements Serializable{

            /**
             * All four values, including both times, are Strings kept exactly as set; no date
             * parsing happens here.
             */
            private String createTime;
            private String customerAccount;
            private String registerTime;
            private String userIcon;

            public String getCreateTime() {
                return createTime;
            }

            public String getCustomerAccount() {
                return customerAccount;
            }

            public String getRegisterTime() {
                return registerTime;
            }

            public String getUserIcon() {
                return userIcon;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCustomerAccount(String customerAccount) {
                this.customerAccount = customerAccount;
            }

            public void setRegisterTime(String registerTime) {
                this.registerTime = registerTime;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }
        }
    }
}
