package com.lorletia.iflashbuy.pay.url.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Holds an MD5 implementation over 8-bit chars plus progress-dialog helpers, all used through one
 * shared instance.
 */
public class Util
{
    private Util()
    {
    }

    private int upperCase = 0;
    private int charSize = 8;
    /**
     * volatile lets the double check in getInstance see a fully built instance from other threads.
     */
    private volatile static Util instance;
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
            // An interrupted sleep lands here and can leave instance null, so callers may get null
            // back.
            e.printStackTrace();
        }
        return instance;
    }

    public int roundG(int paramInt1, int paramInt2, int paramInt3,
                      int paramInt4, int paramInt5, int paramInt6, int paramInt7)
    {
        // Computes (b & d) | (c & ~d); XOR with 0xFFFFFFFF is a bitwise NOT.
        return md5Common(paramInt2 & paramInt4 | paramInt3 & (paramInt4 ^ 0xFFFFFFFF),
                paramInt1, paramInt2, paramInt5, paramInt6, paramInt7);
    }

    public int[] toWordArray(String paramString)
    {
        int i = paramString.length();
        int j = i * this.charSize;
        // This is one word short of the padded size. For 3 chars, 24 bits give (88 >>> 9 << 4) +
        // 15 = 15 words, and 56 chars give 31.
        int n = (j + 64 >>> 9 << 4) + 14 + 1;
        int[] arrayOfInt = new int[n];
        // Only the low 8 bits of each char are packed; anything above 0xFF is dropped.
        int k = (1 << this.charSize) - 1;
        // Packing is little-endian: char c goes into word c / 4 at bit 8 * (c % 4).
        for (int m = 0; m < paramString.length() * this.charSize;
             m += this.charSize)
            arrayOfInt[(m >> 5)] |= (charAt(paramString, m / this.charSize) & k) << m % 32;
        return arrayOfInt;
    }

    public int roundI(int paramInt1, int paramInt2, int paramInt3, int paramInt4,
                      int paramInt5, int paramInt6, int paramInt7)
    {
        // Computes c ^ (b | ~d).
        return md5Common(paramInt3 ^ (paramInt4 ^ 0xFFFFFFFF | paramInt2),
                paramInt1, paramInt2, paramInt5, paramInt6, paramInt7);
    }

    public boolean isBlank(String paramString)
    {
        // Null, empty and whitespace-only strings all count as blank.
        return (paramString == null) || ("".equals(paramString.trim())) || (TextUtils.isEmpty(paramString.trim()));
    }

    public int roundH(int paramInt1, int paramInt2, int paramInt3,
                      int paramInt4, int paramInt5, int paramInt6, int paramInt7)
    {
        // Computes b ^ c ^ d.
        return md5Common(paramInt3 ^ paramInt2 ^ paramInt4, paramInt1,
                paramInt2, paramInt5, paramInt6, paramInt7);
    }

    public String md5(String paramString)
    {
        // The bit length is chars × 8, matching toWordArray; an empty string still gets 15 words
        // and hashes normally.
        return toHexString(md5Core(toWordArray(paramString), paramString
                .length() * this.charSize));
    }

    public String toHexString(int[] paramArrayOfInt)
    {
        String str1 = "";
        String str2;
        // upperCase set to 1 selects A-F digits; any other value gives lowercase.
        if (this.upperCase == 1)
            str2 = "0123456789ABCDEF";
        else
            str2 = "0123456789abcdef";
        // Each word prints its bytes low byte first, with the high nibble before the low one, so 4
        // words give 32 chars.
        for (int i = 0; i < paramArrayOfInt.length * 4; i++)
        {
            str1 = str1
                    + str2.charAt(paramArrayOfInt[(i >> 2)] >> i % 4 * 8 + 4 & 0xF)
                    + str2.charAt(paramArrayOfInt[(i >> 2)] >> i % 4 * 8 & 0xF);
        }
        return str1;
    }

    public int[] md5Core(int[] paramArrayOfInt, int paramInt)
    {
        // This writes into the caller's array, which must be sized as toWordArray sizes it. The
        // 0x80 marker lands right after the last char; for 3 chars that is the top byte of word 0.
        paramArrayOfInt[(paramInt >> 5)] |= 128 << paramInt % 32;
        // The bit length goes into word 14 of the last block, which for 3 chars is index 14.
        paramArrayOfInt[((paramInt + 64 >>> 9 << 4) + 14)] = paramInt;
        // These are the standard MD5 initial state words A, B, C and D.
        int i = 1732584193;
        int j = -271733879;
        int k = -1732584194;
        int m = 271733878;
        // One 64-step compression runs per 16-word block.
        for (int n = 0; n < paramArrayOfInt.length; n += 16)
        {
            // These are saved so each block's result can be added back after the four rounds.
            int i1 = i;
            int i2 = j;
            int i3 = k;
            int i4 = m;
            // the word array ends one word short of the last block; that missing word counts as zero
            int x15 = (paramArrayOfInt.length == n + 15) ? 0 : paramArrayOfInt[(n + 15)];
            // The four rounds use roundF, roundG, roundH and roundI with fixed word orders, shifts
            // and constants; changing any of them alters every hash.
            i = roundF(i, j, k, m, paramArrayOfInt[(n + 0)], 7, -680876936);
            m = roundF(m, i, j, k, paramArrayOfInt[(n + 1)], 12, -389564586);
            k = roundF(k, m, i, j, paramArrayOfInt[(n + 2)], 17, 606105819);
            j = roundF(j, k, m, i, paramArrayOfInt[(n + 3)], 22, -1044525330);
            i = roundF(i, j, k, m, paramArrayOfInt[(n + 4)], 7, -176418897);
            m = roundF(m, i, j, k, paramArrayOfInt[(n + 5)], 12, 1200080426);
            k = roundF(k, m, i, j, paramArrayOfInt[(n + 6)], 17, -1473231341);
            j = roundF(j, k, m, i, paramArrayOfInt[(n + 7)], 22, -45705983);
            i = roundF(i, j, k, m, paramArrayOfInt[(n + 8)], 7, 1770035416);
            m = roundF(m, i, j, k, paramArrayOfInt[(n + 9)], 12, -1958414417);
            k = roundF(k, m, i, j, paramArrayOfInt[(n + 10)], 17, -42063);
            j = roundF(j, k, m, i, paramArrayOfInt[(n + 11)], 22, -1990404162);
            i = roundF(i, j, k, m, paramArrayOfInt[(n + 12)], 7, 1804603682);
            m = roundF(m, i, j, k, paramArrayOfInt[(n + 13)], 12, -40341101);
            k = roundF(k, m, i, j, paramArrayOfInt[(n + 14)], 17, -1502002290);

            j = roundF(j, k, m, i, x15, 22, 1236535329);

            i = roundG(i, j, k, m, paramArrayOfInt[(n + 1)], 5, -165796510);
            m = roundG(m, i, j, k, paramArrayOfInt[(n + 6)], 9, -1069501632);
            k = roundG(k, m, i, j, paramArrayOfInt[(n + 11)], 14, 643717713);
            j = roundG(j, k, m, i, paramArrayOfInt[(n + 0)], 20, -373897302);
            i = roundG(i, j, k, m, paramArrayOfInt[(n + 5)], 5, -701558691);
            m = roundG(m, i, j, k, paramArrayOfInt[(n + 10)], 9, 38016083);
            k = roundG(k, m, i, j, x15, 14, -660478335);
            j = roundG(j, k, m, i, paramArrayOfInt[(n + 4)], 20, -405537848);
            i = roundG(i, j, k, m, paramArrayOfInt[(n + 9)], 5, 568446438);
            m = roundG(m, i, j, k, paramArrayOfInt[(n + 14)], 9, -1019803690);
            k = roundG(k, m, i, j, paramArrayOfInt[(n + 3)], 14, -187363961);
            j = roundG(j, k, m, i, paramArrayOfInt[(n + 8)], 20, 1163531501);
            i = roundG(i, j, k, m, paramArrayOfInt[(n + 13)], 5, -1444681467);
            m = roundG(m, i, j, k, paramArrayOfInt[(n + 2)], 9, -51403784);
            k = roundG(k, m, i, j, paramArrayOfInt[(n + 7)], 14, 1735328473);
            j = roundG(j, k, m, i, paramArrayOfInt[(n + 12)], 20, -1926607734);

            i = roundH(i, j, k, m, paramArrayOfInt[(n + 5)], 4, -378558);
            m = roundH(m, i, j, k, paramArrayOfInt[(n + 8)], 11, -2022574463);
            k = roundH(k, m, i, j, paramArrayOfInt[(n + 11)], 16, 1839030562);
            j = roundH(j, k, m, i, paramArrayOfInt[(n + 14)], 23, -35309556);
            i = roundH(i, j, k, m, paramArrayOfInt[(n + 1)], 4, -1530992060);
            m = roundH(m, i, j, k, paramArrayOfInt[(n + 4)], 11, 1272893353);
            k = roundH(k, m, i, j, paramArrayOfInt[(n + 7)], 16, -155497632);
            j = roundH(j, k, m, i, paramArrayOfInt[(n + 10)], 23, -1094730640);
            i = roundH(i, j, k, m, paramArrayOfInt[(n + 13)], 4, 681279174);
            m = roundH(m, i, j, k, paramArrayOfInt[(n + 0)], 11, -358537222);
            k = roundH(k, m, i, j, paramArrayOfInt[(n + 3)], 16, -722521979);
            j = roundH(j, k, m, i, paramArrayOfInt[(n + 6)], 23, 76029189);
            i = roundH(i, j, k, m, paramArrayOfInt[(n + 9)], 4, -640364487);
            m = roundH(m, i, j, k, paramArrayOfInt[(n + 12)], 11, -421815835);
            k = roundH(k, m, i, j, x15, 16, 530742520);
            j = roundH(j, k, m, i, paramArrayOfInt[(n + 2)], 23, -995338651);

            i = roundI(i, j, k, m, paramArrayOfInt[(n + 0)], 6, -198630844);
            m = roundI(m, i, j, k, paramArrayOfInt[(n + 7)], 10, 1126891415);
            k = roundI(k, m, i, j, paramArrayOfInt[(n + 14)], 15, -1416354905);
            j = roundI(j, k, m, i, paramArrayOfInt[(n + 5)], 21, -57434055);
            i = roundI(i, j, k, m, paramArrayOfInt[(n + 12)], 6, 1700485571);
            m = roundI(m, i, j, k, paramArrayOfInt[(n + 3)], 10, -1894986606);
            k = roundI(k, m, i, j, paramArrayOfInt[(n + 10)], 15, -1051523);
            j = roundI(j, k, m, i, paramArrayOfInt[(n + 1)], 21, -2054922799);
            i = roundI(i, j, k, m, paramArrayOfInt[(n + 8)], 6, 1873313359);
            m = roundI(m, i, j, k, x15, 10, -30611744);
            k = roundI(k, m, i, j, paramArrayOfInt[(n + 6)], 15, -1560198380);
            j = roundI(j, k, m, i, paramArrayOfInt[(n + 13)], 21, 1309151649);
            i = roundI(i, j, k, m, paramArrayOfInt[(n + 4)], 6, -145523070);
            m = roundI(m, i, j, k, paramArrayOfInt[(n + 11)], 10, -1120210379);
            k = roundI(k, m, i, j, paramArrayOfInt[(n + 2)], 15, 718787259);
            j = roundI(j, k, m, i, paramArrayOfInt[(n + 9)], 21, -343485551);

            i = add(i, i1);
            j = add(j, i2);
            k = add(k, i3);
            m = add(m, i4);
        }
        // The output order is A, B, C, D, which toHexString prints as the digest.
        int[] arrayOfInt = new int[4];
        arrayOfInt[3] = m;
        arrayOfInt[2] = k;
        arrayOfInt[1] = j;
        arrayOfInt[0] = i;
        return arrayOfInt;
    }

    public int md5Common(int paramInt1, int paramInt2, int paramInt3,
                         int paramInt4, int paramInt5, int paramInt6)
    {
        // Computes b + rotl(a + q + x + t, s), with the arguments ordered (q, a, b, x, s, t).
        return add(
                rotateLeft(
                        add(add(paramInt2, paramInt1),
                                add(paramInt4, paramInt6)), paramInt5),
                paramInt3);
    }

    public int roundF(int paramInt1, int paramInt2, int paramInt3,
                      int paramInt4, int paramInt5, int paramInt6, int paramInt7)
    {
        // Computes (b & c) | (~b & d).
        return md5Common(paramInt3 & paramInt2 | paramInt4
                & (paramInt2 ^ 0xFFFFFFFF), paramInt1, paramInt2, paramInt5,
                paramInt6, paramInt7);
    }

    public int charAt(String paramString, int paramInt)
    {
        return paramString.charAt(paramInt);
    }

    public ProgressDialog showProgressDialog(Context context, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2, ProgressDialog paramDialog)
    {
        String str1 = "";
        // A value of -1 means no resource: the text stays empty and is not set on the dialog.
        if (-1 != paramInt1)
            str1 = getString2(context, paramInt1);
        String str2 = "";
        if (-1 != paramInt2)
            str2 = getString2(context, paramInt2);
        return showProgressDialog(context, str1, str2, paramBoolean1, paramBoolean2, paramDialog);
    }

    public String getString2(Context context, int paramInt)
    {
        // A null context gives null, which isBlank treats as blank.
        if (context == null)
            return null;
        return context.getResources().getString(paramInt);
    }

    @SuppressWarnings("deprecation")
    public ProgressDialog showProgressDialog(Context context, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2, ProgressDialog paramDialog)
    {
        // Passing the earlier dialog back reuses it instead of stacking a new one; the return
        // value is what to pass next time.
        if (paramDialog == null)
            paramDialog = new ProgressDialog(context);
        // Style 0 is the spinner style.
        paramDialog.setProgressStyle(0);
        paramDialog.setCancelable(paramBoolean2);
        paramDialog.setIndeterminate(paramBoolean1);
        // Blank text leaves a reused dialog's previous title or message in place.
        if (!(isBlank(paramString1)))
            paramDialog.setTitle(paramString1);
        if (!(isBlank(paramString2)))
            paramDialog.setMessage(paramString2);
        // This guard keeps repeated calls from showing the same dialog twice.
        if (!paramDialog.isShowing())
            paramDialog.show();
        return paramDialog;
    }

    public void dismissDialog(Dialog paramDialog)
    {
        // Accepts null as well as dialogs that are already hidden.
        if ((paramDialog != null) && (paramDialog.isShowing()))
            paramDialog.dismiss();
    }

    public int rotateLeft(int paramInt1, int paramInt2)
    {
        // Java masks shift counts to 5 bits, so a shift of 0 returns the value unchanged.
        return paramInt1 >>> 32 - paramInt2 | paramInt1 << paramInt2;
    }

    public int add(int paramInt1, int paramInt2)
    {
        // Adds in 16-bit halves with carry, which equals wrapping int addition; for example,
        // add(0xFFFF, 1) = 0x10000.
        int i = (paramInt1 & 0xFFFF) + (paramInt2 & 0xFFFF);
        int j = (paramInt1 >> 16) + (paramInt2 >> 16) + (i >> 16);
        return j << 16 | i & 0xFFFF;
    }
}
