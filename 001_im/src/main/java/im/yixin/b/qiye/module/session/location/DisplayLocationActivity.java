package im.yixin.b.qiye.module.session.location;

import android.app.Activity;
import android.os.Bundle;

import com.netease.service.location.LocationPluginHelper;

/**
 * The location module's display of a location message (LocationPluginHelper.buildDisplayLocationIntent): the point
 * and address that the message item puts in the intent's extras open in the device's map app.
 */
public class DisplayLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("addressInfo");
        String address = getIntent().getStringExtra("addressDetailInfo");
        LocationPluginHelper.startDisplayLocationActivity(this,
                getIntent().getDoubleExtra("longitude", 0.0),
                getIntent().getDoubleExtra("latitude", 0.0),
                address == null ? "" : address, 17, 0.0, name == null ? "" : name);
        finish();
    }
}
