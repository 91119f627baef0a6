/*
 * Static helpers for Android screens and input. They convert units and read screen size through
 * display metrics, check usernames, phone numbers and passwords with patterns, control the soft
 * keyboard, and query network, foreground and emulator status. The rest split and mask strings,
 * build sized price text, and parse numbers with fallbacks. Shared state is limited to the
 * throttle timestamp and the two screen-size caches, which fill on first use and are then reused.
 * limitInputLength installs a watcher that keeps reacting to edits after it returns.
 */
package com.lorletia.iflashbuy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Time of the last isThrottled call that returned false; it starts at 0, so the first call
     * passes.
     */
    private static long lastCheckTime;
    /**
     * Zero means not read yet; the first non-zero reading is kept for the life of the process.
     */
    private static int cachedScreenHeight;
    private static int cachedScreenWidth;

    /**
     * Paths probed by isEmulator; if any one exists, the device counts as an emulator.
     */
    private static String[] emulatorFilePaths = new String[]{
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10 dp at
     * density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * scaledDensity includes the user's font-size setting, so the same sp value can give different
     * pixel counts.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context mContext) {
        if (0 == cachedScreenWidth) {
            cachedScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        return cachedScreenWidth;
    }

    public static int getScreenHeight(Context mContext) {
        if (0 == cachedScreenHeight) {
            cachedScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        }
        return cachedScreenHeight;
    }

    /**
     * Returns true when under 1000 ms have passed since the last accepted call. Unlike ClickUtils,
     * a rejected call leaves the timestamp unchanged, so the first call after a full second
     * passes.
     */
    public static boolean isThrottled() {
        long time = System.currentTimeMillis();
        if (time - lastCheckTime < 1000) {
            return true;
        }
        lastCheckTime = time;
        return false;
    }

    /**
     * Accepts either 2–16 CJK ideographs in U+4E00–U+9FA5 or 2–16 word characters (letters,
     * digits, underscore); a mix such as 张三abc matches neither branch.
     */
    public static boolean isValidUsername(String username) {
        return username.matches("^(([\\u4e00-\\u9fa5]{2,16})|(\\w{2,16}))$");
    }

    /**
     * matches() needs the whole string: 11 digits, starting with 1, then one of 3, 4, 5, 7 or 8.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        return phoneNumber.matches("[1][34578]\\d{9}");
    }

    public static boolean isPasswordLengthValid(String password) {
        return 6 <= password.length() && password.length() <= 20;
    }

    /**
     * Counts how many of four kinds appear: digit, lowercase letter, uppercase letter, and a
     * symbol from the ASCII and full-width list. At least two are needed, so abc123 passes and
     * abcdef fails.
     */
    public static boolean isComplexPassword(String password) {
        int count = 0;
        if (Pattern.compile(".*[0-9]+.*").matcher(password).find()) {
            count++;
        }
        if (Pattern.compile(".*[a-z]+.*").matcher(password).find()) {
            count++;
        }
        if (Pattern.compile(".*[A-Z]+.*").matcher(password).find()) {
            count++;
        }
        if (Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(password).find()) {
            count++;
        }
        return count >= 2;
    }

    /**
     * Does nothing unless the activity has a focused view; the passed view is the one handed to
     * the input method.
     */
    public static void showKeyboard(Activity activity, View mEtSearch) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            manager.showSoftInput(mEtSearch, 0);
        }
    }

    /**
     * Uses the focused view's window token, so nothing happens when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * No active network (null info) counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static boolean isFiveChars(String startNum) {
        int length = startNum.length();
        return length == 5;
    }

    /**
     * Scale relative to a 480x800 base, taking the smaller axis so both fit; 1080x1920 gives
     * min(2.25, 2.4), which is 2.25.
     */
    public static float getScaleFactor(Context context) {
        float widthScale = context.getResources().getDisplayMetrics().widthPixels / 480f;
        float heightScale = context.getResources().getDisplayMetrics().heightPixels / 800f;
        return Math.min(widthScale, heightScale);
    }

    /**
     * Width in display cells: ASCII counts one and every other char counts two, so ab中 gives 4 and
     * null gives 0.
     */
    public static int getStringWidth(String s) {
        int width = 0;
        if (s == null) {
            return width;
        } else {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                width++;
                if (!isAsciiChar(chars[i])) {
                    width++;
                }
            }
        }
        return width;
    }

    /**
     * char is unsigned, so c / 128 is zero exactly when c is below 128.
     */
    public static boolean isAsciiChar(char c) {
        return (c / 128 == 0);
    }

    /**
     * Appends a space after every element, the last one included: {"a","b"} gives "a b ", and an
     * empty array gives "".
     */
    public static String joinWithSpaces(String[] strings) {
        String joined = "";
        for (String str : strings) {
            joined += str + " ";
        }
        return joined;
    }

    /**
     * For 11 or more chars, keeps indexes 0–2 and everything from index 7, replacing indexes 3–6
     * with four asterisks: 13812345678 gives 138****5678. Shorter input is returned unchanged.
     */
    public static String maskPhoneNumber(String phoneNum) {
        int length = phoneNum.length();
        if (length >= 11) {
            String plusText = phoneNum.substring(0, 3);
            String lastText = phoneNum.substring(7, phoneNum.length());
            return plusText + "****" + lastText;
        }
        return phoneNum;
    }

    /**
     * Looks for a running process whose name equals the package name and whose importance is
     * foreground; a null process list gives false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input gives an empty list. String.split drops trailing empty pieces but keeps
     * inner ones, so a;;b; gives [a, "", b].
     */
    public static List<String> splitBySemicolon(String tag) {
        List<String> stringArr = new ArrayList<String>();
        if (!TextUtils.isEmpty(tag)) {
            String[] tagAttr = tag.split(";");
            if (tagAttr != null) {
                for (String as : tagAttr) {
                    stringArr.add(as);
                }
            }
        }
        return stringArr;
    }

    /**
     * Builds a number in [1, 2) times 10^(length+1), removes the decimal point and takes the chars
     * after the leading 1. For length 4 and a random value of 0.2345678, this gives 123456.78,
     * then 12345678, then 2345.
     */
    public static String generateRandomCode(int length) {
        Random random = new Random();
        double pross = (1 + random.nextDouble()) * Math.pow(10, length + 1);
        String fixLenthString = String.valueOf(pross);
        return fixLenthString.replace(".", "").substring(1, length + 1);
    }

    /**
     * Installs a watcher that reacts on every text change, so call it once per field.
     */
    public static void limitInputLength(final Context context, final EditText editText, final int maxLength) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both checks work on the trimmed text, so any setText below also drops leading
                // and trailing spaces.
                String editable = s.toString().trim();
                if (editable.contains("<") || editable.contains(">")) {
                    // setText fires this callback again with the new text, which is then checked
                    // once more.
                    editText.setText(editable.replaceAll("<", "").replaceAll(">", ""));
                    editText.setSelection(editText.getText().length());
                    ToastUtils.showToast(context, "不可输入字符<>");
                    return;
                } else {
                    // Printable ASCII counts as one, anything else as two
                    int strLen = 0;
                    for (int i = 0; i < editable.length(); i++) {
                        char c = editable.charAt(i);
                        // Chars 32–122 weigh one, while others, including { | } ~ and CJK, weigh
                        // two.
                        if (c >= 32 && c <= 122) {
                            strLen += 1;
                        } else {
                            strLen += 2;
                        }
                        if (strLen <= maxLength) {
                            continue;
                        }
                        // Cuts as many chars from the end as this change inserted. With maxLength
                        // 10, abcdefghi (9) plus a pasted 中 (weight 2, count 1) totals 11 and is
                        // cut back to abcdefghi.
                        String limited = editable.substring(0, Math.max(0, editable.length() - count));
                        editText.setText(limited);
                        editText.setSelection(limited.length());
                        Toast.makeText(context, "超过最大字符数！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Locale.US keeps the decimal separator a dot. Spans are in dp: the ¥ and the decimals get
     * textSize2 and the integer part gets textSize. For 12.5 with isDecimal, ¥ 12.50 gets [0,1)
     * small, [2,4) large and [5,7) small.
     */
    public static void setPriceText(TextView textView, double sp, int textSize, int textSize2, boolean isDecimal) {
        String price = (isDecimal ? "¥ " : "") + String.format(Locale.US, "%.2f", sp);
        SpannableString spannableString = new SpannableString(price);
        int index = price.indexOf(".");
        if (isDecimal) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize2, true);
            spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(textSize, true);
        spannableString.setSpan(sizeSpan1, isDecimal ? 2 : 0, index > 0 ? index : 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(textSize2, true);
        spannableString.setSpan(sizeSpan2, index + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Positions depend on exactly two decimals. For ¥ 12.50~¥ 8.00, the first dot is at 4. [5,10)
     * covers 50~¥ and a space at textSize2, [10,11) covers 8 at textSize, and [12,14) covers 00 at
     * textSize2.
     */
    public static void setPriceRangeText(TextView textView, double minPrice, double maxPrice, int textSize, int textSize2) {
        String price = "¥ " + String.format(Locale.US, "%.2f", minPrice) + "~¥ " + String.format(Locale.US, "%.2f", maxPrice);
        SpannableString spannableString = new SpannableString(price);
        int index = price.indexOf(".");
        int lastIndex = price.lastIndexOf(".");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize2, true);
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(textSize, true);
        spannableString.setSpan(sizeSpan1, 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(textSize2, true);
        spannableString.setSpan(sizeSpan2, index + 1, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(textSize, true);
        spannableString.setSpan(sizeSpan3, index + 6, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan4 = new AbsoluteSizeSpan(textSize2, true);
        spannableString.setSpan(sizeSpan4, lastIndex + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * When integer parsing fails, falls back to parsing a double and casting, which truncates
     * toward zero. So 3.9 gives 3, 1e10 clamps to 2147483647, and unparsable input or null gives
     * the default.
     */
    public static int parseIntOrDefault(String timeoutStr, int defalut) {
        int value = defalut;
        try {
            value = Integer.parseInt(timeoutStr);
        } catch (Exception e) {
            value = (int) parseDoubleOrDefault(timeoutStr, value);
        }
        return value;
    }

    /**
     * Any exception, null input included, leaves the default in place.
     */
    public static double parseDoubleOrDefault(String timeoutStr, double defalut) {
        double value = defalut;
        try {
            value = Double.valueOf(timeoutStr);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * isActive() without arguments reports whether any view is served by the input method; the
     * window token comes from contentView.
     */
    public static void hideInputMethod(Context context, View contentView) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(contentView.getApplicationWindowToken(), 0);
        }
    }

    public static boolean isEmulator() {
        for (String file : emulatorFilePaths) {
            if (new File(file).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats in the default time zone as a 24-hour yyyy-MM-dd HH:mm:ss string.
     */
    public static String formatTimestamp(Long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long lt = new Long(timestamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    // True for control characters other than NUL, tab, LF and CR, and for any char above U+D7FF
    public static boolean isValidXmlChar(char c) {
        return c != 0x0 && c != 0x9 && c != 0xA && c != 0xD && (c < 0x20 || c > 0xD7FF)
                || (0xE000 <= c && c <= 0xFFFD)
                || (0x10000 <= c && c <= 0x10FFFF);
    }

    /**
     * Same splitting rules as splitBySemicolon, with a comma as the separator.
     */
    public static List<String> splitByComma(String tag) {
        List<String> stringArr = new ArrayList<String>();
        if (!TextUtils.isEmpty(tag)) {
            String[] tagAttr = tag.split(",");
            if (tagAttr != null) {
                for (String as : tagAttr) {
                    stringArr.add(as);
                }
            }
        }
        return stringArr;
    }

    /**
     * JSON 数组的每个元素转成字符串（对象元素为其 JSON 文本）；不是 JSON 数组时返回空列表
     */
    public static List<String> jsonArrayToList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Strings lose their quotes, nested values become JSON text, and JSON null gives
                // the text null; elements read before a failure stay in the list.
                list.add(array.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
