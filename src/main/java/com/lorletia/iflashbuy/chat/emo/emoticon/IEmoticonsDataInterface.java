/*
 * Contract for emoticon data: code text, drawable id and alpha.
 */
package com.lorletia.iflashbuy.chat.emo.emoticon;

public interface IEmoticonsDataInterface {

    String getText();

    int getResId();

    int DEFAULT_SIZE = 35;

    int getAlpha();

    int MAX_ALPHA = 255;
}
