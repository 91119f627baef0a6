/*
 * Holds int codes for topic page section types; TopicTypeSub compares its type against them to cap
 * its lists.
 */
package com.lorletia.iflashbuy.entity.topic;

public class TopicPageData {

    public static final int TYPE_COUNT = 5 ;
    public static final int ENTRY_TYPE = 0 ;
    public static final int HOT_TYPE = 1 ;
    public static final int NEW_TYPE = 2 ;
    public static final int RECOMMEND_TYPE = 3 ;

}
