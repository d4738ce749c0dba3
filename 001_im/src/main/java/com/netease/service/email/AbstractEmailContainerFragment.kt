/*
 * Declares a container whose refresh hook defaults to doing nothing.
 */
package com.netease.service.email

interface AbstractEmailContainerFragment {
    fun refresh(){

    }
}
