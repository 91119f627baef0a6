/*
 * Gives keyed access to MMKV stores, one per id, through typed get and put wrappers. getInstance
 * turns a caller id into an MMKV id by prefixing the default id and caches one wrapper per
 * resulting id in a static map, so repeated calls for the same id share one object. Reads and
 * writes go straight to the MMKV instance opened in the constructor.
 */
package com.lorletia.iflashbuy.utils.storage;

import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.List;

public class MSFStorageUtil {
    private static final String defaultId = "msf_storage";

    private static SimpleArrayMap<String,MSFStorageUtil> instances = new SimpleArrayMap<>();

    public static MSFStorageUtil getDefault(){
        return getInstance(null);
    }

    /**
     * A null or empty id maps to "msf_storage"; any other id is appended to it, so "user" becomes
     * "msf_storageuser". A new wrapper is created and cached only when that id has none yet.
     */
    public static MSFStorageUtil getInstance(String id){
        if(TextUtils.isEmpty(id)){
            id = defaultId;
        }else{
            id = defaultId+id;
        }
        MSFStorageUtil util = instances.get(id);
        if(util == null){
            util = new MSFStorageUtil(id);
            instances.put(id,util);
        }
        return util;
    }


    private MSFStorageUtil(String id) {
        mmkv = MMKV.mmkvWithID(id);
    }

    private MMKV mmkv;

    /**
     * Returns "" for a missing key; the other typed getters fall back to MMKV's own defaults.
     */
    public String getString(String key){
        return mmkv.decodeString(key,"");
    }

    public String getStringWithDefault(String key,String defaultValue){
        return mmkv.decodeString(key,defaultValue);
    }

    public byte[] getBytes(String key){
        return mmkv.decodeBytes(key);
    }

    public int getInt(String key){
        return mmkv.decodeInt(key);
    }
    public boolean getBoolean(String key){
        return mmkv.decodeBool(key);
    }

    public float getFloat(String key){
        return mmkv.decodeFloat(key);
    }

    public double getDouble(String key){
        return mmkv.decodeDouble(key);
    }

    public long getLong(String key){
        return mmkv.decodeLong(key);
    }

    public void putString(String key,String value){
        mmkv.encode(key,value);
    }

    public void putBytes(String key,byte[] value){
        mmkv.encode(key,value);
    }

    public void putInt(String key, int value){
        mmkv.encode(key,value);
    }

    public void putBoolean(String key, boolean value){
        mmkv.encode(key,value);
    }

    public void putFloat(String key,float value){
        mmkv.encode(key,value);
    }

    public void putDouble(String key,double value){
        mmkv.encode(key,value);
    }

    public void putLong(String key,long value){
        mmkv.encode(key,value);
    }

    /**
     * A null or empty argument returns without touching the store.
     */
    public void removeKeys(String... keys){
        if(keys == null || keys.length == 0) return;
        mmkv.removeValuesForKeys(keys);
    }

    /**
     * With no exceptions given this returns without removing anything; it does not clear the
     * store. Otherwise every key not named in exceptions is removed one at a time.
     */
    public void removeAllExcept(String... exceptions){
        if(exceptions == null || exceptions.length == 0) return;
        String[] keys = mmkv.allKeys();
        List<String> ex = Arrays.asList(exceptions);
        for(String key: keys){
            if(!ex.contains(key)){
                mmkv.remove(key);
            }
        }
    }
}
