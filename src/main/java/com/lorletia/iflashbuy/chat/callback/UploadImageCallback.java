/*
 * Callbacks reporting image upload outcomes: a whole result, per group id, or per local image
 * path.
 */
package com.lorletia.iflashbuy.chat.callback;

public interface UploadImageCallback {
    void onUploadResult(String result);

    void onUploadResultDetail(String groupId, String image);

    // 按本地图片路径回报上传结果：成功带回图片 url，失败只带本地路径
    void onUploadMsgSuc(String localPath, String url);

    void onUploadMsgFail(String localPath);
}
