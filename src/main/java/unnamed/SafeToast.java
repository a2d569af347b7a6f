package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast extends Toast {

    private static Field innerField = null;
    private static Field handlerField = null;

    // 使 Handler hook 的成员变量反射类初始化可尽早进行使用
    static {
        try {
            innerField = Toast.class.getDeclaredField(StringDecoder.decode(new byte[] { },new byte[] { }));
            innerField.setAccessible(true);
            handlerField = innerField.getType().getDeclaredField(StringDecoder.decode(new byte[] { },new byte[] { }));
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }
    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.
     */
    public SafeToast(Context context) {
        super(context);
    }
    public static void hookHandler(Toast toaster) {
        try {
            Object inner = innerField.get(toaster);
            Handler preHandler = (Handler) handlerField.get(inner);
            handlerField.set(inner, new SafeToastHandler(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
