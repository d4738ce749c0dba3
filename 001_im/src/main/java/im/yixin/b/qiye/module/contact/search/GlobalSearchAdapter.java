/*
 * Contact data adapter for the global search screen. It holds the hosting activity and an integer
 * cloud search state. The adapter itself never reads or changes that state; callers set it and
 * read it back.
 */
package im.yixin.b.qiye.module.contact.search;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;

/**
 * 通讯录搜索
 */
public class GlobalSearchAdapter extends ContactDataAdapter {

    private TActionBarActivity mActivity;
    public GlobalSearchAdapter(TActionBarActivity activity, ContactGroupStrategy groupStrategy, IDataProvider dataProvider) {
        super(activity, groupStrategy, dataProvider);
        this.mActivity = activity;
    }

    /**
     * Stays 0 until setCloudSearchState is called.
     */
    private int cloudSearchState;   //云搜索状态

    public TActionBarActivity getActivity() {
        return mActivity;
    }

    public int getCloudSearchState() {
        return cloudSearchState;
    }

    public void setCloudSearchState(int cloudSearchState) {
        this.cloudSearchState = cloudSearchState;
    }
}
