/*
 * Holds the integer view ids that the storage package's dialog and action layouts look up.
 */
package im.yixin.qiye.storage;

public final class R$id {

  /**
   * cancel_btn holds the same value, 2131296699, as cancel_btn in the work package.
   */
  public static final int cancel_btn = 2131296699;

  public static final int clear = 2131296755;

  public static final int input_text = 2131297404;

  public static final int name_empty = 2131297943;

  public static final int new_folder = 2131297969;

  public static final int ok_btn = 2131298001;

  public static final int title = 2131298776;

  public static final int upload_pic = 2131299072;

  private R$id() {
  }
}
