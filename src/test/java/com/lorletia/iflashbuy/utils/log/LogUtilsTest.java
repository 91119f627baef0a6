package com.lorletia.iflashbuy.utils.log;

import android.os.Environment;

import com.lorletia.iflashbuy.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 日志存进缓存目录的 log1.txt：每条在分隔线下一行起，新的一条加在末尾，前面的各条行不变
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUtilsTest {

    @Test
    public void earlierEntriesKeepTheirLines() throws Exception {
        // 存储上有空间（1000 块 × 4096 字节）
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        LogUtils.savaLog("login", "first");
        LogUtils.savaLog("order", "second");

        List<String> lines = Files.readAllLines(new File(FileUtils.getAppCachePath() + LogFileCache.CACHDIR, "log1.txt").toPath());
        assertEquals(7, lines.size());
        assertEquals("=========================", lines.get(1));
        assertEquals("first", lines.get(3));
        assertEquals("=========================", lines.get(4));
        assertEquals("second", lines.get(6));
    }
}
