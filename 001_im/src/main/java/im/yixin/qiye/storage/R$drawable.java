/*
 * Holds the integer drawable ids used by the storage package.
 */
package im.yixin.qiye.storage;

public final class R$drawable {

  public static final int team_cloud_new_folder_pic_icon = 2131232249;

  public static final int team_cloud_upload_pic_icon = 2131232251;

  private R$drawable() {
  }
}
