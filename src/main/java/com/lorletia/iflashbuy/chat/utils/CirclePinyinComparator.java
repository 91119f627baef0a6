/*
 * Orders Data items by their letter: "☆" first, then "@", then other letters by String.compareTo,
 * and "#" last.
 */
package com.lorletia.iflashbuy.chat.utils;

import com.lorletia.iflashbuy.chat.entity.gson.Data;

import java.util.Comparator;

public class CirclePinyinComparator implements Comparator<Data> {

    @Override
    public int compare(Data circleItem1, Data circleItem2) {

        // E.g. the letters #, B, ☆, @, A sort to ☆, @, A, B, #. A null letter in the first item
        // throws NullPointerException here.
        if (circleItem1.getLetter().equals(circleItem2.getLetter())) {
            return 0;
        } else if (circleItem1.getLetter().equals("☆") || circleItem2.getLetter().equals("#")) {
            return -1;
        } else if (circleItem1.getLetter().equals("#") || circleItem2.getLetter().equals("☆")) {
            return 1;
        } else if (circleItem1.getLetter().equals("@") || circleItem2.getLetter().equals("#")) {
            return -1;
        } else if (circleItem1.getLetter().equals("#") || circleItem2.getLetter().equals("@")) {
            return 1;
        } else {
            return circleItem1.getLetter().compareTo(circleItem2.getLetter());
        }
    }

}
