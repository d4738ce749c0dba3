/*
 * Provides a SelectableContactAdapter fixed to single selection: it passes false for multiSelect,
 * so isMulti reports false and everything else is inherited.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.content.Context;

import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;

public class SingleSelectAdapter extends SelectableContactAdapter {

    public SingleSelectAdapter(Context context, ContactGroupStrategy groupSttrategy, IDataProvider dataProvider
            , NewContactSelectViewModel viewModel) {
        super(context, groupSttrategy, dataProvider, false, viewModel);
    }
}
