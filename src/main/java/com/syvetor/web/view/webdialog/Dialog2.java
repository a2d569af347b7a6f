/*
 * Shows a plain text dialog built from a DialogConfig each time show(config) is called, and a
 * touch outside closes it. A countdown above zero schedules dismissal on the main thread after
 * that many seconds; zero or a negative value leaves the dialog open.
 */
package com.syvetor.web.view.webdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The web module's message dialog: shows a config's text; a positive countdown (seconds) closes it.
 */
public class Dialog2 extends Dialog {

    public static class DialogConfig {
        public long countdown;
        public String content;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Dialog2(Activity activity) {
        super(activity);
    }

    public void show(DialogConfig config) {
        TextView textView = new TextView(getContext());
        // The padding is 24 dp in pixels; at density 3 that is 72 px on each side.
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(config.content);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
        show();
        if (config.countdown > 0) {
            // The countdown is in seconds; for example, 5 becomes a 5000 ms delay.
            handler.postDelayed(this::dismiss, config.countdown * 1000L);
        }
    }
}
