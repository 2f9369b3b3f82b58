package com.ralmebex.kdahdoctors.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmebex.kdahdoctors.R;

import java.util.List;

/**
 * Rows (icon and label) of the popup menus shown from list rows and the chat header.
 */
public class ListPopupWindowAdapter extends BaseAdapter {

    private final List<ListPopupItem> items;

    public ListPopupWindowAdapter(List<ListPopupItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListPopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_popup_item, parent, false);
        }
        ListPopupItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.ivListPopupIcon)).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.tvListPopupTitle)).setText(item.getTitle());
        return convertView;
    }
}
