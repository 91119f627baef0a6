package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名校验: 把应用签名证书的 SHA-1 指纹(形如 "3E:72:...:6C")与调用方给出的指纹比较
 */
public class SignCheck {

    private Context context;
    private String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * 获取应用签名证书的 SHA-1 指纹, 取不到时返回 null
     */
    public String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    builder.append(':');
                }
                builder.append(String.format("%02X", digest[i] & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 指纹一致返回 true
     */
    public boolean verify() {
        String cer = getCertificateSHA1Fingerprint();
        return cer != null && realCer != null && realCer.trim().equalsIgnoreCase(cer);
    }
}
