/*
 * Abstract base for list adapters that keeps the context and fetches a LayoutInflater from it once
 * for subclasses to inflate rows.
 */
package com.peltelix.stickerswhatsapp.component.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class SotatekAdapter extends BaseAdapter {

    protected Context _context;
    protected LayoutInflater _inflater;

    public SotatekAdapter(Context context) {
        _context = context;
        // Looked up once here so subclasses can inflate rows through _inflater in getView without
        // fetching it per row.
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
