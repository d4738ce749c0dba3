/*
 * Holds the integer layout ids for the storage package's dialog and action layout.
 */
package im.yixin.qiye.storage;

public final class R$layout {

  public static final int file_operation_dialog = 2131493224;

  public static final int team_cloud_action_layout = 2131493704;

  private R$layout() {
  }
}
