/*
 * Shows a searchable, multi-select list of degrees passed in by the caller, then hands the same
 * list back with its selection flags when the screen closes. onCreate binds the views, reads the
 * list and a result code from the launching intent, builds the list, and then wires the listeners.
 * Typing, or pressing the keyboard's search key, filters lstDegree into lstDegreeSearch by a
 * case-insensitive substring match. The inner adapter toggles a row's flag when it is tapped. Both
 * the back icon and the system back go through setResult, which finishes with an Intent carrying
 * lstDegree.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.model.DegreeModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;

import java.util.ArrayList;

import retrofit2.Call;

public class ActDegreeBottomSheet extends ActBase {

    @BindView(R.id.ivBackBottomSheet)
    ImageView ivBackBottomSheet;
    @BindView(R.id.header)
    TextView header;

    /**
     * Full list received from the caller and the list returned on close; it stays an empty list
     * when the intent lacks the degree extra.
     */
    ArrayList<DegreeModel> lstDegree = new ArrayList<>();
    CustomProgressDialog customProgressDialog;
    Call callApiMethod;

    @BindView(R.id.rlBackSearch)
    RelativeLayout rlBackSearch;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.rlCloseSearch)
    RelativeLayout rlCloseSearch;
    @BindView(R.id.rlAdvanceSearch)
    RelativeLayout rlAdvanceSearch;
    @BindView(R.id.rlSearchClick)
    RelativeLayout rlSearchClick;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    /**
     * Subset of lstDegree matching the current query; it holds the same DegreeModel objects, so
     * toggling a row here also changes that entry in lstDegree.
     */
    ArrayList<DegreeModel> lstDegreeSearch = new ArrayList<>();
    DegreeAdapter degreeAdapter;
    /**
     * Read from the intent extra (default 0) and sent back as the result code in setResult.
     */
    int requestCode = 0;

    String strFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_degree_bottom_sheet);
        // Binding must come before getIntentData, because setAdapter touches recyclerView,
        // llNoDataFound and edtSearch.
        ButterKnife.bind(this);
        getIntentData();
        init();
        setClickEvent();

    }

    private void init() {
        // Starts as a fresh empty list; until a search with matches fills it, setResult takes its
        // else branch.
        lstDegreeSearch = new ArrayList<>();
        // Hides the toolbar inherited from ActBase and resets the content container to
        // wrap-content with zero margins.
        rl_baseToolbar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams xlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlp.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(xlp);
        header.setText("Degree");

        customProgressDialog = new CustomProgressDialog(this);

        // Handles the keyboard's search key with the same filtering as afterTextChanged, and also
        // hides the keyboard when matches are found; only the search action returns true and is
        // consumed.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str_search = edtSearch.getText().toString().trim();
                    // An empty or whitespace-only query restores the full list, or the empty-state
                    // text if there are no degrees.
                    if (TextUtils.isEmpty(str_search)) {
                        lstDegreeSearch.clear();
                        if (lstDegree != null && lstDegree.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            DegreeAdapter adapter = new DegreeAdapter(lstDegree, ActDegreeBottomSheet.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstDegreeSearch.clear();
                        // Case-insensitive substring match: the query "mb" keeps "MBBS", because
                        // "mbbs" contains "mb".
                        for (int i = 0; i < lstDegree.size(); i++) {
                            if (lstDegree.get(i).getName().toLowerCase().contains(str_search.toLowerCase())) {
                                lstDegreeSearch.add(lstDegree.get(i));
                            }

                        }
                        if (lstDegreeSearch != null && lstDegreeSearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActDegreeBottomSheet.this, edtSearch);
                            // A new adapter is set on each search; the layout manager configured
                            // in setAdapter stays in place.
                            DegreeAdapter adapter = new DegreeAdapter(lstDegreeSearch, ActDegreeBottomSheet.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The list and request code are read only when the degree extra is present; otherwise
        // setAdapter is not called from here.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(Constants.INTENT.DEGREE_DATA)) {
            lstDegree = (ArrayList<DegreeModel>) intent.getSerializableExtra(Constants.INTENT.DEGREE_DATA);
            requestCode = intent.getIntExtra(Constants.INTENT.REQUEST_CODE, 0);
            setAdapter();

        }
    }


    private void setClickEvent() {

        // Tapping the search area focuses the field and opens the keyboard.
        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActDegreeBottomSheet.this, edtSearch);
            }
        });

        // Filters on every edit, using the same rules as the search action but without hiding the
        // keyboard.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String str_search = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(str_search)) {
                    lstDegreeSearch.clear();
                    if (lstDegree != null && lstDegree.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        DegreeAdapter adapter = new DegreeAdapter(lstDegree, ActDegreeBottomSheet.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstDegreeSearch.clear();
                    for (int i = 0; i < lstDegree.size(); i++) {
                        if (lstDegree.get(i).getName().toLowerCase().contains(str_search.toLowerCase())) {
                            lstDegreeSearch.add(lstDegree.get(i));
                        }

                    }
                    if (lstDegreeSearch != null && lstDegreeSearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        DegreeAdapter adapter = new DegreeAdapter(lstDegreeSearch, ActDegreeBottomSheet.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // setText("") already fires afterTextChanged, which restores the full list; this handler
        // also hides the keyboard.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstDegreeSearch.clear();
                if (lstDegree != null && lstDegree.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActDegreeBottomSheet.this, edtSearch);
                    DegreeAdapter adapter = new DegreeAdapter(lstDegree, ActDegreeBottomSheet.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // The back icon reports the list through setResult, which finishes the activity.
        ivBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                onBackPressed();

            }
        });
    }

    // Marks items selected in the filtered list as selected in the full list and returns it
    private void setResult() {
        // A non-empty filtered list means the last search matched something. Each selected
        // filtered entry sets the flag on every lstDegree entry whose id matches ignoring case;
        // for example, a selected filtered id "7" marks the lstDegree entry with id "7".
        if (lstDegreeSearch != null && lstDegreeSearch.size() > 0) {
            for (int i = 0; i < lstDegreeSearch.size(); i++) {
                if (lstDegreeSearch.get(i).isIsselected()) {
                    for (int j = 0; j < lstDegree.size(); j++) {
                        if (lstDegree.get(j).getId().equalsIgnoreCase(lstDegreeSearch.get(i).getId())) {
                            lstDegree.get(j).setIsselected(true);
                        }
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra(Constants.INTENT.DEGREE_DATA, lstDegree);
            // requestCode is used as the result code, and the whole lstDegree goes back under
            // DEGREE_DATA, including entries that are not selected.
            setResult(requestCode, intent);
            finish();


        } else {
            Intent intent = new Intent();
            // Without a search result, the list is returned as the adapter left it, since taps
            // there change the same objects.
            intent.putExtra(Constants.INTENT.DEGREE_DATA, lstDegree);
            setResult(requestCode, intent);
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // System back also reports the list before the default back handling runs.
        setResult();
        super.onBackPressed();
    }

    /**
     * Configures the RecyclerView once with a vertical LinearLayoutManager; later filtering only
     * swaps adapters on this configuration.
     */
    private void setAdapter() {
        if (lstDegree != null && lstDegree.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(ActDegreeBottomSheet.this, edtSearch);
            degreeAdapter = new DegreeAdapter(lstDegree, ActDegreeBottomSheet.this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Measurement caching and nested scrolling are both turned off for this list.
            recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(degreeAdapter);
            degreeAdapter.notifyDataSetChanged();
        } else {
            // With no degrees, the empty-state text replaces the list.
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds DegreeModel rows to row_bottomsheet_degree and shows a tick for each selected entry;
     * it works on whichever list it is given, full or filtered.
     */
    public class DegreeAdapter extends RecyclerView.Adapter<DegreeAdapter.VersionViewHolder> {

        ArrayList<DegreeModel> arrDegree;
        Context mContext;

        public DegreeAdapter(ArrayList<DegreeModel> arrDegree, Context mContext) {

            // Keeps the caller's list reference, so flag changes made here are visible to the
            // activity's lists.
            this.arrDegree = arrDegree;
            this.mContext = mContext;

        }

        class VersionViewHolder extends RecyclerView.ViewHolder {


            ImageView ivTick;
            TextView tvCategoryTitle;
            LinearLayout llMainLayout;

            public VersionViewHolder(View view) {
                super(view);
                ivTick = view.findViewById(R.id.ivTick);
                tvCategoryTitle = view.findViewById(R.id.tvCategoryTitle);
                llMainLayout = view.findViewById(R.id.llMainLayout);

            }
        }

        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bottomsheet_degree, parent, false);

            return new VersionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final VersionViewHolder holder, final int position) {
            try {


                // The model is captured as final, so the click listener toggles this row's own
                // object even after the holder is reused.
                final DegreeModel model = arrDegree.get(position);

                holder.tvCategoryTitle.setText(model.getName());
                if (model.isIsselected()) {
                    holder.ivTick.setVisibility(View.VISIBLE);
                } else {
                    holder.ivTick.setVisibility(View.GONE);
                }

                // A tap flips the row's flag, then redraws every row so the ticks follow.
                holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.isIsselected()) {
                            model.setIsselected(false);
                        } else {
                            model.setIsselected(true);
                        }
                        notifyDataSetChanged();
                    }
                });


            } catch (Exception e) {

                // Any failure while binding is only printed, so the row may be left partly bound.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count is the size of whichever list this adapter was built with.
            return arrDegree.size();
        }


    }
}
