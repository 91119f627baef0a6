package com.solvalio.library.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 磁盘缓存：写入后新建的实例也能从文件读回，没写过的 key 读到 null
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiskLruCacheHelperTest {

    @Test
    public void storesAndReadsBackAcrossInstances() throws Exception {
        new DiskLruCacheHelper(RuntimeEnvironment.getApplication()).put("category_1", "[{\"name\":\"家电\"}]");

        DiskLruCacheHelper cache = new DiskLruCacheHelper(RuntimeEnvironment.getApplication());
        assertEquals("[{\"name\":\"家电\"}]", cache.getAsString("category_1"));
        assertNull(cache.getAsString("category_2"));
    }
}
