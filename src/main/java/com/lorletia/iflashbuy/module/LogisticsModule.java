/*
 * Loads, adds, edits and deletes delivery addresses, sets the default address and loads region
 * data, each with one HTTP request to a path under IPConfig.API_URL. Results are reported in two
 * ways. getAddressList and setDefaultAddress call a listener passed in. The other requests fetch
 * an observer from NotificationCenter.INSTANCE by callback interface and call it, and the
 * constructor registers those interfaces. Every request map goes through addCommonParams. GET
 * parameters are either given to the builder or folded into the url by appendQuery.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import cn.qqtheme.framework.entity.Province;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.addaddr.AddressListGson;
import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.entity.addaddr.InfoGson;
import com.lorletia.iflashbuy.entity.addaddr.ProvinceData;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.logistics.AddressListReqCallBack;
import com.lorletia.iflashbuy.module.callback.logistics.DeleteAddressCallback;
import com.lorletia.iflashbuy.module.callback.logistics.GetAddressCallback;
import com.lorletia.iflashbuy.module.callback.logistics.GetRegionCallback;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.logistics.UpdateAddressCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.GetBuilder;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LogisticsModule extends AbsModule
{

    /**
     * 注册地址相关的回调
     */
    public LogisticsModule()
    {
        // Registers the five interfaces whose observers the response handlers later fetch with
        // getObserver. AddressListReqCallBack is not registered here; getAddressList calls its
        // listener directly.
        NotificationCenter.INSTANCE.addCallbacks(GetAddressCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(DeleteAddressCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(GetRegionCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(SaveAddressCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(UpdateAddressCallback.class);
    }

    /**
     * 获取地址列表
     */
    public void getAddressList(final Context context, final AddressListReqCallBack callback)
    {
        // Parameters go to the GET builder rather than into the url, and only the common
        // parameters are sent.
        String url = IPConfig.API_URL + "/front/api/v1/address/getAddressList";
        Map<String, String> params = new HashMap<>();
        params = addCommonParams(params);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new GenericsCallback<AddressListGson>(new JsonGenericsSerializator())
        {
            @Override
            public void onResponse(AddressListGson response, int id)
            {
                if (callback != null)
                {
                    if (response != null)
                    {
                        // A reply whose success flag is false passes its message on as it is, with
                        // no fallback text. Only a null reply gets msg_request_error.
                        if (response.isSuccess())
                        {
                            List<InfoAddress> data = response.getData();
                            callback.onSuccess(data);
                        } else
                        {
                            callback.onError(response.getMessage());
                        }
                    } else
                    {
                        callback.onError(context.getString(R.string.msg_request_error));
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                if (callback != null)
                {
                    callback.onError(context.getString(R.string.msg_request_error));
                }

            }


        });

    }

    /**
     * 添加地址
     */
    public void saveAddress(Map<String, String> params)
    {
        // The caller's map is the request body; the map returned by addCommonParams is posted as a
        // form. Results go to the SaveAddressCallback observer returned by NotificationCenter, not
        // to a listener argument.
        String url = IPConfig.API_URL + "/front/api/v1/address/doSaveAddr";
        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator())
        {

            @Override
            public void onResponse(BaseEntity entity, int id)
            {
                if (entity != null && entity.isSuccess())
                {
                    NotificationCenter.INSTANCE.getObserver(SaveAddressCallback.class).onSuccess2(entity.getMessage());
                } else if (entity != null && !TextUtils.isEmpty(entity.getMessage()))
                {
                    NotificationCenter.INSTANCE.getObserver(SaveAddressCallback.class).onError2(entity.getMessage());
                } else
                {
                    // Failures without a server message use add_new_address_fail rather than the
                    // generic request error.
                    NotificationCenter.INSTANCE.getObserver(SaveAddressCallback.class).onError2(context.getString(R.string.add_new_address_fail));
                }

            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                // A network failure reports the same fallback text, so the observer cannot tell it
                // apart from a rejection that carried no message.
                NotificationCenter.INSTANCE.getObserver(SaveAddressCallback.class).onError2(context.getString(R.string.add_new_address_fail));
            }
        });

    }


    /**
     * 获取用于修改的地址
     *
     * @param addrId ：修改地址的ID
     */
    public void getAddressForEdit(final String addrId)
    {
        String url = IPConfig.API_URL + "/front/api/v1/address/toUpdateAddr";
        Map<String, String> params = new HashMap<>();
        // addrId is sent as a GET parameter and passed back to the observer in both outcomes, so
        // the result can be matched to its address.
        params.put("addrId", addrId);
        params = addCommonParams(params);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params).build().execute(new GenericsCallback<InfoGson>(new JsonGenericsSerializator())
        {
            @Override
            public void onResponse(InfoGson response, int id)
            {
                // Success is decided only by a non-null data part; the reply's success flag is not
                // read.
                if (response != null && response.getData() != null)
                {
                    InfoAddress data = response.getData();
                    NotificationCenter.INSTANCE.getObserver(GetAddressCallback.class).onSuccess(addrId, data);

                } else
                {
                    // onAddressError carries no message, so an empty response and a network error look
                    // the same to the observer.
                    NotificationCenter.INSTANCE.getObserver(GetAddressCallback.class).onAddressError(addrId);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                NotificationCenter.INSTANCE.getObserver(GetAddressCallback.class).onAddressError(addrId);

            }
        });
    }


    /**
     * 删除地址
     *
     * @param addrId 删除地址的ID
     */
    public void deleteAddress(final Context context, final String addrId)
    {
        String url = IPConfig.API_URL + "/front/api/v1/address/deleteAddr";
        Map<String, String> params = new HashMap<>();
        params.put("addrId", addrId);
        params = addCommonParams(params);
        // appendQuery folds the parameters into the url, so the builder below gets none.
        url = appendQuery(url, params);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator())
        {
            @Override
            public void onResponse(BaseEntity entity, int id)
            {
                if (entity != null && entity.isSuccess())
                {
                    // addrId goes back with every outcome so the observer can match the result to
                    // the address it asked to delete.
                    NotificationCenter.INSTANCE.getObserver(DeleteAddressCallback.class).onSuccess(addrId, entity.getMessage());

                } else if (entity != null && !TextUtils.isEmpty(entity.getMessage()))
                {
                    NotificationCenter.INSTANCE.getObserver(DeleteAddressCallback.class).onError(addrId, entity.getMessage());
                } else
                {
                    NotificationCenter.INSTANCE.getObserver(DeleteAddressCallback.class).onError(addrId, context.getString(R.string.msg_request_error));
                }

            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                NotificationCenter.INSTANCE.getObserver(DeleteAddressCallback.class).onError(addrId, context.getString(R.string.msg_request_error));
            }

        });
    }

    //修改地址
    public void updateAddress(Map<String, String> params)
    {
        // Same flow as saveAddress, but it posts to updateAddr and reports to the
        // UpdateAddressCallback observer, with modify_address_fail as the fallback text.
        String url = IPConfig.API_URL + "/front/api/v1/address/updateAddr";
        params = addCommonParams(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator())
        {
            @Override
            public void onResponse(BaseEntity entity, int id)
            {
                if (entity != null && entity.isSuccess())
                {
                    NotificationCenter.INSTANCE.getObserver(UpdateAddressCallback.class).onSuccess(entity.getMessage());
                } else if (entity != null && !TextUtils.isEmpty(entity.getMessage()))
                {
                    NotificationCenter.INSTANCE.getObserver(UpdateAddressCallback.class).onError(entity.getMessage());

                } else
                {
                    NotificationCenter.INSTANCE.getObserver(UpdateAddressCallback.class).onError(context.getString(R.string.modify_address_fail));

                }

            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                NotificationCenter.INSTANCE.getObserver(UpdateAddressCallback.class).onError(context.getString(R.string.modify_address_fail));
            }

        });
    }

    //获取地址数据
    public void getRegion()
    {
        String url = IPConfig.API_URL + "/front/api/v1/region/getRegion";
        Map<String, String> params = new HashMap<>();
        params = addCommonParams(params);
        // As in deleteAddress, the common parameters are folded into the url rather than given to
        // the builder.
        url = appendQuery(url,params);
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.build().execute(new GenericsCallback<ProvinceData>(new JsonGenericsSerializator())
        {
            @Override
            public void onResponse(ProvinceData data, int id)
            {
                // Regions arrive as a list of cn.qqtheme.framework Province objects for the
                // picker. As in getAddressForEdit, non-null data counts as success, and
                // onRegionError carries no message.
                if (data != null && data.getData() != null)
                {
                    ArrayList<Province> provinceList = data.getData();
                    NotificationCenter.INSTANCE.getObserver(GetRegionCallback.class).onRegionsLoaded(provinceList);

                } else
                {
                    NotificationCenter.INSTANCE.getObserver(GetRegionCallback.class).onRegionError();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                NotificationCenter.INSTANCE.getObserver(GetRegionCallback.class).onRegionError();
            }
        });
    }


    /**
     * 默认地址
     *
     * @param addrId   默认地址ID
     */
    public void setDefaultAddress(final String addrId, final UpdateAddressCallback callback)
    {
        // Reports to the listener passed in, not to the NotificationCenter observer of the same
        // interface that updateAddress uses.
        String url = IPConfig.API_URL + "/front/api/v1/address/setdefault";
        Map<String, String> params = new HashMap<>();
        params.put("addrId", addrId);
        params = addCommonParams(params);
        url = appendQuery(url, params);
        GetBuilder builder = OkHttpUtils.get().url(url);

        builder.build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator())
        {
            @Override
            public void onResponse(BaseEntity entity, int id)
            {
                // With no listener the reply is ignored, although the request has already been
                // sent.
                if (callback == null) return;
                if (entity != null && entity.isSuccess())
                {
                    // Success always reports an empty message, whereas updateAddress passes on the
                    // server message.
                    callback.onSuccess("");
                } else if (entity != null && !TextUtils.isEmpty(entity.getMessage()))
                {
                    callback.onError(entity.getMessage());
                } else
                {
                    callback.onError(context.getString(R.string.modify_address_fail));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id)
            {
                // Request failures report the modify_address_fail text, the same text used when a
                // rejection carries no message.
                if (callback != null)
                {
                    callback.onError(context.getString(R.string.modify_address_fail));
                }
            }
        });
    }
}
