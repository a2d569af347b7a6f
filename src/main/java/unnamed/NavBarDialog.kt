/*
 * A base dialog that overrides the parent's system bar setup to recolor only the navigation bar.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.AnimationDialog2
import com.syvetor.drama.R

/**
 * 底部导航栏颜色为黑色
 */
abstract class NavBarDialog(context: Context, theme: Int) : AnimationDialog2(context, theme) {
	override fun setupSystemBars() {
		window?.let {
			// Does nothing while the dialog has no window; the color is resolved from the window's
			// own context.
			BarUtils.setNavBarColor(it, ContextCompat.getColor(it.context, R.color.color_000000))
		}
	}
}
