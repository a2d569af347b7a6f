/*
 * Asks the main business service to run its permission check; once permission is granted, it sets
 * up the guide page and moves on to MainActivity. Without a service it goes straight to the main
 * screen. Activity results are passed on to the service.
 */
package com.syvetor.main.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.main.MainActivity
import unnamed.PermissionRequestCallback

/**
 * The launcher: hands the start to the main business service's splash hooks (permissions, guide page),
 * then opens the main screen.
 */
class SplashScreen : AppCompatActivity() {

    private var mainOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = ComponentManager.getInstance().getMainBusinessService()
        if (service == null) {
            openMain()
            return
        }
        service.checkPermission(object : PermissionRequestCallback {
            // Nothing happens while the request is pending, so the splash stays until the grant
            // arrives.
            override fun onRequestPermission() {}

            override fun onPermissionGranted() {
                service.initGuidePage()
                openMain()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ComponentManager.getInstance().getMainBusinessService()?.onSplashActivityResult(requestCode, resultCode, data)
    }

    private fun openMain() {
        // mainOpened stops a second grant callback from starting MainActivity twice.
        if (mainOpened) return
        mainOpened = true
        // The launch intent's extras are copied over, so MainActivity's handleIntent sees the same
        // data.
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent))
        finish()
    }
}
