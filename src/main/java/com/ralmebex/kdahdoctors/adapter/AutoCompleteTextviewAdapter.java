/*
 * Suggests doctors in an AutoCompleteTextView from a list of DoctorListDataModel. Each suggestion
 * shows subTitle and fullName in the layout given by id. The constructor copies the initial items
 * into tempItems, which is the source every filter pass searches. Typing runs nameFilter, which
 * keeps doctors whose fullName starts with the typed text. A non-empty result replaces items and
 * refills the ArrayAdapter's own list, which is what getCount reports.
 */
package com.ralmebex.kdahdoctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTextviewAdapter extends ArrayAdapter<DoctorListDataModel> {
    Context mContext;
    int id;
    List<DoctorListDataModel> items, tempItems, suggestions;

    /**
     * super is given no items, so ArrayAdapter's internal list starts empty and the adapter counts
     * nothing until a filter result is added.
     */
    public AutoCompleteTextviewAdapter(@NonNull Context context, int id, List<DoctorListDataModel> items) {
        super(context, id);
        this.mContext = context;
        this.items = items;
        this.id = id;
        suggestions = new ArrayList<>();
        // full copy kept as the source for filtering
        tempItems = new ArrayList<>(this.items);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(id, parent, false);
        }

        // The layout passed as id must contain a TextView with id tvCategoryTitle.
        TextView lblName = (TextView) view.findViewById(R.id.tvCategoryTitle);

        DoctorListDataModel doctorListDataModel = items.get(position);
        // Shows subTitle, a space, then fullName; convertResultToString builds the same text for
        // the field.
        lblName.setText(doctorListDataModel.subTitle + " " + doctorListDataModel.fullName);
        return view;
    }


    @Override
    public int getCount() {
        // Counts ArrayAdapter's own list, which publishResults fills, not the items field.
        return super.getCount();
    }

    @Override
    public DoctorListDataModel getItem(int i) {
        try {
            // An index outside items is caught and returns null instead of throwing.
            return items.get(i);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Nullable
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // This text goes into the input box when a suggestion is picked, matching what the row
            // shows.
            String str = ((DoctorListDataModel) resultValue).subTitle + " " + ((DoctorListDataModel) resultValue).fullName;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<DoctorListDataModel> suggestions = new ArrayList<>();
                for (DoctorListDataModel people : tempItems) {
                    // The match is a case-insensitive prefix of fullName: "sa" matches a name
                    // beginning "Sa" but not one merely containing "sa"; an empty constraint
                    // matches every doctor.
                    if (people.fullName.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields empty results with count 0, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<DoctorListDataModel> filteredList = (ArrayList<DoctorListDataModel>) results.values;
            // Only a non-empty result replaces the list, so a search with no matches leaves the
            // previous suggestions in place.
            if (results != null && results.count > 0) {
                // The old entries are cleared before the matches are added, so each match appears
                // once and getItemId indexes line up with items.
                clear();
                items = filteredList;
                for (DoctorListDataModel CatData : items) {
                    add(CatData);
                }
                notifyDataSetChanged();
            }
        }
    };
}
