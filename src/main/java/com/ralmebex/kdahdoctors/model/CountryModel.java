/*
 * Holds one country entry: an id, name, code and selection flag set through the constructor or
 * setters, plus three values Gson fills from named JSON keys.
 */
package com.ralmebex.kdahdoctors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryModel {
    @SerializedName("nationality_code")
    @Expose
    private long nationality_code;
    String id;
    String name;
    String code;
    @SerializedName("sortname")
    @Expose
    private String sortname;
    @SerializedName("ctr_code")
    @Expose
    private String ctr_code;
    /**
     * Gson bypasses the constructor here, since there is no no-argument one, so this flag is false
     * after decoding unless the JSON carries "isselected".
     */
    boolean isselected;

    /**
     * nationality_code, sortname and ctr_code are not set here, so they start as 0, null and null
     * until their setters run.
     */
    public CountryModel(String id, String name, String code, boolean isselected) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.isselected = isselected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public String getCtr_code() {
        return ctr_code;
    }

    public void setCtr_code(String ctr_code) {
        this.ctr_code = ctr_code;
    }

    public long getNationality_code() {
        return nationality_code;
    }

    public void setNationality_code(long nationality_code) {
        this.nationality_code = nationality_code;
    }

}
