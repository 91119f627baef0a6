/*
 * Static helpers that pass work to other apps through intents (mail, dialer, SMS, browser,
 * gallery, camera, settings and a launcher shortcut), plus vibration and version and device
 * details read from the system. Every action helper catches its own exceptions. It returns true
 * once the start or broadcast call has returned and false otherwise, some after showing a Toast.
 * The pick and capture helpers use fixed request codes that the calling activity's
 * onActivityResult must match: 300 and 400 for picking, 100, 105 and 200 for capture, and 0 for
 * wireless settings. Capture also stores the output location under "media.file.path" for that
 * handler to read back.
 */
package com.lorletia.iflashbuy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;

import java.io.File;

public class SystemIntentUtils
{
    // send email to someone
    public static boolean sendEmail(Activity context, String toEmail,String url)
    {
        try
        {
            // toEmail is sent as the recipient, and the mail app leaves the subject to the user.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("mailto", toEmail, null));
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
            context.startActivity(intent);
            return true;
        }
        catch(ActivityNotFoundException e)
        {
            // This clause must come before the general Exception clause, or it would be
            // unreachable and fail to compile. It covers the case where no app handles mailto.
            Toast.makeText(context, "未能找到相关邮箱...", Toast.LENGTH_LONG).show();
        }
        catch(Exception e)
        {
            Toast.makeText(context, R.string.system_gmail_to_exception,Toast.LENGTH_LONG).show();
        }

        return false;
    }
    // dial phone to someone
    public static boolean dialPhone(Activity context, String phone)
    {
        try
        {
            Uri uri = Uri.parse("tel:"+phone);
            // ACTION_DIAL only opens the dialer with the number filled in. The user places the
            // call, so no call permission is needed.
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(it);
            return true;
        }
        catch(Exception e)
        {
            Toast.makeText(context, R.string.system_phone_to_exception,Toast.LENGTH_LONG).show();
        }

        return false;
    }
    /**
     * 震动
     * @param context
     * @param milliseconds
     */
    public static boolean vibrate(Activity context, String milliseconds)
    {
        try
        {
            Vibrator vibrator = (Vibrator)context.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            // A non-numeric duration throws NumberFormatException, which is caught below, and the
            // method returns false.
            vibrator.vibrate(Integer.parseInt(milliseconds));
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 调用系统相簿获取视频
     * @param context
     * @return
     */
    public static boolean pickVideo(Activity context)
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            context.startActivityForResult(intent, 400);
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "调用系统视频出错", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     *
     * @param context
     * @param phone
     * @param body
     * @return <false> if error
     */
    public static boolean sendSms(Activity context, String phone, String body)
    {
        try
        {
            Uri uri = Uri.parse("smsto:"+phone);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            // sms_body fills in the message text; the user still sends it.
            it.putExtra("sms_body", body);
            context.startActivity(it);
            return true;
        }
        catch(Exception e)
        {
            Toast.makeText(context, R.string.system_message_to_exception,Toast.LENGTH_LONG).show();
        }

        return false;
    }
    // open url to browser
    public static boolean openUrl(Activity context, String url)
    {
        try
        {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
            return true;
        }
        catch(Exception e)
        {
            Toast.makeText(context, R.string.system_gmail_to_exception, Toast.LENGTH_LONG).show();
        }

        return false;
    }

    /**
     * 在桌面添加快捷方式：名称为 item 的名称，点击后以 item 的地址作为 data 重新打开当前页面
     * （网页页面从 intent 的 data 读出要加载的地址）
     */
    public static boolean addShortcut(Activity context, com.lorletia.iflashbuy.entity.Item item)
    {
        try
        {
            Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
            // The shortcut reopens the calling activity's own class, with the item URL as its
            // data.
            shortcutIntent.setClass(context, context.getClass());
            Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            it.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.getName());
            it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // 图标用应用图标；清单没有图标时由桌面显示默认图标
            int icon = context.getApplicationInfo().icon;
            if (icon != 0) {
                it.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
            }
            // Asks the launcher not to add a second shortcut with the same name. The true returned
            // below only means the broadcast went out, not that an icon was added.
            it.putExtra("duplicate", false);
            context.sendBroadcast(it);
            return true;
        }
        catch(Exception e)
        {
            Log.e("SystemIntentUtils", "addShortcut failed", e);
        }

        return false;
    }


    /**
     * 调用系统相簿获取
     * @param context
     * @return
     */
    public static boolean pickImage(Activity context)
    {
        try
        {
            context.startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI),300);
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 打开系统无线设置
     * @param context
     * @return
     */
    public static boolean openWirelessSettings(Activity context)
    {
        try
        {
            context.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),0);
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取应用版本名称
     *
     * @param ctx
     * @return
     */
    public static String getVersionName(Context ctx) {
            if (ctx == null) {
                    return "";
            }

            String version = "";
            try {
                    PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                    version = packageInfo.versionName;
                    if (version != null && version.length() > 0) {
                    	// Drops everything from the first hyphen: "2.3.1-beta" becomes "2.3.1". A
                    	// missing versionName gives "".
                    	if(version.contains("-")){
                    		version = version.substring(0,version.indexOf("-"));
                    	}
                    } else {
                            version = "";
                    }

            } catch (Exception e) {
            	e.printStackTrace();
                    Log.e("VersionInfo", "Exception", e);
            }

            return version;
    }
    /**
     * 调用系统相机获取
     * @param context
     * @param type
     * @return
     */
    public static boolean captureMedia(Activity context,int type,boolean openSystemCamera)
    {
        try
        {
            // Type 2 records video; every other type takes a photo.
            if(type == 2)
            {
                Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri uri = FileUtils.getOutputUri(context,type);
                // The video branch stores the URI as a string and the photo branch stores an
                // absolute file path. So the stored value's form depends on the request code: 200
                // gives a URI, while 100 and 105 give a path.
                SharedPreferencesUtils.getInstance(context).commitString("media.file.path",uri.toString());
                capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                context.startActivityForResult(capture,  200);
            }else
            {
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no camera app resolves, nothing is launched and false is returned.
                if (capture.resolveActivity(context.getPackageManager()) != null) {
                    File videoFile = FileUtils.getOutputMediaFile(1);
                    // The camera app receives a URI from FileProvider7 rather than a path. The
                    // path is saved before launch so the result handler can open the file.
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(context, videoFile));
                    SharedPreferencesUtils.getInstance(context).commitString("media.file.path",videoFile.getAbsolutePath());
                    // openSystemCamera only changes the request code, 105 instead of 100, so the
                    // caller can tell the results apart.
                    if(!openSystemCamera)
                    {
                        context.startActivityForResult(capture,  100);
                    }else
                    {
                        context.startActivityForResult(capture,  105);
                    }

                } else {
                    return false;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context,"调用相机出错",Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * get android OS version
     * @return android OS version
     */
    public static String  getOsVersion(){
        // StartBitmapRunnable also sends this value, along with getDeviceModel, as request
        // parameters.
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * 获取应用版本号
     *
     * @param ctx
     * @return
     */
    public static int getVersionCode(Context ctx) {
        int version = 0;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
            // The method returns 0 when the package lookup fails.
            Log.e("VersionInfo", "Exception", e);
        }

        return version;
    }


    /**
     * 设备型号
     *
     * @return
     */
    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }
}
