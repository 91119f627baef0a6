package com.lorletia.iflashbuy.chat.callback;

public interface UploadImageCallback {
    void onUploadResult(String result);

    void onUploadResultDetail(String groupId, String image);
}
