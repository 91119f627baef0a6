package com.lorletia.iflashbuy.widget.sort;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 品牌、店铺按首字母排序后与右侧字母条同序（"☆" 最前、A~Z、"#" 最后）; 手指按到字母条某行时
 * 回调该字母并在悬浮块显示, 抬起后隐藏
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarPinyinOrderTest {

    private static Item item(String letter) {
        Item item = new Item();
        item.setLetter(letter);
        return item;
    }

    @Test
    public void sortedLettersFollowSideBarOrder() {
        List<Item> items = new ArrayList<>();
        for (String letter : Arrays.asList("#", "Z", "B", "☆", "A", "B", "M", "#")) {
            items.add(item(letter));
        }
        Collections.sort(items, new PinyinComparator());

        List<String> sorted = new ArrayList<>();
        for (Item item : items) {
            sorted.add(item.getLetter());
        }
        assertEquals(Arrays.asList("☆", "A", "B", "B", "M", "Z", "#", "#"), sorted);
        int previous = -1;
        for (String letter : sorted) {
            int index = Arrays.asList(SideBar.LETTERS).indexOf(letter);
            assertTrue(index >= previous);
            previous = index;
        }
    }

    @Test
    public void touchingSideBarReportsLetterAndShowsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        SideBar sideBar = new SideBar(activity);
        TextView dialog = new TextView(activity);
        root.addView(sideBar, new LinearLayout.LayoutParams(30, SideBar.LETTERS.length * 20));
        root.addView(dialog);
        activity.setContentView(root);
        shadowOf(getMainLooper()).idle();

        List<String> touched = new ArrayList<>();
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(touched::add);

        long now = SystemClock.uptimeMillis();
        // 每个字母占 20px: 第 3 行（序号 2）为 "B", 第 28 行为 "#"
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * 20 + 5, 0));
        assertEquals("B", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 2 * 20 + 15, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, 27 * 20 + 5, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 10, 27 * 20 + 5, 0));

        assertEquals(Arrays.asList("B", "#"), touched);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
