/*
 * Reads a boolean through reflection. It loads a class named by a decoded string, calls a
 * no-argument static method on it to get an object, then calls a second no-argument method on that
 * object. An SDK below Lollipop, a null step, a non-Boolean result or any thrown error all yield
 * false.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 反射模式获取
 */
public class ReflectionFlags {

    public static boolean isFlagEnabled() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }

            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null == method) {
                return false;
            }
            Object obj = method.invoke(null);
            if (null == obj) {
                return false;
            }
            method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null == method) {
                return false;
            }
            Object ret = method.invoke(obj);
            if (ret instanceof Boolean) {
                return (boolean) ret;
            }
        } catch (Throwable ex) {
            // Stack traces are printed only in debug mode.
            if (DebugConfig.isDebugEnabled()) {
                ex.printStackTrace();
            }
        }
        return false;
    }
}
