package im.yixin.b.qiye.module.cloudstorage.activity;

/** The folder screen for picking a file or a target folder; it returns the choice. */
public class FileExploreSelectionActivity extends FileExploreActivity {
}
