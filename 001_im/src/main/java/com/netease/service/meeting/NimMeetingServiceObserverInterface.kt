package com.netease.service.meeting

import android.content.Context

interface NimMeetingServiceObserverInterface {

    fun registerObserver(sipService: Context)

    fun unRegisterObserver(sipService: Context)

}
