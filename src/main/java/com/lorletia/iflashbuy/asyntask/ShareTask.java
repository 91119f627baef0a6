/*
 * Holds share details in static fields that any code can set, alongside an AsyncTask whose result
 * string gates a completion step and a small ShareLog holder for a title, link, text and image
 * address.
 */
package com.lorletia.iflashbuy.asyntask;

import android.content.Context;
import android.os.AsyncTask;

public class ShareTask extends AsyncTask<Void, Integer, String> {

    private Context context;

    /**
     * These fields are static, so every ShareTask and every other caller reads and writes one
     * shared copy; the last value written stays until something overwrites it.
     */
    public static String shareTitle;
    public static String shareContent;
    public static String shareUrl;
    public static String shareImageUrl;
    public static String shareType;// 分享方式 微信 wx 朋友圈 wxf qq qqf
    public static String productId;// 分享的商品id
    public static String shareTag;// 分享标签
    public static String shareText;// 分享文本

    public ShareTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = "error";

        return result;
    }

    /**
     * Returns true only when str is non-null and holds a character other than whitespace; an empty
     * or all-space string gives false.
     */
    public boolean isNotBlank(final String str) {
        if (str != null && !str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result.equals("success")) {

        }
    }

    /**
     * ShareLog can be built empty and filled through setters, or filled at once by the
     * four-argument constructor, whose arguments go in the order title, url, content, imageUrl.
     */
    static class ShareLog {

        private String title;
        private String url;
        private String content;
        private String imageUrl;

        public ShareLog() {
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public ShareLog(final String title, final String url, final String content, final String imageUrl) {
            this.title = title;
            this.url = url;
            this.content = content;
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
