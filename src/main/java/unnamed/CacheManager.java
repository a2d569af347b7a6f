/*
 * Measures, formats and clears cached data for an Application. getCacheSize sums a folder under
 * the app cache directory with getFolderSize and formats the total with formatSize.
 * clearCacheFiles builds the same path and deletes it with deleteRecursively. The Glide methods
 * clear Glide's disk and memory caches, and the work inside their try blocks reports failure by
 * returning false instead of throwing.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {


    /**
     * Recurses into subdirectories and adds file lengths. A null listFiles result adds 0. An
     * exception ends this level's loop and returns the partial sum so far.
     */
    private long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File file1 : fileList) {
                    if (file1.isDirectory()) {
                        size = size + getFolderSize(file1);
                    } else {
                        size = size + file1.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Deletes children depth-first so each directory is emptied before its own delete is tried.
     * Nested children are always passed delDirSelf true. A null listFiles on a directory throws
     * inside the try and gives false. Otherwise the result is true, because the return values of
     * File.delete are not checked.
     */
    private boolean deleteRecursively(String path, boolean delDirSelf) {
        try {
            File f = new File(path);
            if (f.isDirectory()) {
                for (File child : f.listFiles()) {
                    deleteRecursively(child.getAbsolutePath(), true);
                }
            }

            if (delDirSelf) {
                if (!f.isDirectory()) {
                    f.delete();
                } else {
                    // The directory is removed only if every child was actually deleted; any child
                    // left behind keeps it in place.
                    if (f.listFiles().length == 0) {
                        f.delete();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return  false;
        }

        return true;
    }




    /**
     * Divides by 1024 until the next unit would fall below 1, then rounds half-up to two decimals.
     * For example, 1536 bytes gives kiloByte 1.5, shown as "1.50" plus that unit's suffix. Values
     * under 1024 bytes are appended as the raw double with no rounding.
     */
    private static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }


    public String getCacheSize(Application application){
        // If the size lookup throws, this initial string is what the method returns.
        String cacheSize = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            File folder = new File(application.getCacheDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}));
            cacheSize =formatSize(getFolderSize(folder));

        }catch (Exception e){
            e.printStackTrace();
        }

        return cacheSize;
    }

    public boolean clearDiskCache2(Application application){
        try {

            //避免阻塞主线程
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // On the main looper the clear runs on a new thread, so true is returned before
                // the clear has finished.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(application).clearDiskCache();
                    }
                }).start();
            }else {
                Glide.get(application).clearDiskCache();
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public boolean clearMemoryCache(Application application){
        try {

            //只能在主线程调用
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(application).clearMemory();
            }else {
                // Off the main thread nothing is cleared, and false tells the caller to retry from
                // the main thread.
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean clearCacheFiles(Application application){

        // Same folder as getCacheSize, so this removes exactly what that method measures,
        // including the folder itself.
        String path = application.getCacheDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{});

        return deleteRecursively(path,true);
    }

}
