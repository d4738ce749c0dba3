/*
 * Activity base that returns ViewModels scoped to this activity, created once and reused across
 * configuration changes, and receives Remote messages through onReceiveRemote, which does nothing
 * unless a subclass overrides it.
 */
package im.yixin.b.qiye.application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;

public class FNActivity extends TActionBarActivity {

    public final <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        ViewModelProvider provider = ViewModelProviders.of(this);
        return provider.get(modelClass);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
