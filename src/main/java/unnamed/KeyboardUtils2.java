/*
 * Shows, hides and checks the soft keyboard, fetching the InputMethodManager by a decoded service
 * name on every call. hideKeyboardIfActive hides only when isKeyboardActive reports an active
 * input.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils2 {

    public static void hideKeyboardIfActive(Context context, View currentFocusView) {
        if(isKeyboardActive(context)){
            hideKeyboard(context, currentFocusView);
        }
    }

    public static void showKeyboard(Context context, View currentFocusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        imm.showSoftInput(currentFocusView, 0);
    }

    public static boolean isKeyboardActive(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // isActive() is true when any view is active in the input method; a null manager counts as
        // inactive, so hideKeyboardIfActive then does nothing.
        if (imm != null && imm.isActive()) {
            return true;
        } else {
            return false;
        }
    }

    public static void hideKeyboard(Context context, View currentFocusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Hiding is keyed to the given view's window token, so the view should belong to the
        // window that shows the keyboard.
        imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
    }
}
