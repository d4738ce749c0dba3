/*
 * Empty constants holder; the class declares no members.
 */
package com.netease.service.work;

public class WorkConstants {
}
