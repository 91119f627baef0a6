/*
 * Pairs a list of TopicSubInfo with a TopicPageData type code and trims the list for display
 * according to that type.
 */
package com.lorletia.iflashbuy.entity.topic;

import java.util.List;

public class TopicTypeSub {

    private List<TopicSubInfo> topicSubInfoList ;
    private int type;


    public List<TopicSubInfo> getTopicSubInfoList() {
        return topicSubInfoList;
    }

    public void setTopicSubInfoList( List<TopicSubInfo> topicSubInfoList ) {
        this.topicSubInfoList = topicSubInfoList;
    }

    /**
     * Entry and hot types keep at most 10 entries, the new type at most 6, and any other type the
     * whole list; e.g. a hot list of 15 gives its first 10. subList returns a view backed by the
     * list, not a copy. type reads 0, which is ENTRY_TYPE, until set.
     */
    public List<TopicSubInfo> getTopicSubInfoShowList(){
        if ( type == TopicPageData.ENTRY_TYPE && topicSubInfoList.size() > 10 ){
            return topicSubInfoList.subList( 0 ,10 );
        } else if ( type == TopicPageData.NEW_TYPE && topicSubInfoList.size() > 6 ){
            return topicSubInfoList.subList( 0 ,6 );
        } else if ( type == TopicPageData.HOT_TYPE && topicSubInfoList.size() > 10 ){
            return topicSubInfoList.subList( 0 ,10 );
        }
        return topicSubInfoList ;
    }

    public int getType() {
        return type;
    }

    public void setType( int type ) {
        this.type = type;
    }
}
