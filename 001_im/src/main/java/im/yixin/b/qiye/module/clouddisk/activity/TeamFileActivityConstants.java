/*
 * Empty final class in the cloud-disk activity package; it declares no members.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

public final class TeamFileActivityConstants {
}
