/*
 * Static helpers that fetch the system Vibrator from the given context and run either a timed
 * pattern or a single vibration of a set length.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

/**
 * 振动工具
 */
public class VibrationHelper {

    /**
     * 振动指定模式
     *
     * @param pattern # 每个数字代表一个时间段(ms)
     * @param repeat    是否重复
     * @param repeatIndex 重复开始的下标
     */
    public static void vibratePattern(Context context, long[] pattern, boolean repeat, int repeatIndex) {
        Vibrator vibrator = (Vibrator) context.getSystemService(StringCipher.decrypt(new byte[]{}, new byte[]{}));
        // -1 plays the pattern once. Otherwise playback loops from repeatIndex, which must be a
        // valid index into pattern.
        vibrator.vibrate(pattern, repeat ? repeatIndex : -1);
    }

    public static void vibrate2(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(StringCipher.decrypt(new byte[]{}, new byte[]{}));
        vibrator.vibrate(milliseconds);
    }

}
