/*
 * Models a message summary three levels deep. MessageType extends BaseEntity and holds a
 * MessageTypeBean, which carries two MessageTypeInfo summaries (user and sys) and a list of
 * MessageChatInfo rows. The nested classes are non-static inner classes, so each instance is tied
 * to an enclosing instance: code building a bean by hand writes messageType.new MessageTypeBean(),
 * and a chat row needs bean.new MessageChatInfo(). Every member is a plain accessor, with no
 * validation and no derived values.
 */
package com.lorletia.iflashbuy.entity.message;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.util.List;

public class MessageType extends BaseEntity {

    private MessageTypeBean data;

    public MessageTypeBean getData() {
        return data;
    }

    public void setData(MessageTypeBean data) {
        this.data = data;
    }


    /**
     * Inner non-static class, so code outside MessageType must create it from an existing instance
     * as outer.new MessageTypeBean().
     */
    public class MessageTypeBean {

        /**
         * user and sys share the MessageTypeInfo shape, so both summaries can be read and rendered
         * through the same code path.
         */
        private MessageTypeInfo user;
        private MessageTypeInfo sys;
        /**
         * Recent chat rows, which stay null until set, so check for null before iterating.
         */
        private List<MessageChatInfo> mes;

        public List<MessageChatInfo> getMes() {
            return mes;
        }

        public MessageTypeInfo getSys() {
            return sys;
        }

        public MessageTypeInfo getUser() {
            return user;
        }

        public void setMes(List<MessageChatInfo> mes) {
            this.mes = mes;
        }

        public void setSys(MessageTypeInfo sys) {
            this.sys = sys;
        }

        public void setUser(MessageTypeInfo user) {
            this.user = user;
        }

        public class MessageTypeInfo {
            /**
             * Unread count is a primitive int, so an unset value reads as 0 rather than null.
             */
            private int notReadNum;
            private String msgContent;
            /**
             * The date is kept as text and is not parsed here.
             */
            private String msgDate;

            public String getMsgContent() {
                return msgContent;
            }

            public String getMsgDate() {
                return msgDate;
            }

            public int getNotReadNum() {
                return notReadNum;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public void setMsgDate(String msgDate) {
                this.msgDate = msgDate;
            }

            public void setNotReadNum(int notReadNum) {
                this.notReadNum = notReadNum;
            }
        }

        /**
         * Also non-static and nested inside MessageTypeBean, so each row keeps a reference to the
         * bean that created it.
         */
        public class MessageChatInfo {
            /**
             * msgType is a raw int code, and this class attaches no meaning to its values.
             */
            private int msgType;
            private String chatToken;
            private String msgContent;
            private String msgTime;
            private String recentName;
            private String recentUserHeadImg;
            private String recentUserId;
            /**
             * timeType is stored next to msgTime, with no check that the two agree.
             */
            private String timeType;

            public String getChatToken() {
                return chatToken;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getMsgTime() {
                return msgTime;
            }

            public int getMsgType() {
                return msgType;
            }

            public String getRecentName() {
                return recentName;
            }

            public String getRecentUserHeadImg() {
                return recentUserHeadImg;
            }

            public String getRecentUserId() {
                return recentUserId;
            }

            public String getTimeType() {
                return timeType;
            }

            public void setChatToken(String chatToken) {
                this.chatToken = chatToken;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public void setMsgTime(String msgTime) {
                this.msgTime = msgTime;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }

            public void setRecentName(String recentName) {
                this.recentName = recentName;
            }

            public void setRecentUserHeadImg(String recentUserHeadImg) {
                this.recentUserHeadImg = recentUserHeadImg;
            }

            public void setRecentUserId(String recentUserId) {
                this.recentUserId = recentUserId;
            }

            public void setTimeType(String timeType) {
                this.timeType = timeType;
            }
        }


    }
}
