/*
 * Form screen for adding or editing a delivery address: receiver name, phone, street address, a
 * default flag, and a province/city/district region. The region is chosen in an AddressPicker or
 * filled from a Baidu location fix. The Intent extra "item.key" decides the mode. An Item with a
 * non-empty id means edit mode, and the stored address is fetched and copied into the form when
 * its callback arrives. The region tree is requested asynchronously at start-up. A picker tap made
 * while it loads is remembered, and the Handler opens the picker once the regions are delivered.
 * The right title button validates the form and sends a save or an update. A success callback
 * finishes with RESULT_OK, and back finishes with RESULT_CANCELED.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.DeleteAddressCallback;
import com.lorletia.iflashbuy.module.callback.logistics.GetAddressCallback;
import com.lorletia.iflashbuy.module.callback.logistics.GetRegionCallback;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.logistics.UpdateAddressCallback;
import com.lorletia.iflashbuy.utils.LocationUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.module.mashanghua.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AddAddressActivity extends NewBaseActivity implements View.OnClickListener,
        GetAddressCallback, DeleteAddressCallback, GetRegionCallback, SaveAddressCallback,
        UpdateAddressCallback {

    /**
     * 1 × 1000 × 60 × 60 × 2 = 7,200,000 ms, which is two hours. This is passed as the scan span
     * of the location client.
     */
    public static int SCAN_INTERVAL_MS = 1 * 1000 * 60 * 60 * 2;  //两小时更新地理位置

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView areaText;
    private TextView defaultCheck;
    private ImageView locationButton;

    /**
     * Current region names and ids. The names come from the picker, a location fix or the loaded
     * address. The ids come from resolveAreaIds or the loaded address. An id that was never
     * resolved stays "" and is sent as "".
     */
    private String areaName = "";
    private String areaId = "";
    private String provinceName = "";
    private String provinceId = "";
    private String cityName = "";
    private String cityId = "";

    private Button saveButton;

    private BDLocation location;
    private LocationClient locationClient;

    private String locationAddress = ""; //根据经纬度获取的位置

    private static final String DEFAULT_YES = "1";
    private static final String DEFAULT_NO = "0";

    /**
     * Sent as the "isDefault" parameter: "1" or "0". The txt_on view toggles it, and fillForm
     * replaces it with the server's value.
     */
    private String isDefault = DEFAULT_NO;

    private Context context;
    /**
     * loadingProvinces is true from loadProvinces until either region callback arrives.
     * showPickerWhenReady records that the user asked for the picker, so the picker can open as
     * soon as the data lands.
     */
    private boolean loadingProvinces = false;
    private boolean showPickerWhenReady = false;

    private ArrayList<Province> provinces = new ArrayList<>();
    private boolean editing = false;
    /**
     * Non-null in edit mode. The same id, through getItemId, filters the address callbacks.
     */
    private Item item /*maybe null when add*/;
    public ImageButton backButton;

    private Button titleRightButton;
    private ImageView titleRightImage;
    private TextView titleText;

    /**
     * Maps the current names to ids by walking provinces, then that province's cities, then that
     * city's districts, using exact name equality. An id is written only on a match, so if a name
     * is not found, its id keeps its previous value. If several entries share a name, the last one
     * wins. An empty provinces list leaves all ids unchanged.
     */
    private void resolveAreaIds() {
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            if (provinceName.equals(province.getName())) {
                provinceId = province.getId();
                ArrayList<City> cities = province.getCityList();
                for (int j = 0; j < cities.size(); j++) {
                    City city = cities.get(j);
                    if (cityName.equals(city.getName())) {
                        cityId = city.getId();
                        ArrayList<County> counties = city.getDistrictList();
                        for (int k = 0; k < counties.size(); k++) {
                            County county = counties.get(k);
                            if (areaName.equals(county.getName())) {
                                areaId = county.getId();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null in add mode. The callback filters compare it with TextUtils.equals, where null
     * equals null.
     */
    private String getItemId() {
        return item != null ? item.getId() : null;
    }

    private void loadProvinces() {
        // Set before the request, so a picker tap made while the request is in flight waits
        // instead of reporting that there is no data.
        loadingProvinces = true;
        AppModule.INS.logisticsModule().getRegion();
    }

    private void saveAddress() {
        // Validation runs before showProgress, so a rejected form never leaves a progress
        // indicator on screen.
        if (!validateInput()) return;
        showProgress();
        Map<String, String> params = buildParams();
        AppModule.INS.logisticsModule().saveAddress(params);
    }

    private void updateAddress() {
        if (!validateInput()) return;
        showProgress();
        Map<String, String> params = buildParams();
        // Only reached from onClick when item is non-null with a non-empty id. The added addrId
        // tells the server which record to overwrite.
        params.put("addrId", item.getId());
        AppModule.INS.logisticsModule().updateAddress(params);
    }

    private boolean validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.receiver_name_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The concatenation is empty only when all three names are empty, so a single non-empty
        // part passes this check.
        if (TextUtils.isEmpty(provinceName + cityName + areaName)) {
            Toast.makeText(this, getString(R.string.region_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.address_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The phone is checked last, so at most one toast appears per attempt: the first failing
        // check, in the order name, region, address, phone.
        if (!isValidPhone(phoneEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.phone_format_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * URL-encodes the text as UTF-8 and returns "" if that encoding is reported as unsupported.
     */
    private String encodeUtf8(String input) {
        try {
            return URLEncoder.encode(input.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void fetchAddressById(String id) {
        showProgress();
        AppModule.INS.logisticsModule().getAddressForEdit(id);
    }

    private boolean isValidPhone(final String phone) {
        // Requires exactly 11 digits, with a first digit from 1 to 9. "13800000000" passes. Ten
        // digits, a leading 0, spaces or a "+" prefix fail.
        Pattern pattern = Pattern.compile("^[1-9]\\d{10}$");
        return pattern.matcher(phone).matches();
    }

    /**
     * Every value is sent as entered, without trimming. Ids that were never resolved go out as "".
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("linkman", nameEdit.getText().toString());
        params.put("mobile", phoneEdit.getText().toString());
        params.put("address", addressEdit.getText().toString());
        params.put("province", provinceName);
        params.put("provinceId", provinceId);
        params.put("city", cityName);
        params.put("cityId", cityId);
        params.put("area", areaName);
        params.put("areaId", areaId);
        params.put("isDefault", isDefault);
        return params;
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPermissions() {
        // Collects only the permissions not yet held. When all are held, no request is made. 16 is
        // the request code passed with the request.
        List<String> permissions = new ArrayList<>();
        Context context = getApplicationContext();
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.WRITE_SETTINGS)) {
            permissions.add(Manifest.permission.WRITE_SETTINGS);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!PermissionUtil.INS.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        //申请权限
        int size = permissions.size();
        if (size > 0) {
            String[] array = new String[size];
            for (int i = 0; i < size; i++) {
                array[i] = permissions.get(i);
            }
            PermissionUtil.INS.request(this, array, 16);
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public void onAddressError(String itemId) {
        // Ignores errors for any other item id, so a stale response cannot close the progress
        // indicator of the current request.
        if (!TextUtils.equals(getItemId(), itemId)) {
            return;
        }
        dismissProgress();
    }

    /**
     * Records the request before anything else. While regions are loading, it shows progress, and
     * the Handler later opens the picker. Once loading is over, the picker opens at once if
     * regions exist; otherwise a toast is shown.
     */
    public void onAddressPicker(View view) {
        showPickerWhenReady = true;
        if (loadingProvinces) {
            showProgress();
        } else {
            if (provinces.size() > 0) {
                AddressPicker picker = new AddressPicker(this, provinces);
                // Preselects the current names so the picker starts on the region already in the
                // form.
                picker.setSelectedItem(provinceName, cityName, areaName);
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(String province, String city, String area) {
                        areaText.setText(province + city + area);
                        AddAddressActivity.this.provinceName = province;
                        AddAddressActivity.this.areaName = area;
                        AddAddressActivity.this.cityName = city;
                        // Refreshes the ids from the new names. The ids are not cleared first, so
                        // any name that is not found keeps its previous id.
                        resolveAreaIds();
                    }
                });
                picker.show();
                showPickerWhenReady = false;
            } else {
                Toast.makeText(this, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right:
                // No item, or an item with an empty id, creates a new address; otherwise the
                // existing one is updated. This follows the same rule as the editing flag.
                if (item == null || "".equals(item.getId())) {
                    saveAddress();
                } else {
                    updateAddress();
                }
                break;
            case R.id.imgbtn_goback:
                onBackPressed();
                break;
            case R.id.iv_location:
                //申请定位权限
                requestLocationPermissions();
                // Stops and unregisters any earlier client before making a new one, so repeated
                // taps do not leave several clients running.
                stopLocation();
                locationClient = new LocationClient(AddAddressActivity.this);
                locationClient.registerLocationListener(locationListener);
                startLocation();
                break;
            case R.id.txt_on:
                if (TextUtils.equals(isDefault, DEFAULT_NO)) {
                    isDefault = DEFAULT_YES;
                    defaultCheck.setBackgroundResource(R.mipmap.ic_msh_check);
                } else {
                    isDefault = DEFAULT_NO;
                    defaultCheck.setBackgroundResource(R.mipmap.ic_msh_uncheck);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_addaddr);
        setViewMinHeight(AddAddressActivity.this, R.id.ll_status);
        initView();
        requestLocationPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates when the screen is destroyed.
        stopLocation();
    }

    /**
     * 获取控件
     */
    protected void bindViews() {
        //标题部分控件
        titleText = (TextView) findViewById(R.id.txt_title);
        titleRightButton = (Button) findViewById(R.id.btn_title_right);
        titleRightImage = (ImageView) findViewById(R.id.imgv_title_right);
        backButton = (ImageButton) findViewById(R.id.imgbtn_goback);
        if (backButton != null) {
            backButton.setOnClickListener(this);      //返回
        }
        if (titleRightButton != null) {
            titleRightButton.setOnClickListener(this);
        }
        if (titleRightImage != null) {
            titleRightImage.setOnClickListener(this);
        }
    }

    public void initView() {
        bindViews();
        NotificationCenter.INSTANCE.addObserver(this);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_tel);
        addressEdit = (EditText) findViewById(R.id.edit_addr);
        areaText = (TextView) findViewById(R.id.txt_area_name);
        defaultCheck = (TextView) findViewById(R.id.txt_on);
        locationButton = (ImageView) findViewById(R.id.iv_location);
        defaultCheck.setOnClickListener(this);
        locationButton.setOnClickListener(this);

        // Edit mode needs both an Item and a non-empty id. Only then is the stored address
        // fetched.
        item = (Item) getIntent().getSerializableExtra("item.key");
        editing = item != null && !TextUtils.isEmpty(item.getId());
        if (editing) {
            setTitleText(getString(R.string.modify_goods_address));
            fetchAddressById(item.getId());
        } else {
            setTitleText(getString(R.string.add_new_address));
        }

        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);
        areaText.addTextChangedListener(textWatcher);

        // The list is always empty on a fresh activity, so the region request starts each time the
        // screen is created.
        if (provinces.size() < 1) {
            loadProvinces();
        }

        // This is the same view as titleRightButton (btn_title_right). Setting the listener again
        // keeps this activity as its click handler, and the button is relabelled as the save
        // action.
        saveButton = (Button) findViewById(R.id.btn_title_right);
        saveButton.setText("完成");
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);       //设置字体大小
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
    }

    /**
     *开启定位服务
     */
    public void startLocation() {
        // Does nothing until onClick has created a client.
        if (locationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy //设置定位模式：高精度
        );
        // bd09ll asks for Baidu's own latitude/longitude coordinate system. The address options
        // make the SDK return the province, city and district used below.
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        option.setIsNeedAddress(true); //需要地址信息
        option.setAddrType("all"); //返回全部地址信息
        option.setScanSpan(SCAN_INTERVAL_MS); //设置发起定位请求的间隔
        locationClient.setLocOption(option);
        locationClient.start();
        // A location is requested explicitly only if the client reports it has started; otherwise
        // the failure is only logged.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            Log.d("LocSDK_5.0", "locClient is null or not started");
        }
    }

    /**
     * 停止定位服务
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /* 定位结果监听 */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes update the form. Any other result type leaves the fields
            // unchanged, but the client is still stopped below.
            if (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation) {
                //把定位结果存储起来
                AddAddressActivity.this.location = location;
                // The fix is stored through LocationUtils, and the region names below are read
                // back from that stored data rather than from the location object.
                LocationUtils.saveLocation(AddAddressActivity.this.getApplicationContext(), location);

                //获取经度纬度
                locationAddress = LocationUtils.getLatLngString(AddAddressActivity.this
                        .getApplicationContext());
                String province = LocationUtils.getProvince(getApplicationContext());   //省份
                String cityName = LocationUtils.getCity(getApplicationContext());       //城市
                String district = LocationUtils.getDistrict(getApplicationContext());   //区县
                String desc = province + cityName + district;
                AddAddressActivity.this.provinceName = province;
                AddAddressActivity.this.areaName = district;
                AddAddressActivity.this.cityName = cityName;
                // Clears the ids before resolving, so a name missing from the region tree leaves
                // "" rather than an id from the earlier region.
                AddAddressActivity.this.provinceId = "";
                AddAddressActivity.this.cityId = "";
                AddAddressActivity.this.areaId = "";
                resolveAreaIds();
                areaText.setText(desc);
            }
            // Stopping after the first callback makes each location tap a single request, despite
            // the two-hour scan span.
            stopLocation();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String area = provinceName + cityName + areaName;
            area = addressEdit.getText().toString();
        }
    };

    /**
     * Created while the activity is being constructed on the main thread, so its messages run on
     * that thread. onRegionsLoaded posts here, and the picker is then built on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.handler_rfresh_view:
                    // Opens the picker only if the user asked for it while loading. Otherwise the
                    // loaded regions just wait for the next tap.
                    if (showPickerWhenReady) {
                        dismissProgress();
                        if (provinces.size() > 0) {
                            AddressPicker picker = new AddressPicker(AddAddressActivity.this, provinces);
                            picker.setSelectedItem(provinceName, cityName, areaName);
                            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                                @Override
                                public void onAddressPicked(String province, String city, String area) {
                                    areaText.setText(province + city + area);
                                    AddAddressActivity.this.provinceName = province;
                                    AddAddressActivity.this.areaName = area;
                                    AddAddressActivity.this.cityName = city;
                                    resolveAreaIds();
                                }
                            });
                            picker.show();
                            showPickerWhenReady = false;
                        } else {
                            Toast.makeText(AddAddressActivity.this,
                                    getString(R.string.init_data_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void onRegionError() {
        // Clears the loading flag. Progress is closed only when it was shown for a waiting picker
        // request. showPickerWhenReady stays set.
        loadingProvinces = false;
        if (showPickerWhenReady) {
            dismissProgress();
        }
    }

    @Override
    public void onRegionsLoaded(List<Province> provinces) {
        // Appends to the existing list. Only initView calls loadProvinces, and only while the list
        // is empty.
        this.provinces.addAll(provinces);
        loadingProvinces = false;
        handler.obtainMessage(R.id.handler_rfresh_view).sendToTarget();
    }

    @Override
    public void onError(String itemId) {
        dismissProgress();
        // The string delivered with the error is shown directly as the toast text.
        Toast.makeText(context, itemId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess2(String itemId) {
        dismissProgress();
        // Both success callbacks end the screen the same way, so the caller sees RESULT_OK for an
        // add or an update.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSuccess(String itemId) {
        dismissProgress();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 设置添加按键是否显示
     */
    public void setTitleRightVisibility(int visibility) {
        if (titleRightButton != null) {
            titleRightButton.setVisibility(visibility);
        }
    }

    /**
     * Copies the ids straight from the stored address, so no name lookup is needed. Any isDefault
     * value other than "1" shows the unchecked icon.
     */
    private void fillForm(InfoAddress dst) {
        nameEdit.setText(dst.getLinkman());
        phoneEdit.setText(dst.getMobile());
        addressEdit.setText(dst.getAddress());
        provinceName = dst.getProvince();
        provinceId = dst.getProvinceId();
        cityName = dst.getCity();
        cityId = dst.getCityId();
        areaName = dst.getArea();
        areaId = dst.getAreaId();
        areaText.setText(dst.getProvince() + dst.getCity() + dst.getArea());
        isDefault = dst.getIsDefault();
        if (TextUtils.equals(isDefault, DEFAULT_YES)) {
            defaultCheck.setBackgroundResource(R.mipmap.ic_msh_check);
        } else {
            defaultCheck.setBackgroundResource(R.mipmap.ic_msh_uncheck);
        }
    }

    @Override
    public void onSuccess(String itemId, InfoAddress info) {
        // Drops responses for any other item id. Only the address requested in initView fills the
        // form.
        if (!TextUtils.equals(getItemId(), itemId)) {
            return;
        }
        dismissProgress();
        fillForm(info);
    }

    @Override
    public void onError2(String reqId) {
        dismissProgress();
        Toast.makeText(getApplicationContext(), reqId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives this callback and takes no action.
     */
    @Override
    public void onSuccess(String addressId, String message) {
    }

    @Override
    public void onError(String addressId, String message) {
    }
}
