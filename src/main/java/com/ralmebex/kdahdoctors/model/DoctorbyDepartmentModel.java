/*
 * Plain holder for one picker row, built in code and not read by Gson; the constructor sets all
 * four package-private fields, and getters read them.
 */
package com.ralmebex.kdahdoctors.model;

/**
 * A local doctor picker row; subtitle is the salutation shown before the name.
 */
public class DoctorbyDepartmentModel {
    String id;
    String name;
    String subtitle;
    /**
     * Starts at the constructor value; setIsselected is the only setter in the class.
     */
    boolean isselected;

    public DoctorbyDepartmentModel(String id, String name, String subtitle, boolean isselected) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.isselected = isselected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

}
