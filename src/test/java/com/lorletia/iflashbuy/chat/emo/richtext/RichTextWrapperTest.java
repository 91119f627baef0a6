package com.lorletia.iflashbuy.chat.emo.richtext;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.emo.emoticon.small.EmoticonFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 聊天消息里的表情代码显示为表情图: 装上过滤后设置的文字中每个已知代码换成一个 ImageSpan,
 * 未知代码保留为文字; 列表复用同一个 TextView 时按新消息重新处理
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichTextWrapperTest {

    private static ImageSpan[] spans(TextView textView) {
        CharSequence text = textView.getText();
        return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
    }

    private static void bind(TextView textView, String message) {
        // 与聊天列表的 Adapter 相同: 每次绑定新建包装再设置文字
        new RichTextWrapper(textView).setRichTextFilterFactory(
                new RichTextFilterFactory(new EmoticonFilter(EmoticonFilter.IconSize.SMALL)));
        textView.setText(message);
    }

    @Test
    public void emoticonCodesBecomeImagesOncePerCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView row = new TextView(activity);

        bind(row, "你好[01kb]");
        assertEquals(1, spans(row).length);
        assertEquals("[01kb]", spans(row)[0].getSource());

        bind(row, "[02kb]好的[03kb][99kb]");
        ImageSpan[] images = spans(row);
        assertEquals(2, images.length);
        assertEquals("[02kb]好的[03kb][99kb]", row.getText().toString());
    }

    private static WeakReference<TextView> boundRow(Activity activity) {
        TextView row = new TextView(activity);
        bind(row, "你好[01kb]");
        return new WeakReference<>(row);
    }

    @Test
    public void wrappedTextViewIsCollectedOnceNothingHoldsIt() throws InterruptedException {
        // 关闭的聊天界面里装过过滤的 TextView 不再被别处引用时应能回收
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        WeakReference<TextView> row = boundRow(screen.get());
        screen.pause().stop().destroy();
        for (int i = 0; i < 100 && row.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(row.get());
    }
}
