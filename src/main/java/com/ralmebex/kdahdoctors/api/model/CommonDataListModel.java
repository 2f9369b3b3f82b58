/*
 * Bundles the lookup lists one JSON response carries: degrees both as plain strings and as
 * DegreeListModel items, colleges, cities, states and two country lists. Any list whose key is
 * absent stays null, not empty.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonDataListModel {
    @SerializedName("degree")
    public List<String> degree= null;
    @SerializedName("collagesList")
    public List<CollagesListModel> collagesListModel= null;
    @SerializedName("degreeList")
    public List<DegreeListModel> degreeListModel= null;
    @SerializedName("city")
    public List<CityListModel> cityListModel= null;
    @SerializedName("country")
    public List<CountryListModel> countryListModel= null;
    @SerializedName("doctor_country")
    public List<CountryListModel> doctorCountryListModel= null;
    @SerializedName("state")
    public List<StateListModel> stateListModel= null;
}
