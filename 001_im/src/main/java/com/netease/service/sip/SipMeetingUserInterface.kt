/*
 * Declares an empty interface, so implementing it adds no members.
 */
package com.netease.service.sip

interface SipMeetingUserInterface {
}
