/*
 * Shows the email address the export was sent to, with an exit button that finishes the hosting
 * activity.
 */
package im.yixin.b.qiye.module.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.R;

public class ExportInfoResultFragment extends TFragment {

    private TextView emailText;

    public static ExportInfoResultFragment newInstance() {
        return new ExportInfoResultFragment();
    }

    /**
     * Has an effect only after onViewCreated has found the text view. Earlier calls are dropped
     * and not kept for later.
     */
    public void setEmailText(String email) {
        if (emailText == null) {
            return;
        }
        emailText.setText(email);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export_result, container, false);
    }

    /**
     * No remote events are handled on this page.
     */
    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailText = view.findViewById(R.id.export_page_email_text);
        // Exit closes the whole hosting activity, not just this fragment.
        view.findViewById(R.id.exit_btn)
                .setOnClickListener(v ->
                        getActivity().finish()
                );
    }
}
