/*
 * Keeps string key-value pairs as java.util.Properties text in shared storage, behind a singleton
 * that picks a route by SDK level: Android 9 and below rewrite a properties file at a fixed path,
 * while Android 10 and above keep the properties inside a MediaStore images entry. Each route acts
 * only when ScopedStorageChecker.isEnabled() is true and a permission check passes; otherwise put
 * does nothing and get returns the default. On the MediaStore route, ensureEntry creates the entry
 * if needed, findStoredUri locates it and memoizes its Uri, and an MMKV store records a marker
 * once an entry has been written. deleteOtherEntries removes other matching entries and can hand
 * off to an activity when the system throws a recoverable security error.
 */
package unnamed;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.saf.SAFTransActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * put, get and deleteOtherEntries are synchronized on the singleton, so the read-modify-write of
 * the stored properties in one call does not interleave with another of these calls.
 */
public class StorageKeyValue {

    private static final String dataKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * MMKV key that holds the creation time string of the entry ensureEntry last wrote; an empty
     * value means no entry is recorded.
     */
    private static final String uriKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final Uri externalImagesUri =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Prefix for the legacy file name and for each MediaStore display name; ensureEntry appends
     * the current millisecond time to it.
     */
    private static final String fileNamePrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConstants6.CONFIG_VALUE_44;
    /**
     * Relative directory given to the MediaStore entry; it is also part of the legacy file path.
     */
    private static final String relativeDir = StoragePaths.rootDir + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Absolute path of the properties file used below Android 10, built from the base dir,
     * relativeDir and the prefix.
     */
    private final static String propertiesPath = StoragePaths.baseDir + File.separator + relativeDir + File.separator + fileNamePrefix + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * volatile so a thread that sees a non-null instance in getInstance's unlocked check also sees
     * its fully built fields.
     */
    private static volatile StorageKeyValue instance;
    private final MMKV mmkv;

    /**
     * In-memory copy of values read or written through MediaStore; nothing in this class clears
     * it, so once a key is cached, later reads skip the stored entry.
     */
    private final Map<String, String> valueCache = new HashMap<>();

    // 缓存查询到的Uri
    private Uri cachedUri;

    /**
     * Private so instances come only from getInstance; opens the MMKV store under a fixed id.
     */
    private StorageKeyValue() {
        mmkv = MMKV.mmkvWithID(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Double-checked locking: the outer check skips the class lock after the first call, and the
     * locked re-check stops two threads from both constructing.
     */
    public static StorageKeyValue getInstance() {
        if (instance == null) {
            synchronized (StorageKeyValue.class) {
                if (instance == null) {
                    instance = new StorageKeyValue();
                }
            }
        }
        return instance;
    }

    // ================= 统一公共方法 =================
    public synchronized void put(String key, String value) {
        // When either check fails the write is dropped silently and the caller gets no error.
        if (ScopedStorageChecker.isEnabled()) {
            if (PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    writeToMediaStore(key, value);  // Android 10+ 使用 MediaStore
                } else {
                    writeToFile(key, value);       // Android 9- 使用文件存储
                }
            }
        }
    }

    public synchronized String get(String key, String defValue) {
        if (ScopedStorageChecker.isEnabled()) {
            if (PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return readFromMediaStore(key, defValue);  // Android 10+ 从 MediaStore 读取
                } else {
                    return readFromFile(key, defValue);       // Android 9- 从文件读取
                }
            }
        }
        return defValue;
    }

    // ================= Android 9 及以下实现 =================
    private synchronized void writeToFile(String key, String value) {
        // Repeats put's checks, so the file is not created when they fail even if this is reached
        // by another path.
        if (!ScopedStorageChecker.isEnabled() || !PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        // Makes sure the file exists so the FileInputStream below does not fail on first use; an
        // empty file loads as empty properties.
        FileUtils.createOrExistsFile(propertiesPath);

        Properties props = new Properties();
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // 读取现有配置
            in = new FileInputStream(propertiesPath);
            // Loading must finish before the output stream opens, because opening a
            // FileOutputStream truncates the file; in the other order every existing key would be
            // lost.
            props.load(in);

            // 更新配置
            out = new FileOutputStream(propertiesPath);
            props.setProperty(key, value);
            // Rewrites the whole file with all keys, not just the changed one.
            props.store(out, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing file, any read error or an absent key each yield defValue.
     */
    private synchronized String readFromFile(String key, String defValue) {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(propertiesPath)) {
            props.load(in);
            return props.getProperty(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    // ================= Android 10 及以上实现 =================
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private synchronized void writeToMediaStore(String key, String value) {
        // Creates the entry first when none is recorded, so the lookup below can find it; a null
        // Uri means there is no entry and the value is dropped.
        ensureEntry();
        Uri uri = findStoredUri();
        if (uri == null) return;

        ContentResolver resolver = AppUtils.getApplication().getContentResolver();

        InputStream in = null;
        OutputStream out = null;
        try {
            try {
                in = resolver.openInputStream(uri);
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            Properties props = new Properties();
            // An entry that cannot be opened for reading counts as empty, so the store below then
            // replaces its content with only this key.
            if (in != null) {
                props.load(in);
            }
            try {
                out = resolver.openOutputStream(uri);
            } catch (Exception e) {
                // 无法打开输出流时不写入
            }
            // The cache is updated only once the output stream is open, so a failed open leaves
            // the cache unchanged.
            if (out != null) {
                valueCache.put(key, value);
                props.setProperty(key, value);
                props.store(out, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private synchronized String readFromMediaStore(String key, String defValue) {
        // Runs before the cache check so the entry exists even when the value comes from memory.
        ensureEntry();

        // 优先从缓存获取
        if (valueCache.containsKey(key)) {
            String cachedValue = valueCache.get(key);
            // A null is cached when an earlier read found no key and defValue was null; that falls
            // through to a fresh read.
            if (cachedValue != null) {
                return cachedValue;
            }
        }


        Uri uri = findStoredUri();
        // No entry found: the default is returned without caching.
        if (uri == null) return defValue;

        ContentResolver resolver = AppUtils.getApplication().getContentResolver();
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            Properties props = new Properties();
            props.load(in);
            String value = props.getProperty(key, defValue);
            // The default is cached for a missing key, e.g. get("k","a") caches "a", and a later
            // get("k","b") returns "a".
            valueCache.put(key, value); // 更新缓存
            return value;
        } catch (Exception e) {
            // On a read failure the default below is returned and nothing is cached.
            StringDecoder.decode(new byte[]{}, new byte[]{});
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                // 忽略关闭异常
            }
        }
        return defValue;
    }

    // ================= 辅助方法 =================
    public void ensureEntry() {
        // A recorded marker is kept only if findStoredUri still finds an entry; otherwise the
        // marker is reset and a new entry is created below.
        String existingUriStr = mmkv.decodeString(uriKey, "");
        if (!TextUtils.isEmpty(existingUriStr)) {
            // 验证URI是否有效
            Uri uri = findStoredUri();
            if (uri != null) {
                return; // URI存在且有效，不重复创建
            } else {
                mmkv.encode(uriKey, ""); //  URI无效，重置
            }
        }

        // Finds the most recent matching entry before inserting, so its properties can be copied
        // into the new one; null means start empty.
        Uri existingUri = queryLastUri();

        ContentValues values = new ContentValues();
        // The time makes each created name distinct and is also the marker saved in MMKV, e.g.
        // time 12345 gives the name prefix + "12345" and stores "12345" under uriKey.
        String datetime = String.valueOf(System.currentTimeMillis());
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileNamePrefix + datetime);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileNamePrefix + datetime);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), relativeDir);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        ContentResolver contentResolver = AppUtils.getApplication().getContentResolver();
        // insert returns null on failure, in which case nothing is written and no marker is
        // recorded.
        Uri uri = contentResolver.insert(externalImagesUri, values);

        if (uri != null) {
            OutputStream out = null;
            try {
                out = contentResolver.openOutputStream(uri);
                if (out != null) {
                    if (existingUri == null) {
                        // 创建空属性集
                        Properties emptyProps = new Properties();
                        // With no earlier entry, an empty properties text is written and then the
                        // marker is recorded.
                        emptyProps.store(out, StringDecoder.decode(new byte[]{}, new byte[]{}));

                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 创建成功后记录标记
                        mmkv.encode(uriKey, datetime);
                    } else {
                        // 已有数据：复制原文件内容
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        InputStream in = null;
                        try {
                            try {
                                in = contentResolver.openInputStream(existingUri);
                            } catch (Exception e) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                            Properties props = new Properties();
                            // An earlier entry that cannot be opened is copied as an empty set.
                            if (in != null) {
                                props.load(in); // 加载原属性
                            }

                            // 写入原属性到新文件
                            String cachedValue = props.stringPropertyNames().toString();
                            String logStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedValue;
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            props.store(out, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // The marker is saved only after the copy is stored; an IOException
                            // leaves it empty, so the next call goes through the creation path
                            // again.
                            mmkv.encode(uriKey, datetime);

                        } catch (IOException e) {
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    // Ignore exception when closing
                }
            }
        }

    }

    /**
     * Takes the last row of a query with no sort order and builds a content Uri from column 0 as
     * the row id; returns null when the cursor is null or empty.
     */
    private Uri queryLastUri() {
        Uri lastUri = null;
        ContentResolver contentResolver = AppUtils.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        String[] projection = new String[]{};
        Cursor cursor = contentResolver.query(externalImagesUri, projection, selection, selectionArgs, null);
        if (null != cursor && cursor.moveToLast()) {
            long id = cursor.getLong(0);
            lastUri = ContentUris.withAppendedId(externalImagesUri, id);
            String logUriStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + lastUri;
        }
        if (cursor != null) {
            cursor.close();
        }
        return lastUri;

    }

    /**
     * Returns the memoized Uri once one is found; until then each call queries again, taking
     * column 0 of the first row as the id, and a null result is not memoized.
     */
    private Uri findStoredUri() {
        // 检查有无进行过缓存
        if (cachedUri != null) {
            return cachedUri; // 返回已缓存的Uri
        }
        String uriStr = mmkv.decodeString(uriKey); // 从缓存读取URI

        ContentResolver contentResolver = AppUtils.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        String[] projection = new String[]{};
        Cursor cursor = contentResolver.query(externalImagesUri, projection, selection, selectionArgs, null);
        Uri uri = null;

        if (null != cursor && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            uri = ContentUris.withAppendedId(externalImagesUri, id);
            String logUriStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + uri;
        }

        if (cursor != null) {
            cursor.close();
        }
        if (uri != null) {
            cachedUri = uri; // 缓存查询到的Uri
        }
        return uri;
    }






    // 删除其他配置文件的方法
    public synchronized void deleteOtherEntries() {
        // 获取保留的文件URI
        Uri storedUri = findStoredUri();
        // Scans every row of the query and deletes each one whose Uri differs from the stored one,
        // comparing string forms.
        ContentResolver contentResolver = AppUtils.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        String[] projection = new String[]{};
        Cursor cursor = contentResolver.query(externalImagesUri, projection, selection, selectionArgs, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                // Column 0 is used as the row id, as in the other lookups, to build the content
                // Uri compared and deleted below.
                long id = cursor.getLong(0);
                Uri currentUri = ContentUris.withAppendedId(externalImagesUri, id);

                // 跳过当前保留的配置文件
                if (storedUri.toString().equals(currentUri.toString())) {
                    continue;
                }

                try {
                    String logStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + currentUri;
                    contentResolver.delete(currentUri, null, null);
                } catch (Exception e) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Android 10+, delete throws RecoverableSecurityException when the app
                        // lacks direct access to the item; the loop then stops and the exception
                        // goes to SAFTransActivity with a callback that deletes this Uri and calls
                        // deleteOtherEntries again to resume the scan.
                        if (e instanceof RecoverableSecurityException) {
                            SAFTransActivity.startIntentSenderForResult(AppUtils.getApplication(), (RecoverableSecurityException) e, () -> deleteUri(contentResolver, currentUri));
                            break;
                        }
                    }
                }
            }
            cursor.close();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void handleRecoverable(RecoverableSecurityException e) {
    }

    /**
     * After one successful delete it restarts the whole scan, so each remaining entry that raises
     * the exception starts another round; an exception here is swallowed and ends the chain.
     */
    private void deleteUri(ContentResolver contentResolver, Uri currentUri) {
        try {
            contentResolver.delete(currentUri, null, null);
            deleteOtherEntries();
        } catch (Exception ex) {

        }
    }

}
