/*
 * Shows a read-only vertical list of attendee names handed over by the launching intent. start
 * packs the names under the "NAME_LIST" extra. onCreate inflates the view binding, styles the
 * status bar and builds a toolbar whose left menu item acts as back. It then reads the names and
 * attaches the adapter. The adapter and its view holders read the activity's attendeeNames field
 * directly, so the field must be filled before any rows are requested; a missing extra simply
 * yields an empty list.
 */
package im.yixin.b.qiye.sip.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;
import im.yixin.qiye.meeting.databinding.ActivityMeetingAttendeeBinding;
import im.yixin.qiye.meeting.databinding.ViewAttendeeItemBinding;

import java.util.ArrayList;

public class MeetingAttendeeActivity extends TActionBarActivity {
    private ActivityMeetingAttendeeBinding binding;

    /**
     * Null when the intent carries no "NAME_LIST" extra; the adapter reads this field on every
     * count and bind, so replacing it later needs a notify call on the adapter.
     */
    private ArrayList<String> attendeeNames;

    private void initData() {
        // The key must match the one written in start, or the list comes back null and the screen
        // stays empty.
        attendeeNames = getIntent().getStringArrayListExtra("NAME_LIST");
        binding.contactList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        AttendeeAdapter adapter = new AttendeeAdapter();
        binding.contactList.setAdapter(adapter);
    }

    private void initToolbar() {
        // Home-up stays off here and again on the support action bar below; the back action comes
        // from the custom left menu item instead of the home arrow.
        setDisplayHomeAsUpEnabled(false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A blank default title leaves the custom toolbar_title TextView as the only visible
        // heading.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.attendee));
        ActionMenuView menuView = toolbar.findViewById(R.id.action_menu_view);
        // The menu is inflated into the toolbar's own ActionMenuView, and the click is bound on
        // the item's action view, because clicks on an action view are not routed through the
        // normal options-item callback.
        getMenuInflater().inflate(R.menu.contacts_search_menu_left, menuView.getMenu());
        menuView.getMenu().findItem(R.id.left_text_btn).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingAttendeeActivity.this.onBackPressed();
            }
        });

    }

    /**
     * Passing a null list is allowed; the screen then shows zero rows.
     */
    public static void start(Activity context, ArrayList<String> attendeeNames) {
        Intent intent = new Intent(context, MeetingAttendeeActivity.class);
        intent.putStringArrayListExtra("NAME_LIST", attendeeNames);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this has to stay ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        binding = ActivityMeetingAttendeeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setImmerseWindow();
        initToolbar();
        // Runs last because it uses the binding set just above.
        initData();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    protected void setImmerseWindow() {
        // setStatusBarColor only takes effect while the window draws system bar backgrounds and
        // the status bar is not translucent, hence the two flag changes first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.WHITE);
        ///设置状态栏文字字体为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private final class AttendeeAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Guards the null case from a missing extra, so an absent list renders as empty.
            return attendeeNames == null ? 0 : attendeeNames.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((AttendeeViewHolder) viewHolder).bind(i, attendeeNames.get(i));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches item views itself; passing the
            // parent still lets the row's layout params resolve.
            ViewAttendeeItemBinding itemBinding = ViewAttendeeItemBinding.inflate(
                    LayoutInflater.from(viewGroup.getContext()),
                    viewGroup,
                    false
            );
            return new AttendeeViewHolder(itemBinding);
        }
    }

    private static final class AttendeeViewHolder extends RecyclerView.ViewHolder {
        ViewAttendeeItemBinding binding;
        public AttendeeViewHolder(@NonNull ViewAttendeeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int pos, String attendeeName) {
            binding.name.setText(attendeeName);
        }
    }

}
