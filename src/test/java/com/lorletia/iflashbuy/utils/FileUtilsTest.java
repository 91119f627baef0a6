package com.lorletia.iflashbuy.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 文件工具: 上传前的图片压缩, 图片转 Base64 (旧图形模式对任何文件都给出假图片, 故用 NATIVE)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File zeros(String name, int size) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    @Test
    public void uploadKeepsTheOriginalPathOfALargeFileThatIsNoImage() throws Exception {
        File source = zeros("notes.jpg", 2048);
        File target = folder.newFolder("upload");

        String result = FileUtils.upload(source.getPath(), target.getPath() + File.separator, 1);

        assertEquals(source.getPath(), result);
        assertEquals(0, target.list().length);
    }

    /** 不存在的图片, 或超过 300 KB 却解不出图的文件, 没有数据 (null), 与 Base64ToJPG 相同 */
    @Test
    public void anImageThatCannotBeReadGivesNoBase64() throws Exception {
        assertNull(FileUtils.GetImageBase64(new File(folder.getRoot(), "missing.jpg").getPath()));
        assertNull(FileUtils.GetImageBase64(zeros("broken.jpg", 400 * 1024).getPath()));
    }
}
