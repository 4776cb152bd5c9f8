/*
 * Feeds font names to a list through the platform's single-line item layout. Each row is restyled
 * with the Typeface that FontProvider returns for its name.
 */
package app.editor.camera.core.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the font names, each written in its own font.
 */
public class FontAdapter extends ArrayAdapter<String> {

    private final FontProvider fontProvider;

    public FontAdapter(Context context, List<String> names, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, names);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The typeface is set on every call because rows are recycled. FontProvider caches by
        // name, so redrawn rows do not reload the asset.
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
