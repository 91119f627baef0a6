/*
 * Singleton registry that maps bracketed codes such as "[01kb]" to EmoItem drawables, filled once
 * in the enum constructor. Each lookup first finds code-shaped substrings with PATTERN, then keeps
 * only those that are registered keys. One transform lays scaled ImageSpans over the codes inside
 * a Spannable and skips codes that already carry one. The other rewrites codes into alternate
 * string resources. The map is shared by all callers of INSTANCE.
 */
package com.lorletia.iflashbuy.chat.emo.emoticon.small;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.emo.emoticon.EmoItem;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum Emoticon {
    INSTANCE;

    public static final String FLAG = "[";

    private static final int MIN_EMOTICON_LENGTH = 4;
    private static final int MAX_EMOTICON_LENGTH = 5;

    /**
     * Matches "[", one to three digits, then "kb]". "[7kb]" or "[123kb]" match the pattern but are
     * not registered keys, so the map lookup filters them out.
     */
    private final Pattern PATTERN = Pattern.compile("\\[\\d{1,3}kb\\]");

    /**
     * Keyed by the full code, brackets included.
     */
    private Map<String, EmoItem> emoticonMap = new HashMap<>();

    /**
     * Runs once, when INSTANCE is first used; each of the 80 entries maps "[NNkb]" to the drawable
     * with the same number.
     */
    Emoticon() {
        addEmoticon("[01kb]", R.drawable.emo01kb);
        addEmoticon("[02kb]", R.drawable.emo02kb);
        addEmoticon("[03kb]", R.drawable.emo03kb);
        addEmoticon("[04kb]", R.drawable.emo04kb);
        addEmoticon("[05kb]", R.drawable.emo05kb);
        addEmoticon("[06kb]", R.drawable.emo06kb);
        addEmoticon("[07kb]", R.drawable.emo07kb);
        addEmoticon("[08kb]", R.drawable.emo08kb);
        addEmoticon("[09kb]", R.drawable.emo09kb);
        addEmoticon("[10kb]", R.drawable.emo10kb);
        addEmoticon("[11kb]", R.drawable.emo11kb);
        addEmoticon("[12kb]", R.drawable.emo12kb);
        addEmoticon("[13kb]", R.drawable.emo13kb);
        addEmoticon("[14kb]", R.drawable.emo14kb);
        addEmoticon("[15kb]", R.drawable.emo15kb);
        addEmoticon("[16kb]", R.drawable.emo16kb);
        addEmoticon("[17kb]", R.drawable.emo17kb);
        addEmoticon("[18kb]", R.drawable.emo18kb);
        addEmoticon("[19kb]", R.drawable.emo19kb);
        addEmoticon("[20kb]", R.drawable.emo20kb);
        addEmoticon("[21kb]", R.drawable.emo21kb);
        addEmoticon("[22kb]", R.drawable.emo22kb);
        addEmoticon("[23kb]", R.drawable.emo23kb);
        addEmoticon("[24kb]", R.drawable.emo24kb);
        addEmoticon("[25kb]", R.drawable.emo25kb);
        addEmoticon("[26kb]", R.drawable.emo26kb);
        addEmoticon("[27kb]", R.drawable.emo27kb);
        addEmoticon("[28kb]", R.drawable.emo28kb);
        addEmoticon("[29kb]", R.drawable.emo29kb);
        addEmoticon("[30kb]", R.drawable.emo30kb);
        addEmoticon("[31kb]", R.drawable.emo31kb);
        addEmoticon("[32kb]", R.drawable.emo32kb);
        addEmoticon("[33kb]", R.drawable.emo33kb);
        addEmoticon("[34kb]", R.drawable.emo34kb);
        addEmoticon("[35kb]", R.drawable.emo35kb);
        addEmoticon("[36kb]", R.drawable.emo36kb);
        addEmoticon("[37kb]", R.drawable.emo37kb);
        addEmoticon("[38kb]", R.drawable.emo38kb);
        addEmoticon("[39kb]", R.drawable.emo39kb);
        addEmoticon("[40kb]", R.drawable.emo40kb);
        addEmoticon("[41kb]", R.drawable.emo41kb);
        addEmoticon("[42kb]", R.drawable.emo42kb);
        addEmoticon("[43kb]", R.drawable.emo43kb);
        addEmoticon("[44kb]", R.drawable.emo44kb);
        addEmoticon("[45kb]", R.drawable.emo45kb);
        addEmoticon("[46kb]", R.drawable.emo46kb);
        addEmoticon("[47kb]", R.drawable.emo47kb);
        addEmoticon("[48kb]", R.drawable.emo48kb);
        addEmoticon("[49kb]", R.drawable.emo49kb);
        addEmoticon("[50kb]", R.drawable.emo50kb);
        addEmoticon("[51kb]", R.drawable.emo51kb);
        addEmoticon("[52kb]", R.drawable.emo52kb);
        addEmoticon("[53kb]", R.drawable.emo53kb);
        addEmoticon("[54kb]", R.drawable.emo54kb);
        addEmoticon("[55kb]", R.drawable.emo55kb);
        addEmoticon("[56kb]", R.drawable.emo56kb);
        addEmoticon("[57kb]", R.drawable.emo57kb);
        addEmoticon("[58kb]", R.drawable.emo58kb);
        addEmoticon("[59kb]", R.drawable.emo59kb);
        addEmoticon("[60kb]", R.drawable.emo60kb);
        addEmoticon("[61kb]", R.drawable.emo61kb);
        addEmoticon("[62kb]", R.drawable.emo62kb);
        addEmoticon("[63kb]", R.drawable.emo63kb);
        addEmoticon("[64kb]", R.drawable.emo64kb);
        addEmoticon("[65kb]", R.drawable.emo65kb);
        addEmoticon("[66kb]", R.drawable.emo66kb);
        addEmoticon("[67kb]", R.drawable.emo67kb);
        addEmoticon("[68kb]", R.drawable.emo68kb);
        addEmoticon("[69kb]", R.drawable.emo69kb);
        addEmoticon("[70kb]", R.drawable.emo70kb);
        addEmoticon("[71kb]", R.drawable.emo71kb);
        addEmoticon("[72kb]", R.drawable.emo72kb);
        addEmoticon("[73kb]", R.drawable.emo73kb);
        addEmoticon("[74kb]", R.drawable.emo74kb);
        addEmoticon("[75kb]", R.drawable.emo75kb);
        addEmoticon("[76kb]", R.drawable.emo76kb);
        addEmoticon("[77kb]", R.drawable.emo77kb);
        addEmoticon("[78kb]", R.drawable.emo78kb);
        addEmoticon("[79kb]", R.drawable.emo79kb);
        addEmoticon("[80kb]", R.drawable.emo80kb);
    }

    /**
     * Reports whether the code's range starting at index already holds an ImageSpan whose source
     * string equals the code. Spans with other sources in that range do not count. This keeps
     * repeated transforms from stacking a second image on the same code.
     */
    private boolean alreadyExists(EmoItem emo, Spannable chatStr, int index) {

        ImageSpan[] imageSpans
                = chatStr.getSpans(index,
                                   index + emo.text.length(),
                                   ImageSpan.class);

        if (imageSpans != null) {
            for (ImageSpan imageSpan : imageSpans) {
                if (emo.text.equals(imageSpan.getSource())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A second put with the same code replaces the earlier item.
     */
    private void addEmoticon(final String text, final int resId) {
        emoticonMap.put(text, new EmoItem(text, resId));
    }

    /**
     * Returns null for any text that is not a registered code.
     */
    private EmoItem getMatchedItem(String code) {
        EmoItem result = emoticonMap.get(code);

        if (result != null) {
            return result;
        }

        return null;

    }

    /**
     * Returns the live map, so changes made by a caller affect every user of INSTANCE.
     */
    public Map<String, EmoItem> getEmotions() {
        return emoticonMap;
    }

    /**
     * Copies the values into a new list; the order follows HashMap iteration, not the code number.
     */
    public List<EmoItem> getItemList() {
        return new ArrayList<>(emoticonMap.values());
    }

    /**
     * Returns true as soon as one code-shaped substring is registered. "hi [05kb]" gives true,
     * "[5kb]" alone gives false, and null or empty input gives false.
     */
    public boolean hasEmoticon(String emo) {
        if (TextUtils.isEmpty(emo)) {
            return false;
        }

        Matcher matcher = PATTERN.matcher(emo);
        while (matcher.find()) {
            String key = emo.substring(matcher.start(), matcher.end());
            EmoItem matcherEmo = getMatchedItem(key);
            if (matcherEmo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces emoticon codes in the text with image spans scaled to the text size.
     */
    public void transform(TextView textView, Spannable spannable,
                          float factor) {

        // Swapping "\r" for "\n" keeps the length unchanged, so match offsets in chatStr stay
        // valid as offsets into spannable.
        String chatStr = spannable.toString().replace("\r", "\n");

        Matcher matcher = PATTERN.matcher(chatStr);
        while (matcher.find()) {
            String key = chatStr.substring(matcher.start(), matcher.end());
            EmoItem emo = getMatchedItem(key);
            if (emo == null) {
                continue;
            }

            // skip codes that already carry an image span
            if (alreadyExists(emo, spannable, matcher.start())) {
                continue;
            }

            // replace emo text with emo image
            int width = (int)(textView.getTextSize() * factor);
            Drawable drawable =
                    textView.getResources()
                            .getDrawable(emo.getResId());
            drawable.setBounds(0,
                               0,
                               width,
                               width);
            // Stores the code as the span source, which alreadyExists compares against on later
            // passes.
            ImageSpan span = new ImageSpan(drawable, emo.getText());
            // The span covers exactly the code's characters and the text stays in spannable, so
            // copying the text still yields the code.
            spannable.setSpan(span,
                              matcher.start(),
                              matcher.start() + emo.getText().length(),
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Rewrites each registered code that has an alternate resource into that resource's string and
     * returns plain text; null or empty input gives "".
     */
    public String transform(Context context, String pContent) {
        if (TextUtils.isEmpty(pContent)) {
            return "";
        }

        String chatStr = pContent;
        Matcher matcher = PATTERN.matcher(pContent);

        while (matcher.find()) {
            String key = pContent.substring(matcher.start(), matcher.end());
            EmoItem emo = getMatchedItem(key);
            // Items from addEmoticon use the two-argument constructor, so their altResId is 0 and
            // they are skipped here.
            if (emo == null || emo.getAltResId() == 0) {
                continue;
            }

            // String.replace rewrites every occurrence in chatStr at once, so a code that appears
            // twice is fully replaced on its first match; matching still runs over the unchanged
            // pContent.
            chatStr = chatStr.replace(emo.getText(),
                                      context.getString(emo.getAltResId()));
        }
        return chatStr;
    }
}
