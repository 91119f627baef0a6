/*
 * Callback that delivers a loaded TopicSecondObj, with a separate method for error messages.
 */
package com.lorletia.iflashbuy.module.callback.topic;

import com.lorletia.iflashbuy.entity.topic.TopicSecondObj;

public interface TopicCallback {
    void onTopicLoaded(TopicSecondObj topicSecondObj);

    void onError(String msg);
}
