package com.ralmebex.kdahdoctors.utils;

/**
 * One row of a popup menu: its label and icon.
 */
public class ListPopupItem {

    private final String title;
    private final int iconRes;

    public ListPopupItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
