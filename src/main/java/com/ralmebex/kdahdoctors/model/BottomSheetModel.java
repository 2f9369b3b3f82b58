/*
 * An in-memory picker row, built in code rather than parsed from JSON. id and name are fixed at
 * construction, and only the selected flag can change afterwards, through setIsselected.
 */
package com.ralmebex.kdahdoctors.model;

/**
 * A local picker row; the selected flag is toggled by BottomSheetAdapter.
 */
public class BottomSheetModel {
    String id;
    String name;
    boolean isselected;

    public BottomSheetModel(String id, String name, boolean isselected) {
        this.id = id;
        this.name = name;
        this.isselected = isselected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

}
