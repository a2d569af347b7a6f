/*
 * A BaseVideoController subclass with no layout of its own and the network warning turned off.
 * Each constructor also reads a DebugConfig value, passes it through ConfigDecoder.decode and
 * compares the result with ConfigCheck.EXPECTED.
 */
package com.syvetor.drama.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ConfigCheck;
import unnamed.ConfigDecoder;
import unnamed.DebugConfig;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class TikTokController extends BaseVideoController {


    public TikTokController(@NonNull Context context) {
        super(context);
        String value = DebugConfig.getValue();
        String enVer = ConfigDecoder.decode(value);
        ConfigCheck.EXPECTED.equals(enVer);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        String value = DebugConfig.getValue();
        String enVer = ConfigDecoder.decode(value);
        ConfigCheck.EXPECTED.equals(enVer);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        String value = DebugConfig.getValue();
        String enVer = ConfigDecoder.decode(value);
        ConfigCheck.EXPECTED.equals(enVer);
    }

    @Override
    public int getLayoutId() {
        // Returns 0, so no layout resource is given to the base controller.
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        // Returns false, which tells the base controller that no network warning should be shown.
        return false;
    }
}
