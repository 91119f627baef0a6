package com.lorletia.iflashbuy.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {

	/** 图片转 Base64: 不存在的图片, 或超过 300 KB 却解不出图的文件, 没有数据 (null), 与 Base64ToJPG 相同 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageThatCannotBeReadGivesNoBase64() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		assertNull(FileUtils.GetImageBase64(new File(dir, "missing.jpg").getPath()));

		File broken = new File(dir, "broken.jpg");
		FileOutputStream out = new FileOutputStream(broken);
		out.write(new byte[400 * 1024]);
		out.close();
		assertNull(FileUtils.GetImageBase64(broken.getPath()));
	}
}
