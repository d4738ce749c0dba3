package com.netease.service.meeting;

import java.util.ArrayList;

/**
 * Starts a meeting once the contact selector has returned the invited accounts.
 */
public interface MeetingStartInterface {
    void onSelectedAccountResult(ArrayList<String> accounts);
}
