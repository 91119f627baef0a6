/*
 * Hosts an EmoticonFragment as a child in fl_emo_container and passes emoticon taps on to a
 * CustomInputFragment.OnEmoticonListener. Taps travel from the grid adapter through the page
 * adapter and EmoticonFragment to selectListener, then to emoticonListener. switchFragment hides
 * the active child and then adds or shows the new one.
 */
package com.lorletia.iflashbuy.chat.emo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.chat.emo.emoticon.EmoItem;
import com.lorletia.module.mashanghua.R;

import java.lang.reflect.Field;

/**
 * 表情选择
 */
public class EmoticonGroupFragment extends Fragment{

    private Fragment activeFragment;
    private EmoticonFragment emoticonFragment;
    private CustomInputFragment.OnEmoticonListener emoticonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_emoticon, null);
        // A new child fragment is created each time the view is built.
        emoticonFragment = new EmoticonFragment();
        emoticonFragment.setEmoticonSelectListener(selectListener);
        switchFragment(emoticonFragment, R.id.fl_emo_container);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private mChildFragmentManager field to null through
        // reflection, so the next getChildFragmentManager call builds a new manager. If the field
        // does not exist, the exception is wrapped in a RuntimeException and the app crashes.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    public void setEmoticonListener(CustomInputFragment.OnEmoticonListener emoticonListener) {
        this.emoticonListener = emoticonListener;
    }

    /**
     * 切换界面
     */
    protected void switchFragment(Fragment fragment, int containerID) {
        // Asking for the fragment that is already active does nothing.
        if (activeFragment != fragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (activeFragment != null) {
                transaction.hide(activeFragment);
            }
            if (!fragment.isAdded()) {
                // Plain commit throws if it runs after the host's state has been saved, unlike
                // commitAllowingStateLoss in CustomInputFragment.
                transaction.add(containerID, fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }

            activeFragment = fragment;
        }
    }

    private EmoticonGridAdapter.OnEmoticonSelectListener selectListener = new EmoticonGridAdapter.OnEmoticonSelectListener() {
        @Override
        public void onEmoticonSelected(EmoItem emoItem) {
            if (emoticonListener != null) {
                emoticonListener.onEmoticonSelected(emoItem);
            }
        }
    };

}
