/*
 * A department picker row built in code with an id, name, emergency marker and selection flag.
 * Only the flag has a setter; the other values are fixed once constructed.
 */
package com.ralmebex.kdahdoctors.model;

/**
 * A local department picker row; isEmergency is "1" for an emergency department.
 */
public class DepartmentModel {
    String id;
    String name;
    /**
     * Kept as a String rather than a boolean, so whatever marker the caller passes, including
     * null, is returned unchanged.
     */
    String isEmergency;
    boolean isselected;

    public DepartmentModel(String id, String name, String isEmergency, boolean isselected) {
        this.id = id;
        this.name = name;
        this.isEmergency = isEmergency;
        this.isselected = isselected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsEmergency() {
        return isEmergency;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

}
