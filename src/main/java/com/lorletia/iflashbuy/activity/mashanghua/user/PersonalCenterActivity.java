/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, birthday and bound phone
 * number, plus a link to password reset. Every onResume requests the user center data, and
 * onSuccess(UserCenterInfo) stores it, copies it into the userName, gender, picUrl and birthday
 * fields and refreshes the views. Gender and birthday edits change those fields and at once send
 * all of them back through updateUserInfo, which does nothing until the data has loaded. The
 * avatar flow goes from a permission check to a choice dialog, then camera or gallery, a square
 * crop into a temp file, a compressed upload and finally updateUserInfo with the returned URL.
 */
package com.lorletia.iflashbuy.activity.mashanghua.user;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.user.dialog.PersonalSelectDialog;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.UserCenterInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.listener.UploadListener;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.UpdateUserInfoCallback;
import com.lorletia.iflashbuy.module.callback.user.UserCenterCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomDatePicker;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个人中心
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PersonalCenterActivity extends BaseActivity
        implements View.OnClickListener, UserCenterCallback, UpdateUserInfoCallback {

    private View headView; // 修改头像
    private ImageView headImage; // 头像
    private View userNameView; // 修改用户名
    private TextView userNameText; // 用户名
    private View genderView; // 修改性别
    private TextView genderText; // 性别
    private View birthdayView; // 修改出生日期
    private TextView birthdayText; // 出生日期
    private View bindView; // 绑定手机号
    private TextView bindText; // 手机号
    private TextView modifyPwdText; // 修改密码

    // showGenderDialog preselects a row only for 0 and 1, so 2 opens the dialog with no row
    // selected.
    private int gender = 0; // 0: 男性，1: 女性，2: 保密
    private String photoPath;
    // These three fields and gender are what updateUserInfo sends; each load overwrites them from
    // userInfo, and edits replace them in between.
    private String picUrl = ""; // 用户图像
    private String userName = ""; // 用户名
    private String birthday = ""; // 生日
    private UserCenterInfo userInfo; // 用户信息

    // Collects only the permissions still missing, so with the camera already granted and storage
    // not, the request array has length 1. If none are missing the choice dialog opens directly;
    // otherwise onRequestPermissionsResult opens it.
    private void requestPhotoPermissions() {

        List<String> permissionNeeded = new ArrayList<>();
        Context context = getApplicationContext();

        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.CAMERA))
            permissionNeeded.add(Manifest.permission.CAMERA);

        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int length = permissionNeeded.size();
        if (length > 0) {
            String[] permissions = new String[length];
            for (int i = 0; i < length; i++) {
                permissions[i] = permissionNeeded.get(i);
            }
            // This request code must match the 0x0010 case in onRequestPermissionsResult, or the
            // dialog never appears after the grant.
            PermissionUtil.INS.request(this, permissions, 0x0010);
        } else {
            showPhotoDialog();
        }
    }

    /**
     * 显示性别选择对话框
     */
    private void showGenderDialog() {
        FragmentManager fm = getSupportFragmentManager();
        PersonalSelectDialog dialog = new PersonalSelectDialog();
        Bundle arguments = new Bundle();
        // genderOptions is filled in initViews in the order male, female, secret, so list
        // positions line up with gender codes 0, 1 and 2.
        arguments.putSerializable("data_list", genderOptions);
        int selectedIndex = -1;
        if (gender == 0) {
            selectedIndex = 0;
        } else if (gender == 1) {
            selectedIndex = 1;
        }
        arguments.putSerializable("data_sel", selectedIndex);
        dialog.setArguments(arguments);
        dialog.setListener(new PersonalSelectDialog.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    gender = 0;
                } else if (position == 1) {
                    gender = 1;
                } else {
                    gender = 2;
                }
                setGenderText(gender);
                // The update sends every field together, so a gender change also resends the
                // current name, birthday and picture URL.
                updateUserInfo(); // 更新用户信息
            }
        });
        dialog.show(fm, "PersonalSelectDialog1");
    }

    /**
     * 显示图像选择对话框
     */
    private void showPhotoDialog() {
        FragmentManager fm = getSupportFragmentManager();
        PersonalSelectDialog dialog = new PersonalSelectDialog();
        Bundle arguments = new Bundle();
        // photoOptions holds take photo, album and cancel in that order; position 2 matches
        // neither branch below and only closes the dialog.
        arguments.putSerializable("data_list", photoOptions);
        dialog.setArguments(arguments);
        dialog.setListener(new PersonalSelectDialog.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) { // 拍照
                    // The camera cases in onActivityResult read the photo location from the
                    // "media.file.path" preference, not from the returned Intent.
                    SystemIntentUtils.captureMedia(PersonalCenterActivity.this, 1, true);
                } else if (position == 1) { // 从相册中选择
                    // The picked image comes back to onActivityResult as Crop.REQUEST_PICK.
                    Crop.pickImage(PersonalCenterActivity.this);
                }
            }
        });
        dialog.show(fm, "PersonalSelectDialog");
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // 更新用户信息
        if (userInfo == null) return;
        showProgressIfHidden();
        // The phone number always comes from the loaded userInfo; it is changed only through the
        // separate change-phone screen.
        AppModule.INS.loginModule().updateUserInfo(this, userName, birthday, gender, userInfo.getMobileTel(), picUrl);
    }

    /**
     * 展示、选择出生日期
     */
    private void showBirthdayPicker() {
        // 用户信息尚未加载时无法选择
        if (userInfo == null) return;
        CustomDatePicker customDatePicker;
        // The current time is the picker's upper bound, so no future date can be chosen; the lower
        // bound is 1900-01-01 00:00.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // The stored birthday is a date only, so " 00:00" is appended to match the picker format,
        // e.g. "1994-04-01" becomes "1994-04-01 00:00"; an empty birthday opens at now.
        String defaultDate = TextUtils.isEmpty(userInfo.getBirthday()) ? now : userInfo.getBirthday() + " 00:00";
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                parseBirthday(time);
                // The picker returns "yyyy-MM-dd HH:mm"; keeping the part before the space turns
                // "2000-05-20 00:00" into "2000-05-20" before it is saved and sent.
                userInfo.setBirthday(time.split(" ")[0]);
                birthday = userInfo.getBirthday();
                birthdayText.setText(birthday);
                updateUserInfo();
            }
        }, "1900-01-01 00:00", now);
        // Only the date matters here, so the hour and minute columns are hidden.
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
        customDatePicker.show(defaultDate);
    }

    /**
     * 填充用户信息
     */
    private void fillFieldsFromUserInfo() {

        if (userInfo != null) {
            // birthday is copied as stored, possibly with a time part; updateViews strips the time
            // only for display.
            parseBirthday(userInfo.getBirthday());
            userName = userInfo.getName();
            gender = userInfo.getGender();
            picUrl = userInfo.getPicUrl();
            birthday = userInfo.getBirthday();
        }
    }

    /**
     * 拆解出生日期
     * @param birthdayStr 出生日期
     */
    private void parseBirthday(String birthdayStr) {

        // Null or empty input leaves birthYear, birthMonth and birthDay at their previous values,
        // which start at 1994, 4 and 1.
        if (TextUtils.isEmpty(birthdayStr)) {
            return;
        }

        if (!TextUtils.isEmpty(birthdayStr)) {
            // Example: "1994-04-01 00:00" gives "1994-04-01", then the parts 1994, 04 and 01,
            // parsed to 1994, 4 and 1.
            String[] dateAndTime = birthdayStr.split(" ");
            String[] split = (dateAndTime != null && dateAndTime.length > 0) ? dateAndTime[0].split("-") : "".split("-");
            try {
                // With fewer than three dash-separated parts, all three fields stay unchanged.
                if (split != null && split.length >= 3) {
                    // Fields are set one by one, so "1994-xx-01" sets the year to 1994, then the
                    // month throws and the day keeps its old value; the exception is swallowed
                    // below.
                    birthYear = Integer.parseInt(split[0]);
                    birthMonth = Integer.parseInt(split[1]);
                    birthDay = Integer.parseInt(split[2]);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 上传头像
     * @param path 文件地址
     */
    private void uploadHeadImage(String path) {
        showProgressIfHidden();
        // Both listener methods move their work to runOnUiThread, so views and fields change on
        // the UI thread whatever thread the upload module calls back on.
        AppModule.INS.uploadModule().compressAndUpload(path, new UploadListener() {
            @Override
            public void onUploadSuccess(final String imgUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // The circle image is drawn at 56dp converted to pixels for this screen's
                        // density.
                        int dimension = CommonUtils.dpToPx(PersonalCenterActivity.this, 56.0F);
                        ImageLoaderUtil.INS.loadCircleImage(PersonalCenterActivity.this.getApplicationContext(), imgUrl, headImage, dimension, dimension);
                        // picUrl is set before updateUserInfo so the saved profile gets the new
                        // URL; the new avatar is shown before the server confirms the update.
                        picUrl = imgUrl;
                        updateUserInfo();
                    }
                });
            }

            @Override
            public void onUploadFailure(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.upload_img_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void setGenderText(int gender) {
        // Codes other than 0 and 1 are shown as secret, matching the mapping in showGenderDialog.
        if (gender == 0) {
            genderText.setText("男");
        } else if (gender == 1) {
            genderText.setText("女");
        } else {
            genderText.setText("保密");
        }
    }

    @Override
    public void onUserCenterError(String errMsg) {
        dismissProgressDialog();
        ToastUtils.show(this, errMsg);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private ArrayList<String> photoOptions = new ArrayList<>();
    private ArrayList<String> genderOptions = new ArrayList<>();

    private boolean loaded = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks, captures and crops are all skipped here. super still receives every
        // result.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // The photo file from the preference is wrapped as a FileProvider URI and cropped
                // square into the temp "crop" file; the result returns as Crop.REQUEST_CROP.
                case 105: // 拍照
                    if (resultCode == RESULT_OK) {
                        SharedPreferencesUtils pref = SharedPreferencesUtils.getInstance(this);
                        String photoUrl = pref.getString("media.file.path", "");
                        File file = new File(photoUrl);
                        Uri sourceUri = FileProvider7.getUriForFile(getApplicationContext(), file);
                        // The temp file named "crop" must be the same in the pick, capture and
                        // crop cases, because the crop writes to it and the upload reads its path.
                        File cropFile = FileUtils.getTempImageFile("crop");
                        Uri destUri = FileProvider7.getUriForFile(getApplicationContext(), cropFile);
                        Crop.of(sourceUri, destUri).asSquare().start(this);
                    }
                    break;

                case Crop.REQUEST_PICK: // 相册选择后的回调
                    if (resultCode == RESULT_OK) {
                        File file = FileUtils.getTempImageFile("crop");
                        Uri destUri = FileProvider7.getUriForFile(getApplicationContext(), file);
                        // The gallery result carries the picked image URI in data, which becomes
                        // the crop source.
                        Crop.of(data.getData(), destUri).asSquare().start(this);
                    }
                    break;

                case Crop.REQUEST_CROP: // 裁剪后的回调
                    if (resultCode == RESULT_OK) {
                        // Uploads the cropped file, which goes on to set picUrl and save the
                        // profile.
                        uploadHeadImage(FileUtils.getTempImageFile("crop").getPath());
                    } else if (resultCode == Crop.RESULT_ERROR) {
                        // A failed crop shows the error carried in the result Intent.
                        Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 100: // 拍照回调
                    if (resultCode == RESULT_OK) {
                        SharedPreferencesUtils pref = SharedPreferencesUtils.getInstance(this);

                        String photoUrl = pref.getString("media.file.path", "");

                        uploadHeadImage(photoUrl.replaceFirst("file:///", "/").trim());
                    }
                    break;
                // Resolves the content URI to a file path through the MediaStore DATA column; the
                // cursor is closed in finally even if reading fails.
                case 300: // 相册选择后的回调
                    if (resultCode == RESULT_OK) {
                        if (data == null) break;
                        Uri imgUri = data.getData();
                        ContentResolver cr = getContentResolver();
                        Cursor cursor = cr.query(imgUri, null, null, null, null);
                        String path;
                        try {
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        } finally {
                            cursor.close();
                        }
                        uploadHeadImage(path);
                    }
                    break;

                case 10022:
                    if (resultCode == RESULT_OK) {
                        // On an OK result this passes the login code to BaseEntity.isSuccess and
                        // closes this screen.
                        BaseEntity.isSuccess(BaseEntity.CODE_TO_LOGIN);
                        finish();
                    }
                    break;
            }
        }

        // super receives every result, including cancelled ones skipped above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver call in onStart.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key sets RESULT_OK before finishing, so the caller sees OK whether or not
        // anything was changed; super still handles the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 0x0010:
                boolean accepted = true;
                // Any denied permission blocks the dialog; an empty grantResults array leaves
                // accepted true and the dialog opens.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        accepted = false;
                        break;
                    }
                }
                if (accepted) {
                    showPhotoDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume picks up name or phone changes made in the screens opened from
        // handleClick.
        loadUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    // Hold the last successfully parsed birthday parts; the defaults apply until parseBirthday
    // parses a full date.
    public int birthYear = 1994;
    public int birthMonth = 4;
    public int birthDay = 1;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_personal_center, null, false);
    }

    @Override
    public void initData() {
        // initViews fills the option lists, so both dialogs depend on it having run first.
        initViews();
    }

    @Override
    public void onSuccess() {
        dismissProgressDialog();
    }

    @Override
    protected void handleClick(View v) {

        int vId = v.getId();
        if (vId == R.id.tv_modify_pwd) {
            IntentUtils.openResetPasswordActivity(this);
        } else if (vId == R.id.rl_head_view) {
            // The avatar row and the avatar image both start the same permission and photo flow.
            requestPhotoPermissions();
        } else if (vId == R.id.iv_head) {
            requestPhotoPermissions();
        } else if (vId == R.id.rl_bind) {
            // An empty phone number is passed if the user data has not loaded yet.
            IntentUtils.openChangePhoneActivity(this, userInfo != null ? userInfo.getMobileTel() : "");
        } else if (vId == R.id.rl_gender) {
            showGenderDialog();
        } else if (vId == R.id.rl_birthday) {
            showBirthdayPicker();
        } else if (vId == R.id.rl_user_name) {
            // userInfo is passed as is, which is null before the first load completes.
            IntentUtils.openModifyUserNameActivity(this, userInfo);
        }
    }

    @Override
    public void onSuccess(UserCenterInfo userInfo) {
        dismissProgressDialog();
        // The new data is stored, copied into the edit fields and only then drawn, so the views
        // and the values updateUserInfo sends stay in step.
        this.userInfo = userInfo;
        fillFieldsFromUserInfo();
        updateViews();
    }

    @Override
    public void onFailure(String errMsg) {
        dismissProgressDialog();
        ToastUtils.show(this, errMsg);
    }

    public void loadUserInfo() {
        // The progress indicator shown here is dismissed by the callback methods above, on success
        // or failure.
        showProgressIfHidden();
        AppModule.INS.loginModule().requestUserCenter(this);
    }

    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    public void initViews(){
        setLayoutMinHeight(this, R.id.ll_status);
        setTitleText("个人信息");
        // Order matters: showPhotoDialog treats positions 0 and 1 as camera and album.
        photoOptions.add("拍照");
        photoOptions.add("我的相册");
        photoOptions.add(getString(R.string.cancel));

        // Order matters: positions 0, 1 and 2 become gender codes 0, 1 and 2.
        genderOptions.add(getString(R.string.gender_male));
        genderOptions.add(getString(R.string.gender_female));
        genderOptions.add(getString(R.string.gender_secret));

        headView = findViewById(R.id.rl_head_view);
        headImage = (ImageView) findViewById(R.id.iv_head);
        userNameView = findViewById(R.id.rl_user_name);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        genderView = findViewById(R.id.rl_gender);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthdayView = findViewById(R.id.rl_birthday);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        bindView = findViewById(R.id.rl_bind);
        bindText = (TextView) findViewById(R.id.tv_bind);
        modifyPwdText = (TextView) findViewById(R.id.tv_modify_pwd);

        headView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        bindView.setOnClickListener(this);
        modifyPwdText.setOnClickListener(this);
    }

    /**
     * 更新用户界面
     */
    private void updateViews() {
        // 更新用户界面
        if (userInfo == null) return;
        userNameText.setText(userInfo.getName());
        final String birthdayDate = userInfo.getBirthday();
        if (!TextUtils.isEmpty(birthdayDate)) {
            // Only the date part before the space is shown, so "1994-04-01 00:00" displays as
            // "1994-04-01"; an empty birthday leaves the text as it was.
            String[] split = birthdayDate.split(" ");
            if (split != null && split.length > 0) {
                birthdayText.setText(split[0]);
            }
        }
        // gender is refreshed here too, so the dialog preselects the loaded value.
        gender = userInfo.getGender();
        setGenderText(userInfo.getGender());
        // The number is shown masked through CommonUtils.maskPhoneNumber, not in full.
        bindText.setText(CommonUtils.maskPhoneNumber(userInfo.getMobileTel()));

        String pic = userInfo.getPicUrl();
        // With no picture URL the avatar view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(pic)) {
            int dimension = CommonUtils.dpToPx(this, 56.0F);
            ImageLoaderUtil.INS.loadCircleImage(this.getApplicationContext(), pic, headImage, dimension, dimension);
        }
    }
}
