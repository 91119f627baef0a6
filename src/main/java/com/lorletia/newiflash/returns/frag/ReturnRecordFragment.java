/*
 * Fragment that inflates the return-list layout and then runs a list setup step that currently
 * does nothing.
 */
package com.lorletia.newiflash.returns.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.adapter.RefundListAdapter;

public class ReturnRecordFragment extends Fragment {

    private RefundListAdapter refundListAdapter;
    private ListView listView;

    public ReturnRecordFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_return_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has returned, so the inflated views exist before list setup.
        setupList();
    }

    private void setupList() {
    }
}
