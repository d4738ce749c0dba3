/*
 * Shows the user's card info read-only, with an export button in a bottom panel that opens
 * InfoExportActivity. Four extra fields are appended to the base list.
 */
package im.yixin.b.qiye.module.me.fragment;

import android.view.View;
import android.view.ViewStub;

import app.contact.SortableFieldItem;

import im.yixin.b.qiye.module.contact.model.FieldItem;
import im.yixin.b.qiye.module.me.activity.InfoExportActivity;
import im.yixin.qiye.R;

import java.util.List;

public class MyCardInfoExportFragment extends MyCardInfoFragment {


    /**
     * With false, the base class builds its adapter without click support and never registers an
     * item listener.
     */
    @Override
    public boolean isItemClickEnabled() {
        return false;
    }

    private void onExportClick(View v){
        InfoExportActivity.start(getActivity());
    }

    private void bindExportButton(ViewStub stub,View view){
        if(view == null){
            return;
        }
        view.findViewById(R.id.export).setOnClickListener(v->onExportClick(v));
    }

    @Override
    protected void initView() {
        // The inflate listener must be set before setVisibility, because making the stub visible
        // inflates it at once and fires the listener. Bound the other way round, the export button
        // would never get its handler.
        ViewStub stub = getView().findViewById(R.id.bottom_panel);
        stub.setOnInflateListener((v,vw)->bindExportButton(v,vw));
        stub.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addFieldItems(List<SortableFieldItem> items) {

        if (items == null) {
            return;
        }

        // Added after the base list's tail items, in this order: work phone, primary phone,
        // secondary phone, company name. Each is type 2 with sort 0.
        items.add(new SortableFieldItem(2, FieldItem.ofWorkPhone(), 0));
        items.add(new SortableFieldItem(2, FieldItem.ofPrimaryPhone(), 0));
        items.add(new SortableFieldItem(2, FieldItem.ofSecondaryPhone(), 0));
        items.add(new SortableFieldItem(2, FieldItem.ofCompanyName(), 0));
    }
}
