package app.contact.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Contact row of the picker whose subtitle line (the second title) subclasses fill in.
 */
public class ContactSubtitleHolder extends ContactSelectHolder {

    protected TextView subtitleText;

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = super.inflate(inflater);
        subtitleText = secondTitleText;
        return view;
    }
}
