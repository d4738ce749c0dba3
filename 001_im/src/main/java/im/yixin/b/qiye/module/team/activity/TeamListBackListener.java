/*
 * Forwards any click to the held group activity's back action; the activity field must be set
 * first.
 */
package im.yixin.b.qiye.module.team.activity;

import android.view.View;

class TeamListBackListener implements View.OnClickListener{

    TeamListGroupActivity activity;
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
