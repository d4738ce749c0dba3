/*
 * Empty Application-holding model that FNFragment fetches once per host activity as its shared
 * default.
 */
package im.yixin.b.qiye.application;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class DefaultViewModel extends AndroidViewModel {

    public DefaultViewModel(@NonNull Application application) {
        super(application);
    }
}
