/*
 * Shows the user's shipping addresses and lets them add, edit, delete or set a default. When
 * opened with "isFromOrder" true, tapping a row returns that address to the caller. initViews
 * wires the list, the adapter callbacks and the add button, then loadAddresses fetches the list. A
 * successful set-default or delete, or request 10017 coming back with RESULT_OK, calls
 * loadAddresses again. After each load, updateEmptyState chooses between the list, an empty-list
 * message and a no-network message, which share one layout.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mine.adapter.AddressListAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.AddressListReqCallBack;
import com.lorletia.iflashbuy.module.callback.logistics.DeleteAddressCallback;
import com.lorletia.iflashbuy.module.callback.logistics.UpdateAddressCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;
import com.solvalio.library.utils.DialogHelp;

import java.io.Serializable;
import java.util.List;

public class AddressListActivity extends BaseActivity implements
		DeleteAddressCallback {

	private ListView listView;// 地址列表listview
	private PullToRefreshListView refreshListView;// 地址列表刷新listview
	private boolean fromOrder;// 是否来自下单页
	private AddressListAdapter addressAdapter;// 适配器
	protected LinearLayout noNetworkLayout2;
	protected TextView noNetworkText2;
	protected ImageView noNetworkImage;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the addObserver made in initViews.
		NotificationCenter.INSTANCE.removeObserver(this);
	}

	/**
	 * 初始化控件view
	 */
	public void initViews() {
		// Defaults to false, so without the extra the screen is in management mode and tapping a
		// row selects nothing.
		fromOrder = getIntent().getBooleanExtra("isFromOrder", false);
		NotificationCenter.INSTANCE.addObserver(this);

		TextView titleTV = (TextView) findViewById(R.id.txt_title);
		if(fromOrder)
			titleTV.setText("收货地址");
		else
			titleTV.setText("管理收货地址");
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh);
		// The mode is set to DISABLED; the listener's pull-down branch reloads the list and its
		// pull-up branch does nothing.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadAddresses();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		noNetworkLayout2 = (LinearLayout) findViewById(R.id.llyt_no_network);
		noNetworkText2 = (TextView) findViewById(R.id.tv_no_network);
		noNetworkImage = (ImageView) findViewById(R.id.iv_no_network_bg);

		// The adapter starts empty and is filled by loadAddresses; its per-row callbacks go to
		// AddressListListener.
		addressAdapter = new AddressListAdapter(getApplicationContext());
		listView = refreshListView.getRefreshableView();
		listView.setAdapter(addressAdapter);
		addressAdapter.setAddressListener(new AddressListListener());
		// Only in selection mode does tapping a row return it; the row id, cast to int, is used as
		// the index into the adapter.
		if (fromOrder)
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					// The adapter item is cast to Serializable so it can travel as the
					// "FLAG_ADDRESS" extra, so the address type must implement it.
					intent.putExtra("FLAG_ADDRESS", (Serializable) addressAdapter.getItem((int)id));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

			});

		// This activity is passed as the listener; handleClick matches the ll_add_address id.
		findViewById(R.id.ll_add_address)
				.setOnClickListener(this);
		loadAddresses();

	}

	/**
	 * Both the success and the error branch dismiss the progress and recompute the empty state, so
	 * either outcome clears the spinner.
	 */
	public void loadAddresses() {
		showProgressIfHidden();
		AppModule.INS.logisticsModule().getAddressList(this,
				new AddressListReqCallBack() {

					@Override
					public void onSuccess(List<InfoAddress> addresses) {
						dismissProgressDialog();
						addressAdapter.setAddresses(addresses);
						updateEmptyState(addressAdapter, R.drawable.address_empty,
								"请添加你的收货地址，方便宝贝回家");

					}

					@Override
					public void onError(String error) {
						// On error the adapter keeps the last loaded list, so the empty state is
						// judged on the old count.
						dismissProgressDialog();
						ToastUtils.show(AddressListActivity.this, error);
						updateEmptyState(addressAdapter, R.drawable.address_empty,
								"请添加你的收货地址，方便宝贝回家");

					}
				});
	}

	/**
	 * 显示没有网络的页面
	 * 
	 */
	public void showNoNetworkLayout2() {
		if (noNetworkLayout2 != null) {
			noNetworkImage.setImageResource(R.drawable.net_error);
			noNetworkText2.setText(getString(R.string.no_net_desc));
			noNetworkLayout2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With at least one row the overlay is hidden; with none it shows the no-network screen when
	 * offline and the empty message otherwise. For example, 0 addresses while online gives the
	 * address_empty image with the given text.
	 */
	protected void updateEmptyState(BaseAdapter adapter, int resid,
			String msg) {
		if (adapter.getCount() < 1) {
			if (!NetworkState.isNetworkAvailable(getApplicationContext(), true)) {
				showNoNetworkLayout2();

			} else {
				showEmptyView(resid, msg);
			}
		} else {
			hideNoNetworkLayout2();
		}
	}

	/**
	 * 隐藏没有网络的页面
	 * 
	 */
	public void hideNoNetworkLayout2() {
		if (noNetworkLayout2 != null) {
			noNetworkLayout2.setVisibility(View.GONE);
		}
	}

	public void showEmptyView(int resid, String msg) {
		// Reuses the no-network layout for the empty state; a resid of 0 falls back to nopic and
		// an empty msg to the no_data string.
		if (noNetworkLayout2 != null) {
			noNetworkImage
					.setImageResource(resid == 0 ? R.drawable.nopic : resid);
			noNetworkText2.setText(TextUtils.isEmpty(msg) ? getString(R.string.no_data) : msg);
			noNetworkLayout2.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Receives the per-row actions from the adapter and hands each one to a method of the
	 * activity.
	 */
	class AddressListListener implements AddressListAdapter.AddressListener {

		@Override
		public void onSetDefault(InfoAddress address) {
			setDefaultAddress(address);
		}

		@Override
		public void onEdit(InfoAddress address) {
			Item item = new Item();
			// Only the address id is put into the Item; handleClick passes null instead when a new
			// address is added.
			item.setId(address.getAddrId());
			IntentUtils.openAddAddressActivity(AddressListActivity.this, item);
		}

		@Override
		public void onDelete(InfoAddress address) {
			confirmDeleteAddress(address);
		}

	}

	private void confirmDeleteAddress(InfoAddress address) {
		// Copied into a final local so the dialog's click listener can use it.
		final String addressId = address.getAddrId();
		DialogHelp.showDialog(this,
				getString(R.string.sure_to_delete_adress),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						showProgressIfHidden();
						// Passes this activity as the DeleteAddressCallback, so the result arrives
						// in onSuccess(String, String) or onError(String, String).
						AppModule.INS.logisticsModule().deleteAddress(AddressListActivity.this,
								addressId);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	private void setDefaultAddress(InfoAddress address) {
		showProgressIfHidden();

		AppModule.INS.logisticsModule().setDefaultAddress(address.getAddrId(), new UpdateAddressCallback() {

			@Override
			public void onSuccess(String message) {
				dismissProgressDialog();
				// Reloads so the list shows the new default; on error the list is left as it was.
				loadAddresses();
			}

			@Override
			public void onError(String error) {
				dismissProgressDialog();
				ToastUtils.show(AddressListActivity.this, error);
			}
		});
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_address:
			IntentUtils.openAddAddressActivity(this, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String id, String message) {
		// The progress is not dismissed here; the reload's callbacks do that.
		loadAddresses();
		ToastUtils.show(this, message);
	}

	@Override
	public void onError(String id, String error) {
		dismissProgressDialog();
		ToastUtils.show(this, error);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10017 with RESULT_OK triggers a reload; any other result is ignored.
		if (requestCode == 10017 && resultCode == Activity.RESULT_OK) {
			loadAddresses();
		}
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_address_list, null, false);
	}

	@Override
	public void initData() {
		// Runs before initViews, which then reads the intent and sets the txt_title text.
		setLayoutMinHeight(this, R.id.ll_status);
		setTitleText(getString(R.string.choose_address_list));
		initViews();
	}

}
