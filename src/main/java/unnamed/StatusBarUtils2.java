/*
 * Keeps activity content clear of the status bar and sets the bar's look. Every height-based
 * helper calls getStatusBarHeight. On first use it measures the bar from the window's visible
 * frame, or from a system dimension resource when that gives nothing, and stores the result in a
 * static field. That field is only written while it is not positive, so the first positive
 * measurement is reused afterwards. The style helpers pick Window flag and color calls by API
 * level, use SystemBarTintHelper on 4.4, and setStatusBarStyle builds on setLightStatusBar.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class StatusBarUtils2 {
    // 缓存状态栏高度值，避免重复计算
    private static int cachedStatusBarHeight;

    /**
     * 设置View高度为状态栏高度 + 指定的偏移量
     * @param activity 上下文Activity
     * @param target 目标View
     * @param offset 额外高度偏移量
     */
    public static void setViewHeightWithOffset(Activity activity, View target, int offset) {
        // Errors such as null layout params, which a view can have before it gets a parent, are
        // printed and leave the view unchanged. Example: a 72 px bar and an offset of 24 give a
        // height of 96.
        try {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();

            // 计算目标高度 = 状态栏高度 + 偏移量
            layoutParams.height = statusBarHeight + offset;

            // 应用布局参数
            target.setLayoutParams(layoutParams);
            target.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置View高度为状态栏高度
     * @param activity 上下文Activity
     * @param target 目标View
     */
    public static void setViewHeightWithStatusBar(Activity activity, View target) {
        // 调用带偏移量为0的方法
        setViewHeightWithOffset(activity, target, 0);
    }

    /**
     * 设置View顶部外边距为状态栏高度
     * @param activity 上下文Activity
     * @param target 目标View
     * @param <T> 任何继承自ViewGroup.MarginLayoutParams的类型
     */
    public static <T extends ViewGroup.MarginLayoutParams> void setViewTopMargin(Activity activity, View target) {
        // The cast throws ClassCastException when the view's params carry no margins; it is caught
        // and printed like any other failure.
        try {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight(activity);

            // 获取View的布局参数并设置顶部外边距
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            // The margin is changed in place without setLayoutParams or requestLayout, so it shows
            // only when the view is next laid out.
            layoutParams.topMargin = statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置View顶部内边距为状态栏高度
     * @param activity 上下文Activity
     * @param target 目标View
     */
    public static void applyTopPadding(Activity activity, View target) {
        // Top padding is replaced, not added to, so repeated calls leave it at the bar height
        // while the other sides keep their values.
        try {
            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight(activity);

            // 设置View的顶部内边距
            target.setPadding(
                    target.getPaddingLeft(),
                    statusBarHeight,
                    target.getPaddingRight(),
                    target.getPaddingBottom()
            );

            // 触发重新布局
            target.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除内容视图的顶部外边距（减去状态栏高度）
     * @param activity 上下文Activity
     */
    public static void clearContentTopMargin(Activity activity) {
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight(activity);

        // 获取根内容视图
        View contentRoot = activity.findViewById(android.R.id.content);

        // 确保内容视图是ViewGroup
        if (contentRoot instanceof ViewGroup) {
            // 获取第一个子视图（实际内容）
            View content = ((ViewGroup) contentRoot).getChildAt(0);

            // No try/catch here, so params of another class make the cast throw. The margin is
            // reduced only when it is at least the bar height, so it never goes negative; after
            // setContentTopMargin it drops to 0, and a second call leaves it there.
            if (content != null) {
                // 获取布局参数
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();

                // 确保布局参数存在
                if (layoutParams != null && layoutParams.topMargin >= statusBarHeight) {
                    // 减去状态栏高度
                    layoutParams.topMargin -= statusBarHeight;

                    // 应用新的布局参数
                    content.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 设置内容视图的顶部外边距为状态栏高度
     * @param activity 上下文Activity
     */
    public static void setContentTopMargin(Activity activity) {
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight(activity);

        // 获取根内容视图
        View contentRoot = activity.findViewById(android.R.id.content);

        // 确保内容视图是ViewGroup
        if (contentRoot instanceof ViewGroup) {
            // 获取第一个子视图（实际内容）
            View content = ((ViewGroup) contentRoot).getChildAt(0);

            if (content != null) {
                // 获取布局参数
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();

                // 设置顶部外边距
                layoutParams.topMargin = statusBarHeight;

                // 应用新的布局参数
                content.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 获取状态栏高度（带缓存）
     * @param activity 上下文Activity
     * @return 状态栏高度(像素)
     */
    public static int getStatusBarHeight(Activity activity) {
        // 如果缓存值无效，重新计算
        if (cachedStatusBarHeight <= 0) {
            // Measured only while the cache is zero or negative; once positive, the value is kept
            // for all later activities, even if the window changes.
            initStatusBarHeight(activity);
        }
        return cachedStatusBarHeight;
    }

    /**
     * 初始化状态栏高度
     * @param activity 上下文Activity
     */
    public static void initStatusBarHeight(Activity activity) {
        // 如果已缓存，直接返回
        if (cachedStatusBarHeight > 0) {
            return;
        }

        // 获取窗口可视区域
        Rect rect = new Rect();
        // rect.top is the height covered at the top of the window, which can be 0, for example
        // when the bar is hidden or the window is not laid out yet; that case falls through to the
        // resource lookup.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // 从窗口区域获取状态栏高度
        cachedStatusBarHeight = rect.top;

        // 如果获取失败，尝试通过资源ID获取
        if (cachedStatusBarHeight <= 0) {
            Resources resources = activity.getResources();
            // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
            // throws Resources.NotFoundException; only the helpers that wrap this in a try block
            // catch it.
            int resourceId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            cachedStatusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
    }

    /**
     * 设置状态栏样式为浅色（深色图标）
     * @param activity 上下文Activity
     */
    public static void setLightStatusBar(Activity activity) {
        // 仅在Android 6.0+支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR keeps every other system UI flag and adds only the light-icon bit.
            int currentFlags = decorView.getSystemUiVisibility();

            // 添加浅色状态栏图标标志
            decorView.setSystemUiVisibility(currentFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 清除状态栏浅色样式（恢复浅色图标）
     * @param activity 上下文Activity
     */
    public static void clearLightStatusBar(Activity activity) {
        // 仅在Android 6.0+支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // AND with the complement removes only the light-icon bit.
            int currentFlags = decorView.getSystemUiVisibility();

            // 移除浅色状态栏图标标志
            decorView.setSystemUiVisibility(currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 检查当前是否使用浅色状态栏
     * @param activity 上下文Activity
     * @return 是否为浅色状态栏
     */
    public static boolean isLightStatusBar(Activity activity) {
        // 仅在Android 6.0+支持
        boolean isLight = false;

        // Below 6.0 the light-icon flag does not exist, so the result is always false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            // 检查浅色状态栏标志
            isLight = (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        return isLight;
    }

    /**
     * 设置透明状态栏
     * @param activity 上下文Activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        // 兼容Android 4.4+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 使用标准API设置透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The window draws the status bar color only with
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, hence
                // both flag calls before the color. setSystemUiVisibility replaces all flags, so a
                // light-icon flag set earlier is dropped; LAYOUT_FULLSCREEN with LAYOUT_STABLE
                // lets content extend under the bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // 使用SystemBarTintHelper禁用状态栏着色
                try {
                    // On 4.4 only the tint overlay is turned off; no window flag is changed.
                    SystemBarTintHelper systemBarTintHelper = new SystemBarTintHelper(activity);
                    systemBarTintHelper.setStatusBarTintEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置透明状态栏，并设置状态栏颜色及图标样式
     * @param activity 上下文Activity
     */
    public static void setStatusBarStyle(@NonNull Activity activity, boolean isLightMode, int darkColor, int lightColor) {
        // Colors by level: 6.0+ uses darkColor and may switch to light icons, and 5.0 and 5.1,
        // where light icons are unavailable, use lightColor. 4.4 gets a translucent bar with a
        // lightColor tint, and below 4.4 nothing changes.
        final Window window = activity.getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0+透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Android 6.0+设置颜色及浅色状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(darkColor);

                // Must follow the setSystemUiVisibility call above, which overwrote all flags;
                // when isLightMode is false, that call has already removed the light-icon bit.
                if (isLightMode) {
                    setLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(lightColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Tint helper failures are dropped silently here, while the other methods print them.
            try {
                SystemBarTintHelper systemBarTintHelper = new SystemBarTintHelper(activity);
                systemBarTintHelper.setStatusBarTintEnabled(true);
                systemBarTintHelper.setTintColor(lightColor);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置状态栏颜色（兼容性方法）
     * @param activity 上下文Activity
     * @param color 颜色值
     */
    public static void setStatusBarColorCompat(Activity activity, int color) {
        // 兼容Android 4.4+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 5.0+ the color only shows when the window already draws bar backgrounds without
            // the translucent flag, as setTransparentStatusBar and setStatusBarStyle arrange;
            // below 4.4 nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0+直接设置状态栏颜色
                activity.getWindow().setStatusBarColor(color);
            } else {
                // Android 4.4使用SystemBarTintHelper
                try {
                    SystemBarTintHelper systemBarTintHelper = new SystemBarTintHelper(activity);
                    systemBarTintHelper.setStatusBarTintEnabled(true);
                    systemBarTintHelper.setTintColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
