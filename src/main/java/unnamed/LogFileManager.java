/*
 * Writes event log files into dated directories on external storage, and only when DebugConfig
 * reports debug mode. writeLog and logLargeEvent first drop events whose extracted value is in
 * ignoredKeys, then format a line and pass it to logDebug or logInfo. Both hand a level, tag and
 * message to writeAsync. writeAsync builds a tag prefix, gets the day's directory from
 * prepareLogPath (which also prunes old entries) and writes the message to a file named from the
 * prefix and the time. The static helpers forward to private methods of the singleton.
 */
package unnamed;

import android.os.Environment;

import com.syvetor.basis.utils.date.DateStyle;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LogFileManager {
    /**
     * Minimum value of the property that logLargeEvent reads; for example 499 is skipped and 500
     * is logged.
     */
    public static final int LOG_THRESHOLD = 500;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * does once and thread-safely.
     */
    public static class SingletonHolder {
        private static final LogFileManager INSTANCE = new LogFileManager();

        private SingletonHolder() {
        }

        public static LogFileManager getInstance() {
            return INSTANCE;
        }
    }

    public static LogFileManager getInstance() {
        return SingletonHolder.getInstance();

    }
    // 不写入日志的键
    private static final Set<String> ignoredKeys = new HashSet<>();

    /**
     * 初始化不写入日志的键
     */
    static {
        // Filled once at class initialization and compared with extractValue results; events
        // without the markers yield null there.
        ignoredKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ignoredKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private LogFileManager() {
    }

    /**
     * 写入日志文件
     *
     * @param event 事件
     * @param count 计数
     * @param props 属性
     */
    public void writeLog(String event, String count, JSONObject props) {
        // 检查是否在忽略列表中
        String extractValue = extractValue(event);
        // A null from extractValue is looked up like any other key before the event is logged.
        if (ignoredKeys.contains(extractValue)) return;
        // DEBUG模式下写入日志
        if (DebugConfig.isDebugEnabled()) {
            String content = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    event, count, props.toString());
            logDebug(event, content);
        }
    }

    /**
     * 封装传入事件名称和次数超标时日志写入操作
     *
     * @param event 事件
     * @param count 计数
     * @param props 属性
     */
    public void logLargeEvent(String event, String count, JSONObject props) {
        // 检查是否在忽略列表中
        String extractValue = extractValue(event);
        if (ignoredKeys.contains(extractValue)) return;
        // 达到阈值写入日志
        int i = props.optInt(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // optInt returns 0 when the key is missing or its value is not numeric, so such events
        // never reach the threshold.
        if (i >= LOG_THRESHOLD) {

            if (DebugConfig.isDebugEnabled()) {
                // DEBUG模式下写入日志
                String content = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        event, count, i);
                logInfo(event, content);

            }
        }
    }

    /**
     * 记录Info级别日志
     *
     * @param tag     日志标签
     * @param message 日志信息
     */
    public void logInfo(String tag, String message) {
        writeAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, message);
    }

    /**
     * 记录Debug级别日志
     *
     * @param tag     日志标签
     * @param message 日志信息
     */
    public void logDebug(String tag, String message) {
        writeAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, message);
    }

    /**
     * 异步执行日志写入操作
     *
     * @param level   日志级别
     * @param tag     日志标签
     * @param message 日志信息
     */
    private void writeAsync(final String level, final String tag, final String message) {
        // Each call creates a new cached thread pool and submits one task, so the write runs off
        // the caller's thread and successive calls need not finish in order.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 构造日志前缀
                String logTag = appendSegment(LogFileManager.this, level, tag);
                // 获取当前日期
                String dateStr = DateUtils3.formatDate(new Date(ServerClock.getInstance().currentTimeMillis()), DateStyle.YYYY_MM_DD);
                // 获取日志文件路径
                String logPath = getLogPath(LogFileManager.this, dateStr);

                // prepareLogPath returns null only when listing the root directory fails, and then
                // nothing is written.
                if (logPath != null) {
                    // 格式化日志输出
                    String format = String.format(StringDecoder.decode(new byte[]{},
                            new byte[]{}), logTag,
                            DateUtils3.formatDate(new Date(System.currentTimeMillis()), DateStyle.HH_MM_SS_MERGE));
                    // 写入日志文件
                    FileUtils3.writeText(String.format(StringDecoder.decode(new byte[]{},
                            new byte[]{}), logPath, sanitize(LogFileManager.this, format)), message, false);
                }
            }
        });
    }

    /**
     * 构建日志前缀
     *
     * @param level 日志级别
     * @param tag   日志标签
     * @return 格式化后的日志前缀
     */
    private String buildSegment(String level, String tag) {
        // When the tag contains both markers, it is cut from five characters past the first
        // marker's index up to the end marker. For example, start 2 and end 12 give substring(7,
        // 12); an end less than five past the start makes substring throw.
        int startIndex = tag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (startIndex != -1 && tag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) != -1) {
            int endIndex = tag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 截取startIndex之后的子串
            tag = tag.substring(startIndex + 5, endIndex);
        }
        // Result is the level, a decoded separator, then the tag, trimmed or not.
        return level + StringDecoder.decode(new byte[]{}, new byte[]{}) + tag;
    }

    /**
     * 构造日志前缀
     *
     * @param level 日志级别
     * @param tag   日志标签
     * @return 格式化后的日志前缀
     */
    public static String appendSegment(LogFileManager instance, String level, String tag) {
        return instance.buildSegment(level, tag);
    }

    /**
     * 获取日志文件路径
     *
     * @param dateStr 日期字符串
     * @return 日志文件路径
     */
    public static String getLogPath(LogFileManager instance, String dateStr) {
        return instance.prepareLogPath(dateStr);
    }

    /**
     * Prunes old entries before it creates today's directory, so with five entries the two oldest
     * are deleted and today's directory may bring the count to four.
     */
    private String prepareLogPath(String dateStr) {

        // 构建存储根目录路径
        String rootDir = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Environment.getExternalStorageDirectory());
        File containerDir = new File(rootDir);
        // 确保存储根目录存在
        if (!containerDir.exists()) {
            containerDir.mkdirs();
        }

        // 存储根目录下的所有文件
        File[] logDirs = containerDir.listFiles();
        // listFiles returns null when the path is not a readable directory, for example if mkdirs
        // above failed.
        if (logDirs == null) {
            return null;
        }

        // 根据文件最后修改时间自小到大排序
        Arrays.sort(logDirs, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // Only the sign of the long difference is returned; casting it to int could
                // overflow and flip the order.
                long lastModified = first.lastModified() - second.lastModified();
                if (lastModified > 0) {
                    return 1;
                } else if (lastModified == 0) {
                    return 0;
                } else { //前者小于后者
                    return -1;
                }
            }
        });
        // 若超过3个，则删除最早修改的几个
        int folderCount = logDirs.length;
        // Every entry counts here, plain files included, and the oldest-modified ones come first
        // after the sort.
        if (folderCount > 3) {
            int foldersToDelete = folderCount - 3;
            for (int i = 0; i < foldersToDelete; i++) {
                File folderToDelete = logDirs[i];
                String path = folderToDelete.getAbsolutePath();
                FileUtils3.deletePath(path);
            }
        }
        // 当日日志目录
        File datedLogDir = new File(rootDir + StringDecoder.decode(new byte[]{}, new byte[]{}) + dateStr);
        // 目录不存在，则创建
        if (!datedLogDir.exists()) {
            // 创建成功返回
            if (datedLogDir.mkdirs()) {
                return datedLogDir.getAbsolutePath();
            }
        }
        // Returned whether or not mkdirs succeeded, so the path may name a directory that does not
        // exist.
        return datedLogDir.getAbsolutePath();
    }

    /**
     * Uses the same marker test as buildSegment but skips six characters past the first marker. It
     * returns null when either marker is absent; a null str throws.
     */
    private String extractValue(String str) {
        int start = str.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (start != -1 && str.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) != -1) {
            int end = str.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // 截取start之后的子串
            return str.substring(start + 6, end);
        }
        return null;
    }

    /**
     * Static entry point that forwards to the instance's replaceInvalidChars.
     */
    public static String sanitize(LogFileManager logFileManager, String original) {
        return logFileManager.replaceInvalidChars(original);
    }



    /**
     * 替换日志中的非法字符
     *
     * @param input 原始日志字符串
     * @return 清理后的日志字符串
     */
    private String replaceInvalidChars(String input) {
        // replaceAll treats the first decoded string as a regular expression and replaces every
        // match with the second.
        return input.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
