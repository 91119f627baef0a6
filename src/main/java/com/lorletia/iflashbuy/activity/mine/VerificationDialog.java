/*
 * Dialog fragment that hosts a CaptchaView and reacts to its results with toasts. onCreate fixes a
 * title-less style with a custom theme, and onCreateView inflates the layout and attaches a
 * listener to the captcha. A success only shows a toast; a failure or passing the failure limit
 * shows a toast and then refreshes the captcha so the user can try again.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorletia.iflashbuy.widget.verification.CaptchaView;
import com.lorletia.module.mashanghua.R;

public class VerificationDialog extends DialogFragment {

    private CaptchaView captchaView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, which is why it happens in onCreate
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NewFilterDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verification, container, false);
        captchaView = (CaptchaView) view.findViewById(R.id.captCha);;
        // Each callback returns a status string to CaptchaView; this class does not use those
        // strings itself.
        captchaView.setCaptchaListener(new CaptchaView.CaptchaListener() {
            @Override
            public String onVerifySuccess(long time) {
                //用户验证成功回调
                Toast.makeText(getActivity(), "验证成功", Toast.LENGTH_SHORT).show();
                return "验证通过";
            }
            @Override
            public String onVerifyFailed(int failTime) {
                //用户验证失败回调
                Toast.makeText(getActivity(), "验证失败,失败次数" + failTime, Toast.LENGTH_SHORT).show();
                //刷新CaptchaView
                captchaView.refresh(false);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                //如果超过次数，会回调这里提示超过次数
                Toast.makeText(getActivity(), "验证超过次数，你的账号被封锁", Toast.LENGTH_SHORT).show();
                //刷新验证
                captchaView.refresh(false);
                return "暂停登录服务";
            }
        });

        // The inflated view has no parent, so getRootView returns that same view.
        return view.getRootView();
    }

}
