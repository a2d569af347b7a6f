package com.syvetor.basis.componentprovider.main

/**
 * Base of the host's business service; foreground handling that subclasses extend through super.
 */
abstract class SensorMainBusinessService : IMainBusinessService {
    override fun onAppForeground() {}
}
