/*
 * Callback that delivers a loaded TopicThirdObj, with a separate method for error messages.
 */
package com.lorletia.iflashbuy.module.callback.topic;

import com.lorletia.iflashbuy.entity.topic.TopicThirdObj;

public interface TopicRecommendCallback {
    void onRecommendLoaded(TopicThirdObj thirdObj);

    void onError(String msg);
}
