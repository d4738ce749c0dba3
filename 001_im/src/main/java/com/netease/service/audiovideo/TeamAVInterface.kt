/*
 * Declares an interface with no members, so implementing it needs no code.
 */
package com.netease.service.audiovideo

interface TeamAVInterface {
}
