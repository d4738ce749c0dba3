/*
 * Draws the header row type in the country picker list: setupViews caches the title view and bind
 * shows the item's chineseName in it.
 */
package im.yixin.app.qiye.module.login;

import android.widget.ListView;
import android.widget.TextView;

import app.ui.multitype.ItemHolder;
import app.ui.multitype.ListItem;
import im.yixin.qiye.R;

public class SplitViewHolder extends ItemHolder {

    public TextView splitTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.country_split_item;
    }

    @Override
    public void setupViews() {
        splitTitle = (TextView) itemView.findViewById(R.id.lblNickname);
    }

    /**
     * The item must be a CountryInfo, the same type as country rows; any other ListItem fails the
     * cast.
     */
    @Override
    public void bind(ListItem item) {
        CountryCodes.CountryInfo countryInfo = (CountryCodes.CountryInfo) item;
        splitTitle.setText(countryInfo.chineseName);
        if (parent instanceof ListView) {
            int headerViewsCount = ((ListView) parent).getHeaderViewsCount();
        }
    }
}
