/*
 * Holds a process-wide LiveData flag that starts false; reset() only triggers a call-list query
 * and leaves the flag unchanged.
 */
package app.dialpad

import androidx.lifecycle.MutableLiveData

import app.meeting.SipMeetingRequests

object CallStateHolder {

    private val state = MutableLiveData(false)

    fun reset() {
        SipMeetingRequests.queryCallList()
    }

    fun getState(): MutableLiveData<Boolean> {
        return state
    }

}
