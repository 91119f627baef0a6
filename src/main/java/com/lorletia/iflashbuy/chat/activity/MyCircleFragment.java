/*
 * Shows the current user's circles in a list: once the activity exists, it builds a "getCircles"
 * request for the user id, binds an adapter to the shared list and posts the request. A response
 * replaces the list contents and notifies the adapter, and both success and error end in isNull,
 * which hides the loading view and shows the empty text when the list is empty. refreshView
 * repeats the same request, and tapping a row with a non-empty account opens the circle chat with
 * that account, name and head image.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.chat.adapter.MyCirclesAdapter;
import com.lorletia.iflashbuy.chat.entity.gson.Data;
import com.lorletia.iflashbuy.chat.entity.gson.GsonResult;
import com.lorletia.iflashbuy.chat.request.RequestChatJSONObject;
import com.lorletia.iflashbuy.chat.request.RequestChatParam;
import com.lorletia.iflashbuy.chat.request.RequestChatUrl;
import com.lorletia.iflashbuy.chat.utils.ChatIntentUtils;
import com.lorletia.iflashbuy.utils.BitmapRecycle;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.LoginUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyCircleFragment extends Fragment{

	/** 我的圈子listView */
	private ListView listView;
	/** 失败信息 */
	private TextView txtNull;
    private LinearLayout llytLoading;
    private RequestChatParam param = null;
	private MyCirclesAdapter adapter;
	private List<Data> list = new ArrayList<>();
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Any exception from the row lookup or the launch is caught and printed, so a failing
			// row does nothing.
			try {

				Data data = (Data) adapter.getItem(position);

				if (!TextUtils.isEmpty(data.getAccount())) {
					ChatIntentUtils.go2ChatLoginOfCircle(getActivity(),
							data.getAccount(), data.getUserName(), data
									.getHeadImg());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	private JSONObject jsonObject;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_fragment_circle_my, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// param must be set before startThread, which serialises it into the request body, and
		// initView must also run first because startThread changes the loading and empty views.
		param = new RequestChatParam();
		param.setMethod("getCircles");
		param.setAccount(UserUtils.getUserId(getActivity()));
		initView();
		startThread();
	}

	private void initView() {
		listView = (ListView) getView().findViewById(R.id.lvw_mycircles);
		listView.setOnItemClickListener(onItemClickListener);

		txtNull = (TextView) getView().findViewById(R.id.txt_null);
		llytLoading = (LinearLayout) getView().findViewById(R.id.llyt_loading);
		adapter = new MyCirclesAdapter(getActivity());
		adapter.setList(list);
		listView.setAdapter(adapter);
	}

	/** 获取数据 */
	private void startThread() {
		// On refresh the existing rows stay visible; the loading view shows only while there is
		// nothing to show.
		if (list.size() > 0) {
			llytLoading.setVisibility(View.GONE);
		} else {

			llytLoading.setVisibility(View.VISIBLE);
			txtNull.setVisibility(View.GONE);
		}

		jsonObject = RequestChatJSONObject.getUnified(getActivity(), param);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("para", jsonObject.toString());

		String url = RequestChatUrl.getUrl(RequestChatUrl.request_data_url);

		// Posts the JSON string as the single "para" form field to the shared data URL; the result
		// is parsed into a GsonResult by the serializer passed to the callback.
		OkHttpUtils
		.post()
		.url(url)
		.addParams("para", jsonObject.toString())
		.build()
		.execute(
				new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {

					@Override
					public void onError(Call call, Exception e, int id) {
						isNull("");
					}

					@Override
					public void onResponse(GsonResult response, int id) {
						try {						
							// checkOpr runs before the data is read; if it or the update throws,
							// the list is kept and the finally block still ends the loading state.
							LoginUtils.checkOpr(getActivity(), response, true);
							if (response.getDatas() != null) {
								// The list is replaced whenever the result is not equal to the items
								// shown, even when the item count is the same. Data has no equals, so
								// every new result replaces it.
								if (!response.getDatas().equals(list)) {
									list.clear();
									list.addAll(response.getDatas());
									adapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Passing an empty string means only visibility changes: no toast and
							// no new empty text.
							isNull("");
						}
					}
				}
				);
	}

	/** 显示加载结果 */
	private void isNull(String txt) {
		// The loading view is always hidden; with rows present the empty text is hidden and a
		// non-empty txt shows as a toast, otherwise the empty text is shown and replaced by a
		// non-empty txt.
		llytLoading.setVisibility(View.GONE);

		if (list.size() > 0) {
			// 提示
			if (!TextUtils.isEmpty(txt)) {
				ToastUtils.showToast(getActivity(), txt);
			}

			txtNull.setVisibility(View.GONE);
		} else {// 数据null
			// 显示信息
			if (!TextUtils.isEmpty(txt)) {
				txtNull.setText(txt);
			}
			txtNull.setVisibility(View.VISIBLE);
		}
	}

	/** 刷新 */
	public void refreshView() {
		startThread();
	}

	@Override
	public void onDestroy() {
		// Recycles the bitmaps held by the list items before the base teardown runs.
		BitmapRecycle.recycleChatBitmap(list);
		super.onDestroy();
	}

}
