/*
 * Wraps the department_list JSON array of DepartmentListDataModel rows; the list is null when that
 * key is absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepartmentListData {

        @SerializedName("department_list")
        @Expose
        public List<DepartmentListDataModel> departmentList = null;

}
