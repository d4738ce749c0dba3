package com.netease.service.nim

/**
 * 空实现
 */


internal class UrgeViewEmptyImpl : UrgeViewControllerInterface {
    /**
     * Every override does nothing. The class is internal, so it is used only inside this module.
     */
    override fun addUrgeView(needAnimation: Boolean) {
        
    }

    override fun setContentView() {
        
    }

    override fun onReceiveRemote(remote: RemoteInterface) {
        
    }

    override fun doUrgeEnd() {
        
    }


}
