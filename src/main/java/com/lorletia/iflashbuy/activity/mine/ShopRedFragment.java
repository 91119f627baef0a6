/*
 * Fragment that fetches the user's coupon list once and shows it in one list, unused entries
 * first, then used or expired ones. onActivityCreated runs initView, which gives the adapter an
 * empty list, then initData, which shows the host's progress dialog and calls startThread to post
 * the request. The response is appended to listAll, the adapter is switched to that list, and
 * isNull hides the progress dialog and toggles the empty-result text. updateView clears the list
 * and shows the empty state; getSize reports how many entries are loaded.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.redpager.SgRedAdapter;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.redpack.SGRedList;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.CustomListView;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ShopRedFragment extends Fragment {
	private CustomListView listView;
	private SgRedAdapter adapter;
	private TextView txtNull;
	private JSONObject jsonObject = null;
	/**
	 * Empty list given to the adapter until the first response replaces it with listAll.
	 */
	private ArrayList<SGRedList> list = new ArrayList<>();
	/**
	 * Accumulates all loaded entries; responses append here and only updateView empties it.
	 */
	private List<SGRedList.DataBean.UnusedBean> listAll = new ArrayList<>();

	private RequestParam param = null;

	private int currentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sg_red, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		listView = (CustomListView) getView().findViewById(R.id.lvw_products);
		txtNull = (TextView) getView().findViewById(R.id.txt_msg_no_result);
		adapter = new SgRedAdapter(getActivity(), 2);
		adapter.setList(list);
		listView.setAdapter(adapter);
	}

	private void initData() {
		param = new RequestParam();
		param.setPage(currentPage);
		((BaseActivity)getActivity()).showProgressIfHidden();
		startThread();
	}

	private void loadingComplete() {
		// Exceptions here, such as a null activity after detaching, are swallowed so the callbacks
		// can still update the empty-state text.
		try {
			((BaseActivity)getActivity()).dismissProgressDialog();
		} catch (Exception e) {
		}
	}

	/**
	 * With entries present, a non-empty msg becomes a toast and the empty text is hidden; with
	 * none, a non-empty msg replaces the empty text, which is then shown. Every call passes "", so
	 * only the visibility changes.
	 */
	private void isNull(String msg) {
		loadingComplete();
		if (listAll.size() > 0) {
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.showToast(getActivity(), msg);
			}
			txtNull.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(msg)) {
				txtNull.setText(msg);
			}
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	private void startThread() {
		param.setPage(currentPage);
		jsonObject = RequestJSONObject.buildListJson(getActivity(), param);
		Map<String, String> queryParams = new HashMap<>();
		queryParams.put("para", jsonObject.toString());
		queryParams.put("userId", UserUtils.getUserId(getContext()));
		queryParams.put("pt", "99+");
		String url = AppConstant.getBaseUrl()+"/iflashbuy/rest/coupon/mylist.do?";
		// Posts the list JSON, the user id and pt as form fields.
		OkHttpUtils.post().url(url).addParams("para", jsonObject.toString())
				.addParams("userId", UserUtils.getUserId(getContext()))
				.addParams("pt", "n")
				.build().
				execute(new GenericsCallback<SGRedList>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						isNull("");
					}

					@Override
					public void onResponse(SGRedList red,int id) {

						try {
							if (red != null) {
								if (red.getData() != null) {
									// Unused entries are appended first, so they always precede
									// used or expired ones.
									if (red.getData().getUnused() != null && red.getData().getUnusedSize() != 0) {
										listAll.addAll(red.getData().getUnused());
									}

									if (red.getData().getUsedOrExpired() != null && red.getData().getUsedOrExpiredSize() != 0) {
										List<SGRedList.DataBean.UnusedBean> listAllout = red.getData().getUsedOrExpired();
										// Only the first used or expired entry gets the visiable
										// flag; for 2 unused and 3 expired entries, listAll holds
										// 5 items and index 2 is flagged. get(0) is reached only
										// after the size check above.
										listAllout.get(0).setVisiable(true);
										listAll.addAll(listAllout);
									}

									if (listAll != null && listAll.size() != 0) {
										adapter.setList(listAll);
										adapter.notifyDataSetChanged();
									}
								}
							}
						} finally {
							// The finally block dismisses progress and updates the empty text even
							// when the response is null or handling throws.
							isNull("");
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public int getSize() {
		return listAll.size();
	}

	public void updateView() {
		// Clearing and rebinding leaves the list empty, so isNull shows the empty-result text.
		listAll.clear();
		adapter.setList(listAll);
		adapter.notifyDataSetChanged();
		isNull("");
	}
}
