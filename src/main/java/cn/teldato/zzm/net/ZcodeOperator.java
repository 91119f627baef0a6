package cn.teldato.zzm.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 识码任务的线程池：图片解码在后台线程执行，结果通过回调返回。
 */
public class ZcodeOperator {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
