/*
 * A bottom bar with a left and a right tap area that forwards each tap to a BottomClickListener,
 * if one is set. onContentReady is an empty hook that runs after the views are bound, for
 * subclasses to extend.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.module.mashanghua.R;

public class ChatBottomFragment extends Fragment implements View.OnClickListener {

    private View leftView;
    private View rightView;

    private BottomClickListener clickListener;

    public void bindViews(View rootView) {
        leftView = rootView.findViewById(R.id.ll_left);
        rightView = rootView.findViewById(R.id.ll_right);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    /**
     * The listener is checked at click time, so it can be set before or after the view exists.
     * Taps made with no listener set do nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.ll_left) {
            if (clickListener != null) {
                clickListener.onLeftClick();
            }
        } else if (viewId == R.id.ll_right) {
            if (clickListener != null) {
                clickListener.onRightClick();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root layout parameters are dropped and the
        // container decides the size.
        View rootView = inflater.inflate(R.layout.fragment_chat_bottom, null, false);
        bindViews(rootView);
        onContentReady();
        return rootView;
    }

    public void onContentReady() {

    }

    public void setBottomClickListener(BottomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BottomClickListener{
        void onLeftClick();
        void onRightClick();
    }
}
