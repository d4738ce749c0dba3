/*
 * Shows one selectable country row in the country picker list: the holder inflates the row layout,
 * caches the name and code views once in setupViews, and bind fills them from each item.
 */
package im.yixin.app.qiye.module.login;

import android.widget.TextView;

import app.ui.multitype.ItemHolder;
import app.ui.multitype.ListItem;
import im.yixin.qiye.R;

public class CountryViewHolder extends ItemHolder {

    public TextView countryName, countryCode;

    @Override
    protected int getLayoutId() {
        return R.layout.countrys_item;
    }

    @Override
    public void setupViews() {
        countryName = (TextView) itemView.findViewById(R.id.country_name);
        countryCode = (TextView) itemView.findViewById(R.id.country_code);
    }

    /**
     * Assumes the adapter routes only CountryInfo items here; any other ListItem fails the cast.
     */
    @Override
    public void bind(ListItem item) {
        CountryCodes.CountryInfo countryInfo = (CountryCodes.CountryInfo) item;
        countryName.setText(countryInfo.chineseName);
        countryCode.setText(countryInfo.dialingCode);
    }
}
