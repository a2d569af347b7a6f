/*
 * Builds and caches Volley request queues backed by OkHttp and a disk cache. getAppQueue and
 * getContextQueue each lazily create one static queue under the class lock, and both delegate to
 * createQueue, which callers can also use directly for an uncached queue.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * 网络请求队列工具类
 *
 */
public class RequestQueues {

    private static RequestQueue contextQueue;
    private static RequestQueue appQueue;
    private static RequestQueue defaultQueue;

    private RequestQueues() {

    }

    /**
     * 获得以Application为基础的请求队列
     */
    public synchronized static RequestQueue getAppQueue() {
        if (appQueue == null) {
            int corNum = Runtime.getRuntime().availableProcessors();
            Application application = AppUtils.getApplication();
            // The pool size is one less than the core count, capped at 4: 8 cores give min(4, 7) =
            // 4, and 2 cores give 1.
            corNum--;
            appQueue = createQueue(application, Math.min(4, corNum));
        }
        return appQueue;
    }

    /**
     * 获得以传入Context为基础的请求队列
     */
    public synchronized static RequestQueue getContextQueue(Context context) {
        // The context is used only on the first call; later calls return the cached queue whatever
        // context they pass.
        if (contextQueue == null) {
            int corNum = Runtime.getRuntime().availableProcessors();
            corNum--;
            // Math.max sets 6 as the floor: 4 cores give max(6, 3) = 6, and 12 cores give 11.
            contextQueue = createQueue(context, Math.max(6, corNum));
        }
        return contextQueue;
    }

    /**
     * 初始化网络请求队列
     */

    public static RequestQueue createQueue(Context context, int threadPoolSize) {
        File cacheDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        OkHttpClient noProxyClient = new OkHttpClient.Builder().build();
        OkHttpStack httpStack = new OkHttpStack(noProxyClient);

        BasicNetwork network = new BasicNetwork(httpStack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadPoolSize, new ExecutorDelivery(AsyncTask.SERIAL_EXECUTOR));
        // The queue is started here, so callers get a queue that already dispatches requests.
        queue.start();
        return queue;
    }

}
