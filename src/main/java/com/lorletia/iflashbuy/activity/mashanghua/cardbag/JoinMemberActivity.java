/*
 * Lets a user with a filled-in profile join a store's membership. bindViews fetches the membership
 * card to show its name, logo and card image, and onResume fetches the user profile each time the
 * screen resumes. The profile fills four rows and is copied into fields that later profile updates
 * send. Rows with empty values open an editor, and picking a gender or birthday here submits the
 * whole profile at once. The agree button starts unclickable and turns green and clickable once
 * all four rows have text; tapping it sends the join request, and success reveals the completion
 * panel.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.user.dialog.PersonalSelectDialog;
import com.lorletia.iflashbuy.entity.UserCenterInfo;
import com.lorletia.iflashbuy.entity.cardbag.JoinMemberEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.http.RxDisposeManager;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.MemberModule;
import com.lorletia.iflashbuy.module.callback.member.IMemberCallback;
import com.lorletia.iflashbuy.module.callback.user.UpdateUserInfoCallback;
import com.lorletia.iflashbuy.module.callback.user.UserCenterCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ScreenUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.CustomDatePicker;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.image.RoundedCornersTransformation;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 加入会员
 */

public class JoinMemberActivity extends BaseActivity implements View.OnClickListener,
        UserCenterCallback, UpdateUserInfoCallback {

    /**
     * Intent extra key; the value is sent with the card-info and join requests and passed on to
     * the member center and rights screens.
     */
    public static final String EXTRA_EN_CODE = "enCode";

    private TextView nameText, genderText, birthdayText, bindText, agreeText;
    private TextView cardNameText;  // 标题
    private ImageView nameMoreIcon, birthdayMoreIcon, genderMoreIcon, bindMoreIcon;
    private ImageView logoView, memberCardView; // logo
    private LinearLayout callbackLayout;    // 授权回调
    private String enCode;
    private Disposable loadDisposable;
    private Disposable agreeDisposable;
    private UserCenterInfo userInfo;
    /**
     * Filled in bindViews in the order male, female, secret, so a list position equals the gender
     * code 0, 1 or 2.
     */
    private ArrayList<String> genderOptions = new ArrayList<>();  //性别列表
    /**
     * Values sent by submitUserInfo; copyUserInfo loads them from the profile and the birthday
     * picker replaces birthday.
     */
    private String userName = "", birthday = "", picUrl = ""; //用户名
    private int gender = 0; //性别
    /**
     * Set by parseBirthday from a yyyy-MM-dd date; these start values remain until a parse
     * succeeds.
     */
    private int birthYear = 1994, birthMonth = 4, birthDay = 1;

    private void bindViews() {
        findViewById(R.id.rl_user_name).setOnClickListener(this);   // 用户名
        findViewById(R.id.rl_gender).setOnClickListener(this);  // 性别
        findViewById(R.id.rl_birthday).setOnClickListener(this);    // 生日
        findViewById(R.id.rl_bind).setOnClickListener(this);    // 绑定

        genderOptions.add(getString(R.string.gender_male));
        genderOptions.add(getString(R.string.gender_female));
        genderOptions.add(getString(R.string.gender_secret));

        nameText = findViewById(R.id.tv_user_name);
        genderText = findViewById(R.id.tv_gender);
        birthdayText = findViewById(R.id.tv_birthday);
        bindText = findViewById(R.id.tv_bind);
        agreeText = findViewById(R.id.tv_agree);
        agreeText.setOnClickListener(this); // 同意授权

        nameMoreIcon = findViewById(R.id.iv_more_name);
        genderMoreIcon = findViewById(R.id.iv_more_gender);
        birthdayMoreIcon = findViewById(R.id.iv_more_birthday);
        bindMoreIcon = findViewById(R.id.iv_more_bind);
        callbackLayout = findViewById(R.id.ll_join_member_callback);
        findViewById(R.id.tv_accomplish).setOnClickListener(this);    // 完成
        findViewById(R.id.tv_introduce).setOnClickListener(this);    // 查看详细介绍

        cardNameText = findViewById(R.id.tv_name);
        logoView = findViewById(R.id.iv_logo);
        memberCardView = findViewById(R.id.iv_member);

        // The agree button is unclickable until every row has text; setUserInfoViews or a text
        // watcher turns it on, and nothing in this class turns it back off.
        agreeText.setClickable(false);
        // 加入会员
        loadDisposable = MemberModule.INSTANCE.joinMemberInfo(this, enCode, new IMemberCallback<JoinMemberEntity>() {
            @Override
            public void onSuccess(JoinMemberEntity entity) {
                cardNameText.setText(entity.getCardName());

                // 设置logo
                int length = ScreenUtils.dp2px(JoinMemberActivity.this, 40);
                ImageLoaderUtil.INS.loadCircleImage(
                        JoinMemberActivity.this, entity.getLogo(), logoView, length, length);

                // 加载大图
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) memberCardView.getLayoutParams();
                // The card spans the screen width less 44 dp, with height width * 197 / 331; e.g.
                // a 1080 px screen at 3x density gives 1080 - 132 = 948 px wide and 948 * 197 /
                // 331 = 564 px high after integer division.
                int cardWidth = ScreenUtils.getScreenWidth(JoinMemberActivity.this) - ScreenUtils.dp2px(JoinMemberActivity.this, 44);
                lp.width = cardWidth;
                ImageLoaderUtil.INS.loadLeftBottomCircleImageCenterCrop(
                        JoinMemberActivity.this, 15, RoundedCornersTransformation.CornerType.ALL,
                        memberCardView, entity.getCardImage(), cardWidth, cardWidth * 197 / 331);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(JoinMemberActivity.this, e.getMessage());
            }
        });
    }

    // 提交用户信息
    private void submitUserInfo() {
        // Before the profile has loaded there is no phone number to send, so nothing is submitted.
        if(userInfo == null){
            return;
        }
        showProgressIfHidden();
        // 更新用户信息
        AppModule.INS.loginModule().updateUserInfo(this, userName,
                birthday, gender, userInfo.getMobileTel(), picUrl);
    }

    // 选择性别
    private void showGenderDialog() {
        FragmentManager fm = getSupportFragmentManager();
        PersonalSelectDialog dialog = new PersonalSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_list", genderOptions);
        // Gender 2 (secret) or any other code leaves selectedIndex at -1, so the dialog opens with
        // nothing preselected.
        int selectedIndex = -1;
        if (gender == 0) // 男
            selectedIndex = 0;
        else if (gender == 1) // 女
            selectedIndex = 1;
        bundle.putSerializable("data_sel", selectedIndex);
        dialog.setArguments(bundle);
        dialog.setListener((position) ->
        {
            // Any position beyond 1 maps to 2, the secret choice; the new value is shown and
            // submitted right away.
            if (position == 0)
                gender = 0;
            else if (position == 1)
                gender = 1;
            else
                gender = 2;
            updateGenderText(gender);
            submitUserInfo();
        });
        dialog.show(fm, "PersonalSelectDialog1");
    }

    // 更新性别
    private void updateGenderText(int gender) {
        if (gender == 0) // 男
            genderText.setText(getString(R.string.gender_male));
         else if (gender == 1) // 女
            genderText.setText(getString(R.string.gender_female));
        else
            genderText.setText(getString(R.string.gender_secret));
        // The more icon shows only when the label text is empty.
        genderMoreIcon.setVisibility(TextUtils.isEmpty(genderText.getText()) ? View.VISIBLE : View.GONE);
    }

    // 选择生日
    private void showBirthdayPicker() {
        if (userInfo == null) {
            return;
        }
        // 当前时间
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        CustomDatePicker datePicker = new CustomDatePicker(this,(dateTime) -> {
                    parseBirthday(dateTime);
                    // Only the date part is kept, e.g. "1994-04-01 00:00" becomes "1994-04-01",
                    // and it is written to userInfo as well as the birthday field before
                    // submitting.
                    userInfo.setBirthday(dateTime.split(" ")[0]);
                    birthday = userInfo.getBirthday();
                    birthdayText.setText(birthday);
                    birthdayMoreIcon.setVisibility(View.GONE);
                    submitUserInfo();
        }, "1900-01-01 00:00", now); // 显示时间
        datePicker.showSpecificTime(false); //不显示时和分
        datePicker.setIsLoop(false); //不允许循环滚动
        // A saved birthday gets " 00:00" appended to match the picker's date-time format.
        datePicker.show(TextUtils.isEmpty(userInfo.getBirthday()) ? now // 初始化当前时间
                : userInfo.getBirthday() + " 00:00");
    }

    // 复制用户
    private void copyUserInfo() {
        if (userInfo != null) {
            // Copies the loaded profile into the fields that submitUserInfo sends, so an update
            // keeps the unchanged values.
            parseBirthday(userInfo.getBirthday());
            userName = userInfo.getName();
            gender = userInfo.getGender();
            picUrl = userInfo.getPicUrl();
            birthday = userInfo.getBirthday();
        }
    }

    // 解析生日
    private void parseBirthday(String dateTime) {
        if (!TextUtils.isEmpty(dateTime)) {
            if (!TextUtils.isEmpty(dateTime)) {
                // Trace: "1994-04-01 00:00" gives date "1994-04-01", then parts 1994, 4 and 1;
                // fewer than three parts leaves all three fields as they were.
                String[] timeStr = dateTime.split(" ");
                String time = timeStr.length > 0 ? timeStr[0] : "";
                timeStr = time.split("-");
                try {
                    // A non-numeric part stops parsing; parts parsed before it keep their new
                    // values and the rest keep their old ones.
                    if (timeStr.length >= 3) {
                        birthYear = Integer.parseInt(timeStr[0]);
                        birthMonth = Integer.parseInt(timeStr[1]);
                        birthDay = Integer.parseInt(timeStr[2]);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // 设置用户信息
    private void setUserInfoViews() {
        if (userInfo == null) {
            return;
        }
        // 昵称
        nameText.setText(userInfo.getName());
        // Each more icon is shown only while its row has no value, hinting that the row can be
        // tapped.
        nameMoreIcon.setVisibility(userInfo.getName() != null && !userInfo.getName().isEmpty() ? View.GONE : View.VISIBLE);
        // 生日
        String datetime = userInfo.getBirthday();
        // With no saved birthday the row keeps whatever text it already had.
        if (!TextUtils.isEmpty(datetime)) {
            String[] data = datetime.split(" ");
            if (data.length > 0) {
                birthdayText.setText(data[0]);
                birthdayMoreIcon.setVisibility(data[0].isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
        // 性别
        gender = userInfo.getGender();
        updateGenderText(userInfo.getGender());
        // 手机号
        bindText.setText(CommonUtils.maskPhoneNumber(userInfo.getMobileTel()));
        bindMoreIcon.setVisibility(userInfo.getMobileTel() == null || userInfo.getMobileTel().isEmpty() ? View.VISIBLE : View.GONE);

        // Same four-row check as the text watchers; it enables the agree button when a reload
        // fills every row at once.
        if (!TextUtils.isEmpty(nameText.getText()) && !TextUtils.isEmpty(genderText.getText())
                && !TextUtils.isEmpty(birthdayText.getText()) && !TextUtils.isEmpty(bindText.getText())) {
            agreeText.setBackgroundColor(getResources().getColor(R.color.color_theme_green));
            agreeText.setClickable(true);
        }
    }

    @Override
    public void onUserCenterError(String msg) {
        dismissProgressDialog();
        ToastUtils.show(this, msg);
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // Runs on every onResume, so edits made in the name or phone screens appear on return; the
        // dialog closes in onSuccess(UserCenterInfo) or onUserCenterError.
        showProgressIfHidden();
        // 查询用户信息
        AppModule.INS.loginModule().requestUserCenter(this);
    }

    // 编辑框内容监听
    public void addTextWatchers() {
        // Each watcher checks its own new text plus the other three rows, so whichever row is
        // filled last enables the agree button.
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().isEmpty() && !TextUtils.isEmpty(genderText.getText())
                        && !TextUtils.isEmpty(birthdayText.getText()) && !TextUtils.isEmpty(bindText.getText())){
                    agreeText.setBackgroundColor(getResources().getColor(R.color.color_theme_green));
                    agreeText.setClickable(true);
                }
            }
        });

        genderText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().isEmpty() && !TextUtils.isEmpty(nameText.getText())
                        && !TextUtils.isEmpty(birthdayText.getText()) && !TextUtils.isEmpty(bindText.getText())){
                    agreeText.setBackgroundColor(getResources().getColor(R.color.color_theme_green));
                    agreeText.setClickable(true);
                }
            }
        });

        birthdayText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().isEmpty() && !TextUtils.isEmpty(nameText.getText())
                        && !TextUtils.isEmpty(genderText.getText()) && !TextUtils.isEmpty(bindText.getText())){
                    agreeText.setBackgroundColor(getResources().getColor(R.color.color_theme_green));
                    agreeText.setClickable(true);
                }
            }
        });

        bindText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().isEmpty() && !TextUtils.isEmpty(nameText.getText())
                        && !TextUtils.isEmpty(genderText.getText()) && !TextUtils.isEmpty(birthdayText.getText())){
                    agreeText.setBackgroundColor(getResources().getColor(R.color.color_theme_green));
                    agreeText.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
        // Only the card-info request and the latest join request are disposed, since
        // agreeDisposable holds just the most recent tap.
        RxDisposeManager.dispose(agreeDisposable, loadDisposable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData picks up profile changes made in other screens.
        loadUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void initData() {
        setTitle(R.string.title_join_member);
        setLayoutMinHeight(this, R.id.ll_status);
        enCode = getIntent().getStringExtra(EXTRA_EN_CODE);
        bindViews();
        addTextWatchers();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_join_member, null, false);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()){
            case R.id.rl_user_name:
                // Each row opens its editor only while empty; a filled row ignores taps.
                if (TextUtils.isEmpty(nameText.getText()))
                    IntentUtils.openModifyUserNameActivity(this, userInfo);
                break;
            case R.id.rl_gender:
                // 显示选择性别Dialog
                if (TextUtils.isEmpty(genderText.getText()))
                    // 显示选择性别Dialog
                    showGenderDialog();
                break;
            case R.id.rl_birthday:
                if (TextUtils.isEmpty(birthdayText.getText()))
                    showBirthdayPicker();
                break;
            case R.id.rl_bind:
                if (TextUtils.isEmpty(bindText.getText()))
                    // 绑定手机
                    IntentUtils.openChangePhoneActivity(this, userInfo != null ? userInfo.getMobileTel() : "");
                break;
            case R.id.tv_agree: // 授权
                // 提交到服务器
                agreeDisposable = MemberModule.INSTANCE.addMember(this, enCode, new IMemberCallback<MSFHttpResult>() {
                    @Override
                    public void onSuccess(MSFHttpResult entity) {
                        // A response can arrive without error yet report failure, which gets the
                        // same toast as a network error.
                        if(entity.isSuccess()){
                            callbackLayout.setVisibility(View.VISIBLE);
                        }else{
                            ToastUtils.show(JoinMemberActivity.this, "授权失败!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(JoinMemberActivity.this, "授权失败!");
                    }
                });
                break;
            case R.id.tv_accomplish:    // 完成
                // finish() removes this screen, so going back from the member center does not
                // return here.
                IntentUtils.openMemberCenter(this, enCode);
                finish();
                break;
            case R.id.tv_introduce:     // 查看详细介绍
                IntentUtils.openMemberRight(this, enCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        dismissProgressDialog();
    }

    @Override
    public void onFailure(String msg) {
        dismissProgressDialog();
        ToastUtils.show(this, msg);
    }

    @Override
    public void onSuccess(UserCenterInfo entity) {
        dismissProgressDialog();
        // userInfo is set before copyUserInfo and setUserInfoViews, which both read it.
        userInfo = entity;
        copyUserInfo();
        setUserInfoViews();
    }
}
