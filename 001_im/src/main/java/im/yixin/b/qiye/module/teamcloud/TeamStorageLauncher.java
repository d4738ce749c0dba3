/*
 * Static entry point that forwards the team and file ids to TeamStorageActivity.start, so callers
 * can open the team file screen without referring to the activity.
 */
package im.yixin.b.qiye.module.teamcloud;

import android.content.Context;

import im.yixin.b.qiye.module.teamcloud.activity.TeamStorageActivity;

/**
 * 打开群文件浏览页（插件入口用）
 */
public class TeamStorageLauncher {

    public static void launch(Context context, String teamId, String fileId) {
        TeamStorageActivity.start(context, teamId, fileId);
    }
}
