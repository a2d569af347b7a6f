/*
 * Hands the main screen to the main business service from ComponentManager. The service reads each
 * launch intent, supplies the root fragment, and hears of start, resume, stop and activity
 * results. Without a service, onCreate leaves the screen empty and the later callbacks do nothing.
 * Back presses reach the hosted fragment first.
 */
package com.syvetor.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainBusinessService

/**
 * The main screen: hosts the fragment the main business service loads and hands it the screen's lifecycle.
 */
class MainActivity : AppCompatActivity() {

    private var mainFragment: LayoutBaseFragment? = null

    private fun service(): IMainBusinessService? = ComponentManager.getInstance().getMainBusinessService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = service() ?: return
        service.handleIntent(this, intent)
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment into
            // android.R.id.content, so it is looked up here rather than loaded a second time.
            mainFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? LayoutBaseFragment
            return
        }
        service.loadMainFragment(this, null) { fragment ->
            mainFragment = fragment
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first launched the activity.
        setIntent(intent)
        service()?.handleIntent(this, intent)
    }

    override fun onStart() {
        super.onStart()
        service()?.onMainActivityStart(this)
    }

    override fun onResume() {
        super.onResume()
        service()?.onMainActivityResume(this)
    }

    override fun onStop() {
        super.onStop()
        service()?.onMainActivityStop(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        service()?.onMainActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A fragment that returns true has consumed the back press, and the activity stays open.
        if (mainFragment?.onBackPressed() == true) return
        super.onBackPressed()
    }
}
