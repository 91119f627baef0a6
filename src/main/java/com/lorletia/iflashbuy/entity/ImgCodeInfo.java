/*
 * Carries a response code and message with an ImgCodeData payload holding an image src, a uuid and
 * two untyped fields. It does not extend BaseEntity, so it has no isSuccess and code must be
 * compared directly.
 */
package com.lorletia.iflashbuy.entity;

public class ImgCodeInfo {

    private String code;
    private ImgCodeData data;
    private String message;

    public String getCode() {
        return code;
    }

    public ImgCodeData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ImgCodeData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created without an ImgCodeInfo instance.
     */
    public static class ImgCodeData {
        /**
         * Typed as Object, so any value is accepted and readers must cast or inspect it before
         * use; validateCode works the same way.
         */
        private Object createTime;
        private String src;
        private String uuid;
        private Object validateCode;

        public Object getCreateTime() {
            return createTime;
        }

        public String getSrc() {
            return src;
        }

        public String getUuid() {
            return uuid;
        }

        public Object getValidateCode() {
            return validateCode;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setValidateCode(Object validateCode) {
            this.validateCode = validateCode;
        }
    }
}
