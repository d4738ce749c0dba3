/*
 * Gets one device fix, lists it first and appends the nearby addresses that the location plugin
 * returns, then lets the user tick a row and returns that row as the result. The list, the ticked
 * index and the send button are shared by the click handler, the location callbacks and
 * sendPicked(). The send button stays disabled until the first fix fills the list.
 */
package im.yixin.b.qiye.module.session.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.service.LocationPlugin;
import com.netease.service.PluginCenter;
import com.netease.service.location.AmapLocationDetail;
import com.netease.service.location.LocationPluginHelper;

import java.util.ArrayList;
import java.util.List;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

/**
 * The location module's picking screen (LocationPluginHelper.startLocationInMapActivity): the device's fix and the
 * addresses near it (getReGeocode) are listed; the picked one goes back to the caller as latitude, longitude,
 * addressInfo (its name) and addressDetailInfo (its address).
 */
public class LocationInMapActivity extends TActionBarActivity {

    /**
     * Rows of the list: the fix at index 0, then nearby places. After the fix, places are only
     * appended, so a ticked index stays on the same row.
     */
    private final List<AmapLocationDetail> places = new ArrayList<>();

    /**
     * Index into places of the ticked row; -1 before the first fix.
     */
    private int picked = -1;

    private TextView hint;

    private View send;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Object getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.location_pick_item, parent, false);
            AmapLocationDetail place = places.get(position);
            ((TextView) row.findViewById(R.id.address_name_tv)).setText(place.getTitle());
            ((TextView) row.findViewById(R.id.address_detail_tv)).setText(place.getSnippet());
            // INVISIBLE rather than GONE keeps every row's layout the same whether or not it is
            // ticked.
            row.findViewById(R.id.address_selected_iv).setVisibility(position == picked ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_pick_activity);
        setTitle(R.string.location);
        hint = findViewById(R.id.locating_panel);
        send = findViewById(R.id.btn_send);
        ListView list = findViewById(R.id.lv_address);
        list.setAdapter(adapter);
        // Ticking a row only moves the index and redraws; sending still needs the button.
        list.setOnItemClickListener((parent, view, position, id) -> {
            picked = position;
            adapter.notifyDataSetChanged();
        });
        send.setEnabled(false);
        send.setOnClickListener(v -> sendPicked());
        LocationPluginHelper.startLocation(this, location -> {
            // Location stops at the first fix, so the list is built from one position.
            LocationPluginHelper.stopLocation(this);
            // An empty POI name falls back to the street address, so the first row has a title to
            // show.
            String name = TextUtils.isEmpty(location.getPoiName()) ? location.getAddress() : location.getPoiName();
            places.clear();
            places.add(new AmapLocationDetail(location.getLatitude(), location.getLongitude(), location.getAddress(), name));
            picked = 0;
            hint.setVisibility(View.GONE);
            send.setEnabled(true);
            adapter.notifyDataSetChanged();
            LocationPlugin plugin = PluginCenter.getLocationPlugin();
            if (plugin != null) {
                plugin.getReGeocode(this, location.getLatitude(), location.getLongitude(), nearby -> {
                    for (AmapLocationDetail place : nearby) {
                        // A place whose address equals the fix's address would duplicate row 0, so
                        // it is skipped.
                        if (!TextUtils.equals(place.getSnippet(), location.getAddress())) {
                            places.add(place);
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops updates in case the screen closes before any fix arrived.
        LocationPluginHelper.stopLocation(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    private void sendPicked() {
        // Guards a send with no row ticked, for example while picked is still -1.
        if (picked < 0 || picked >= places.size()) {
            return;
        }
        AmapLocationDetail place = places.get(picked);
        Intent data = new Intent();
        data.putExtra("latitude", place.getLatitude());
        data.putExtra("longitude", place.getLongitude());
        data.putExtra("addressInfo", place.getTitle());
        data.putExtra("addressDetailInfo", place.getSnippet());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
