/*
 * Groups string key constants in nested interfaces, one per store.
 */
package com.lorletia.iflashbuy.utils.storage;

public interface StorageCode {

    interface MSF{
        String killDateKey = "killDate";
    }
}
