/*
 * Callbacks for clicks on a topic, an item in a topic, or a sub-info entry; onItemClick takes the
 * topic id as an int, onTopicClick as a String.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic;

import com.lorletia.iflashbuy.entity.topic.TopicSubInfo;

public interface TopicClickListener {
    void onTopicClick(String topicId, String sourceId, String sourceType);
    void onItemClick(int topicId, String goodId);
    void onSubInfoClick(TopicSubInfo subInfo);
}
