/*
 * A dialog whose layout is inflated in the constructor, so contentView is usable before show, and
 * attached in onCreate. show and dismiss catch any exception, and show failures are logged only in
 * debug builds. onStop records that the dialog has stopped.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvetor.basis.R;

/**
 * 对话框基类，忽略显示和关闭时的异常
 */

public class SafeDialog extends Dialog {

    public View contentView;

    private int layoutId;

    /**
     * Set in onStop and never cleared, so isStopped stays true even after a later show.
     */
    private boolean stopped;

    public SafeDialog(Activity activity, int layoutId) {
        this(activity, R.style.customDialog, layoutId);
    }

    public SafeDialog(Activity activity, int theme, int layoutId) {
        super(activity, theme);

        this.layoutId = layoutId;
        // Inflated with a null parent, so the inflater does not apply the layout params declared
        // on the XML root.
        contentView = LayoutInflater.from(getContext()).inflate(this.layoutId, null);
    }

    public boolean isStopped() {
        return stopped;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // 忽略关闭时的异常
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }
}
