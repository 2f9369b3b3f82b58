package com.ralmebex.kdahdoctors.model;

/**
 * One side-menu row. The fields are public because ActBase, in another package, reads them.
 */
public class SideMenuModel {
    public String id;
    public String name;
    public int icon;

    public SideMenuModel(String id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }
}
