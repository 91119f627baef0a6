/*
 * Controls the area under a chat input box and switches between the soft keyboard and an emoticon
 * panel, which is placed as a child fragment in fl_extra. showFragment hides the keyboard, then
 * posts the panel replace on a main-thread handler with a 120 ms delay. showKeyboard cancels any
 * such pending post and removes the panel. currentFragment tracks the panel that is in place. The
 * emoticon listener has to be set before the first showEmoticonGroup, because it is copied into
 * the group fragment when that fragment is created.
 */
package com.lorletia.iflashbuy.chat.emo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorletia.iflashbuy.chat.emo.emoticon.EmoItem;
import com.lorletia.iflashbuy.chat.emo.emoticon.small.Emoticon;
import com.lorletia.iflashbuy.chat.emo.util.ImeUtil;
import com.lorletia.module.mashanghua.R;

/**
 * 自定义聊天界面输入框
 */
public class CustomInputFragment extends Fragment {

    // 表情面板
    private EmoticonGroupFragment emoticonGroupFragment;
    private EditText editText;
    /**
     * Set only when the delayed replace runs, so it is still null during the 120 ms after
     * showEmoticonGroup.
     */
    private Fragment currentFragment;
    /**
     * Created in onCreateView. showFragment and onDestroyView use it without a null check, so
     * showing the panel before the view exists throws.
     */
    private Handler handler;
    private OnEmoticonListener emoticonListener;

    /**
     * The listener is read once here and the group fragment is cached, so a later
     * setEmoticonListener does not reach an existing panel.
     */
    private EmoticonGroupFragment createEmoticonGroupFragment() {
        EmoticonGroupFragment emoticonGroupFragment = new EmoticonGroupFragment();
        emoticonGroupFragment.setEmoticonListener(emoticonListener);
        return emoticonGroupFragment;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void hideAll() {
        removeCurrentFragment();
        hideKeyboard();
    }

    public void removeCurrentFragment() {
        if (currentFragment != null) {
            // commitAllowingStateLoss lets the removal run even after state has been saved, for
            // example from onPause.
            getChildFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
    }


    public void hideKeyboard() {
        ImeUtil.hideKeyboard(getActivity());
    }


    public void showEmoticonGroup() {
        if (emoticonGroupFragment == null) {
            emoticonGroupFragment = createEmoticonGroupFragment();
        }
        showFragment(emoticonGroupFragment);
    }


    public void showKeyboard() {
        if (editText != null) {
            editText.requestFocus();
        }
        ImeUtil.showKeyboard(getActivity(), editText);
        if (handler != null) {
            // Cancels a pending panel post so the panel is not added after the keyboard has been
            // requested.
            handler.removeCallbacksAndMessages(null);
        }
        removeCurrentFragment();
    }


    public void setEnabledState(boolean mIsEnabled) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        View view = inflater.inflate(R.layout.fragment_custom_input, container, false);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Both branches only hide the keyboard: when currentFragment is null, the removal inside
        // hideAll does nothing. An open panel is left in place.
        if (currentFragment == null) {
            hideAll();
        } else {
            hideKeyboard();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    private void showFragment(final Fragment fragment) {
        hideKeyboard();
        // currentFragment is assigned inside the runnable, so it changes only when the replace is
        // actually committed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getChildFragmentManager().beginTransaction().replace(R.id.fl_extra, fragment).commitAllowingStateLoss();
                currentFragment = fragment;
            }
        }, 120);
    }


    public interface OnEmoticonListener {
        void onEmoticonSelected(EmoItem emoItem);

        void onEmoticonDelete();
    }

    public void setEmoticonListener(OnEmoticonListener emoticonListener) {
        this.emoticonListener = emoticonListener;
    }

    /**
     * Works like backspace. If the text from the last "[" to the end is a key in the emoticon map,
     * that whole emoticon is removed; otherwise one char is removed. For example, "hi[smile]"
     * becomes "hi" when "[smile]" is a key, but "hi[smile]z" loses only "z". The caret is then
     * moved to the end.
     */
    public void deleteLastEmoticonOrChar(EditText editText) {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        int lastLeftBracketIndex = text.lastIndexOf("[");
        String newText;
        if (lastLeftBracketIndex != -1) {
            String lastEmoticonText = text.substring(lastLeftBracketIndex);
            if (Emoticon.INSTANCE.getEmotions().containsKey(lastEmoticonText)) {
                newText = text.substring(0, lastLeftBracketIndex);
            } else {
                newText = text.substring(0, text.length() - 1);
            }
        } else {
            newText = text.substring(0, text.length() - 1);
        }
        editText.setText(newText);
        editText.setSelection(newText.length());
    }
}
