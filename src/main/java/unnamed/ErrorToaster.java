/*
 * Turns an error into a short toast. showErrorMessage picks text by Volley error subtype and keeps
 * errorPrefix for any other error or for null. It replaces a blank result with a default text and
 * shows the toast on the main thread, posting it there when called from another thread. The two
 * wrappers call it with no prefix.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.StarbabaServerError;

/**
 * 显示错误的util
 * 来源可能是volley,也可能是Exception
 */
public class ErrorToaster {

    /**
     * 显示异常的统一出口
     */
    public static boolean showErrorMessage(Context context, Exception error, String errorPrefix) {
        if (context == null) {
            return false;
        }
        // The result reports whether the error was a VolleyError, not whether a toast appeared. A
        // non-Volley exception still gets a toast but returns false.
        boolean showed = false;
        String errorMessage = errorPrefix;
        if (error != null && error instanceof VolleyError) {
            showed = true;
            // The server's own message is used as is. If it is blank, the check below swaps in the
            // default text.
            if (error instanceof StarbabaServerError) {
                errorMessage = error.getMessage();
            } else if (error instanceof TimeoutError) {
                errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

            } else if (error instanceof ServerError) {
                errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

            } else if (error instanceof ParseError) {
                errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

            } else if (error instanceof NetworkError) {
                errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

            } else if (error instanceof AuthFailureError) {
                errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

            } else {
                errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

            }
        }
        // Trimming means a message made only of spaces also gets the default text.
        if (errorMessage == null || TextUtils.isEmpty(errorMessage.trim())) {
            errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

        }
        // 显示
        if (Looper.myLooper() == Looper.getMainLooper()) { // UI thread
            ToastUtils2.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            final String finalErrorMessage = errorMessage;
            // The message is copied into a final local so the posted Runnable can use it.
            MainThreadExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastUtils2.makeText(context, finalErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return showed;
    }

    /**
     * 显示异常的统一出口
     */
    public static boolean showErrorObject(Context context, Object error) {
        // Anything that is not an Exception, including null, is passed on as a null error. That
        // gives the default text and a false result.
        return showErrorMessage(context, error != null && error instanceof Exception ? (Exception) error : null, null);
    }

    /**
     * 显示异常的统一出口
     */
    public static boolean showException(Context context, Exception error) {
        // With a null prefix, a non-Volley exception is shown with the default text.
        return showErrorMessage(context, error, null);
    }
}
