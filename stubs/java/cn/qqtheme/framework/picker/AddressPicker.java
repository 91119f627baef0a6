// Replacement written for this project from its callers: a province / city / area picker. show()
// opens a dialog with one wheel per level; turning a wheel refills the levels below it, and the
// confirm button hands the chosen names to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private OnAddressPickListener listener;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    /**
     * Starts the wheels at these names; a name not found leaves its level at the first entry.
     */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, indexOfProvince(province));
        List<City> cities = cities();
        cityIndex = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getName() != null && cities.get(i).getName().equals(city)) cityIndex = i;
        }
        List<County> counties = counties();
        countyIndex = 0;
        for (int i = 0; i < counties.size(); i++) {
            if (counties.get(i).getName() != null && counties.get(i).getName().equals(county)) countyIndex = i;
        }
    }

    private int indexOfProvince(String name) {
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getName() != null && provinces.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private List<City> cities() {
        if (provinceIndex >= provinces.size()) return new ArrayList<>();
        List<City> cities = provinces.get(provinceIndex).getCityList();
        return cities == null ? new ArrayList<City>() : cities;
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (cityIndex >= cities.size()) return new ArrayList<>();
        List<County> counties = cities.get(cityIndex).getDistrictList();
        return counties == null ? new ArrayList<County>() : counties;
    }

    private static void fill(NumberPicker wheel, List<String> names, int selected) {
        if (names.isEmpty()) names.add("");
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.min(selected, names.size() - 1));
    }

    private void fillProvinces() {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) names.add(province.getName());
        fill(provinceWheel, names, provinceIndex);
    }

    private void fillCities() {
        List<String> names = new ArrayList<>();
        for (City city : cities()) names.add(city.getName());
        fill(cityWheel, names, cityIndex);
    }

    private void fillCounties() {
        List<String> names = new ArrayList<>();
        for (County county : counties()) names.add(county.getName());
        fill(countyWheel, names, countyIndex);
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        provinceWheel = new NumberPicker(activity);
        cityWheel = new NumberPicker(activity);
        countyWheel = new NumberPicker(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        row.addView(provinceWheel, params);
        row.addView(cityWheel, new LinearLayout.LayoutParams(params));
        row.addView(countyWheel, new LinearLayout.LayoutParams(params));
        fillProvinces();
        fillCities();
        fillCounties();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                fillCities();
                fillCounties();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                fillCounties();
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener == null || provinces.isEmpty()) return;
                        List<City> cities = cities();
                        List<County> counties = counties();
                        listener.onAddressPicked(provinces.get(provinceIndex).getName(),
                                cityIndex < cities.size() ? cities.get(cityIndex).getName() : "",
                                countyIndex < counties.size() ? counties.get(countyIndex).getName() : "");
                    }
                })
                .show();
    }
}
