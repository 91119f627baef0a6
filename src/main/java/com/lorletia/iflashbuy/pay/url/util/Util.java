/*
 * Combines a lazily created singleton, an MD5 digest of a string returned as 32 lowercase hex
 * characters, and helpers for showing and dismissing an Android ProgressDialog. Hashing runs md5,
 * then toWordArray packs characters into little-endian 32-bit words, then md5Core pads the array
 * and runs each 16-word block through four rounds built on md5Common, rotateLeft and add, then
 * toHexString. The charSize and upperCase fields are read by the hashing steps and never
 * reassigned after construction. The dialog helpers return the dialog so callers can reuse and
 * later dismiss it.
 */
package com.lorletia.iflashbuy.pay.url.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class Util
{
    /**
     * Private so instances come only from getInstance.
     */
    private Util()
    {
    }

    /**
     * Fixed at 0, so toHexString always emits lowercase digits.
     */
    private int upperCase = 0;
    /**
     * Bits taken from each character: toWordArray keeps only the low byte of each char, so the
     * digest matches MD5 of the ISO-8859-1 bytes only for characters up to U+00FF.
     */
    private int charSize = 8;
    /**
     * volatile so a thread that sees a non-null reference also sees the constructor's finished
     * writes, which the double-checked locking in getInstance relies on.
     */
    private volatile static Util instance;
    /**
     * The first check skips locking once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each building one. Calls made while it is still
     * null pause 300 ms first, and an interrupt there is caught and printed.
     */
    public static Util getInstance(){
        try {
            if (instance==null) {
                Thread.sleep(300);
                synchronized (Util.class) {
                    if (instance == null) {
                        instance = new Util();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Second-round function: takes c's bit where d is 0 and b's bit where d is 1; x ^ 0xFFFFFFFF
     * is ~x.
     */
    public int roundG(int a, int b, int c,
                      int d, int x, int s, int t)
    {
        return md5Common(b & d | c & (d ^ 0xFFFFFFFF),
                a, b, x, s, t);
    }

    /**
     * Puts character k into word k/4 at bit offset 8·(k%4), low byte first. The array ends one
     * word short of a whole 16-word block: for "abc", bitLength 24 gives ((24+64)>>>9<<4)+15 = 15
     * words, leaving index 14 free for md5Core's length word.
     */
    public int[] toWordArray(String text)
    {
        int length = text.length();
        int bitLength = length * this.charSize;
        int wordCount = (bitLength + 64 >>> 9 << 4) + 14 + 1;
        int[] words = new int[wordCount];
        int mask = (1 << this.charSize) - 1;
        for (int m = 0; m < text.length() * this.charSize;
             m += this.charSize)
            words[(m >> 5)] |= (charAt(text, m / this.charSize) & mask) << m % 32;
        return words;
    }

    /**
     * Fourth-round function: c ^ (b | ~d).
     */
    public int roundI(int a, int b, int c, int d,
                      int x, int s, int t)
    {
        return md5Common(c ^ (d ^ 0xFFFFFFFF | b),
                a, b, x, s, t);
    }

    /**
     * True for null, "" and text that trims to empty such as "  \t"; trim strips every char at or
     * below U+0020.
     */
    public boolean isBlank(String text)
    {
        return (text == null) || ("".equals(text.trim())) || (TextUtils.isEmpty(text.trim()));
    }

    /**
     * Third-round function: bitwise parity of b, c and d.
     */
    public int roundH(int a, int b, int c,
                      int d, int x, int s, int t)
    {
        return md5Common(c ^ b ^ d, a,
                b, x, s, t);
    }

    /**
     * An empty string still gets one padded block and yields 32 hex characters.
     */
    public String md5(String text)
    {
        return toHexString(md5Core(toWordArray(text), text
                .length() * this.charSize));
    }

    /**
     * Reads each word low byte first and writes each byte as high nibble, then low nibble, so
     * 0x00000012 becomes "12000000"; four words give 32 characters.
     */
    public String toHexString(int[] words)
    {
        String hex = "";
        String digits;
        if (this.upperCase == 1)
            digits = "0123456789ABCDEF";
        else
            digits = "0123456789abcdef";
        for (int i = 0; i < words.length * 4; i++)
        {
            hex = hex
                    + digits.charAt(words[(i >> 2)] >> i % 4 * 8 + 4 & 0xF)
                    + digits.charAt(words[(i >> 2)] >> i % 4 * 8 & 0xF);
        }
        return hex;
    }

    /**
     * Pads and hashes words in place, so the array must come from toWordArray with the matching
     * bitLength, or the indexes run out of range. For "abc" (bitLength 24), the 0x80 marker goes
     * into word 0 at shift 24, 24 goes into word 14, and the loop runs once with n = 0.
     */
    public int[] md5Core(int[] words, int bitLength)
    {
        // Sets the single 1 bit that must directly follow the message bits.
        words[(bitLength >> 5)] |= 128 << bitLength % 32;
        // Only the low 32 bits of the length are stored; the high length word is the missing x15,
        // read as zero.
        words[((bitLength + 64 >>> 9 << 4) + 14)] = bitLength;
        // Fixed starting chaining values; each block's output is added back onto the state it
        // started from.
        int a = 1732584193;
        int b = -271733879;
        int c = -1732584194;
        int d = 271733878;
        // One pass per 16-word block, carrying a, b, c and d forward so each block depends on all
        // earlier ones.
        for (int n = 0; n < words.length; n += 16)
        {
            int oldA = a;
            int oldB = b;
            int oldC = c;
            int oldD = d;
            // the word array ends one word short of the last block; that missing word counts as zero
            int x15 = (words.length == n + 15) ? 0 : words[(n + 15)];
            // Round one takes words in message order with shifts 7, 12, 17 and 22, while the
            // target register cycles a, d, c, b.
            a = roundF(a, b, c, d, words[(n + 0)], 7, -680876936);
            d = roundF(d, a, b, c, words[(n + 1)], 12, -389564586);
            c = roundF(c, d, a, b, words[(n + 2)], 17, 606105819);
            b = roundF(b, c, d, a, words[(n + 3)], 22, -1044525330);
            a = roundF(a, b, c, d, words[(n + 4)], 7, -176418897);
            d = roundF(d, a, b, c, words[(n + 5)], 12, 1200080426);
            c = roundF(c, d, a, b, words[(n + 6)], 17, -1473231341);
            b = roundF(b, c, d, a, words[(n + 7)], 22, -45705983);
            a = roundF(a, b, c, d, words[(n + 8)], 7, 1770035416);
            d = roundF(d, a, b, c, words[(n + 9)], 12, -1958414417);
            c = roundF(c, d, a, b, words[(n + 10)], 17, -42063);
            b = roundF(b, c, d, a, words[(n + 11)], 22, -1990404162);
            a = roundF(a, b, c, d, words[(n + 12)], 7, 1804603682);
            d = roundF(d, a, b, c, words[(n + 13)], 12, -40341101);
            c = roundF(c, d, a, b, words[(n + 14)], 17, -1502002290);

            b = roundF(b, c, d, a, x15, 22, 1236535329);

            // Round two reads words starting at 1 and stepping by 5 mod 16: 1, 6, 11, 0 and so on.
            a = roundG(a, b, c, d, words[(n + 1)], 5, -165796510);
            d = roundG(d, a, b, c, words[(n + 6)], 9, -1069501632);
            c = roundG(c, d, a, b, words[(n + 11)], 14, 643717713);
            b = roundG(b, c, d, a, words[(n + 0)], 20, -373897302);
            a = roundG(a, b, c, d, words[(n + 5)], 5, -701558691);
            d = roundG(d, a, b, c, words[(n + 10)], 9, 38016083);
            c = roundG(c, d, a, b, x15, 14, -660478335);
            b = roundG(b, c, d, a, words[(n + 4)], 20, -405537848);
            a = roundG(a, b, c, d, words[(n + 9)], 5, 568446438);
            d = roundG(d, a, b, c, words[(n + 14)], 9, -1019803690);
            c = roundG(c, d, a, b, words[(n + 3)], 14, -187363961);
            b = roundG(b, c, d, a, words[(n + 8)], 20, 1163531501);
            a = roundG(a, b, c, d, words[(n + 13)], 5, -1444681467);
            d = roundG(d, a, b, c, words[(n + 2)], 9, -51403784);
            c = roundG(c, d, a, b, words[(n + 7)], 14, 1735328473);
            b = roundG(b, c, d, a, words[(n + 12)], 20, -1926607734);

            // Round three starts at word 5 and steps by 3 mod 16.
            a = roundH(a, b, c, d, words[(n + 5)], 4, -378558);
            d = roundH(d, a, b, c, words[(n + 8)], 11, -2022574463);
            c = roundH(c, d, a, b, words[(n + 11)], 16, 1839030562);
            b = roundH(b, c, d, a, words[(n + 14)], 23, -35309556);
            a = roundH(a, b, c, d, words[(n + 1)], 4, -1530992060);
            d = roundH(d, a, b, c, words[(n + 4)], 11, 1272893353);
            c = roundH(c, d, a, b, words[(n + 7)], 16, -155497632);
            b = roundH(b, c, d, a, words[(n + 10)], 23, -1094730640);
            a = roundH(a, b, c, d, words[(n + 13)], 4, 681279174);
            d = roundH(d, a, b, c, words[(n + 0)], 11, -358537222);
            c = roundH(c, d, a, b, words[(n + 3)], 16, -722521979);
            b = roundH(b, c, d, a, words[(n + 6)], 23, 76029189);
            a = roundH(a, b, c, d, words[(n + 9)], 4, -640364487);
            d = roundH(d, a, b, c, words[(n + 12)], 11, -421815835);
            c = roundH(c, d, a, b, x15, 16, 530742520);
            b = roundH(b, c, d, a, words[(n + 2)], 23, -995338651);

            // Round four starts at word 0 and steps by 7 mod 16.
            a = roundI(a, b, c, d, words[(n + 0)], 6, -198630844);
            d = roundI(d, a, b, c, words[(n + 7)], 10, 1126891415);
            c = roundI(c, d, a, b, words[(n + 14)], 15, -1416354905);
            b = roundI(b, c, d, a, words[(n + 5)], 21, -57434055);
            a = roundI(a, b, c, d, words[(n + 12)], 6, 1700485571);
            d = roundI(d, a, b, c, words[(n + 3)], 10, -1894986606);
            c = roundI(c, d, a, b, words[(n + 10)], 15, -1051523);
            b = roundI(b, c, d, a, words[(n + 1)], 21, -2054922799);
            a = roundI(a, b, c, d, words[(n + 8)], 6, 1873313359);
            d = roundI(d, a, b, c, x15, 10, -30611744);
            c = roundI(c, d, a, b, words[(n + 6)], 15, -1560198380);
            b = roundI(b, c, d, a, words[(n + 13)], 21, 1309151649);
            a = roundI(a, b, c, d, words[(n + 4)], 6, -145523070);
            d = roundI(d, a, b, c, words[(n + 11)], 10, -1120210379);
            c = roundI(c, d, a, b, words[(n + 2)], 15, 718787259);
            b = roundI(b, c, d, a, words[(n + 9)], 21, -343485551);

            // Adds the saved state back modulo 2^32.
            a = add(a, oldA);
            b = add(b, oldB);
            c = add(c, oldC);
            d = add(d, oldD);
        }
        // Digest order a, b, c, d matches toHexString's left-to-right output.
        int[] digest = new int[4];
        digest[3] = d;
        digest[2] = c;
        digest[1] = b;
        digest[0] = a;
        return digest;
    }

    /**
     * Shared step: b + rotateLeft(a + q + x + t, s), all modulo 2^32, where q is the round
     * function's output and t the step constant.
     */
    public int md5Common(int q, int a, int b,
                         int x, int s, int t)
    {
        return add(
                rotateLeft(
                        add(add(a, q),
                                add(x, t)), s),
                b);
    }

    /**
     * First-round function: selects c's bit where b is 1 and d's bit where b is 0.
     */
    public int roundF(int a, int b, int c,
                      int d, int x, int s, int t)
    {
        return md5Common(c & b | d
                & (b ^ 0xFFFFFFFF), a, b, x,
                s, t);
    }

    /**
     * Returns the UTF-16 code unit; toWordArray masks it to charSize bits.
     */
    public int charAt(String text, int index)
    {
        return text.charAt(index);
    }

    /**
     * A resource id of -1 means no text for that part; with a null context getString2 returns
     * null, which isBlank treats as blank.
     */
    public ProgressDialog showProgressDialog(Context context, int titleId, int messageId, boolean indeterminate, boolean cancelable, ProgressDialog dialog)
    {
        String title = "";
        if (-1 != titleId)
            title = getString2(context, titleId);
        String message = "";
        if (-1 != messageId)
            message = getString2(context, messageId);
        return showProgressDialog(context, title, message, indeterminate, cancelable, dialog);
    }

    public String getString2(Context context, int resId)
    {
        if (context == null)
            return null;
        return context.getResources().getString(resId);
    }

    /**
     * Reuses the given dialog or creates one; callers keep the returned instance to pass back in
     * and to dismiss. A blank title or message leaves the earlier text, so a reused dialog keeps
     * its old wording.
     */
    @SuppressWarnings("deprecation")
    public ProgressDialog showProgressDialog(Context context, String title, String message, boolean indeterminate, boolean cancelable, ProgressDialog dialog)
    {
        if (dialog == null)
            dialog = new ProgressDialog(context);
        // 0 is ProgressDialog.STYLE_SPINNER.
        dialog.setProgressStyle(0);
        dialog.setCancelable(cancelable);
        dialog.setIndeterminate(indeterminate);
        if (!(isBlank(title)))
            dialog.setTitle(title);
        if (!(isBlank(message)))
            dialog.setMessage(message);
        // Showing only when hidden lets repeated calls update the text without calling show again.
        if (!dialog.isShowing())
            dialog.show();
        return dialog;
    }

    /**
     * Does nothing for null or for a dialog that is not showing.
     */
    public void dismissDialog(Dialog dialog)
    {
        if ((dialog != null) && (dialog.isShowing()))
            dialog.dismiss();
    }

    /**
     * The minus binds before >>>, so this is (value >>> (32 - shift)) | (value << shift); for
     * example rotateLeft(0x80000001, 1) = 0x00000003.
     */
    public int rotateLeft(int value, int shift)
    {
        return value >>> 32 - shift | value << shift;
    }

    /**
     * Adds as two 16-bit halves, feeding the low carry into the high half, which gives (x + y) mod
     * 2^32; for example add(0xFFFFFFFF, 1): low = 0x10000, high = -1 + 0 + 1 = 0, result 0.
     */
    public int add(int x, int y)
    {
        int low = (x & 0xFFFF) + (y & 0xFFFF);
        int high = (x >> 16) + (y >> 16) + (low >> 16);
        return high << 16 | low & 0xFFFF;
    }
}
