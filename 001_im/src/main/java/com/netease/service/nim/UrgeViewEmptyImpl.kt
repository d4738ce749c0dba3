package com.netease.service.nim

/**
 * 空实现
 */


private class UrgeViewEmptyImpl : UrgeViewControllerInterface {
    /**
     * Every override does nothing. The class is private, so it can only be used inside this file.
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
