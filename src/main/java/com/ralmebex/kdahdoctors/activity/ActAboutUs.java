/*
 * Fetches the about-us section list from the server and shows it in a RecyclerView, sending taps
 * to a detail or list screen. onCreate inflates the layout into the base container, binds views
 * and sets up the header. If the device is online, it calls apiGetAboutUsData, which queues an
 * asynchronous Retrofit request. On success the callback stores the body in responce and calls
 * setAdapter, which reads that field, so setAdapter must only run after the callback has assigned
 * it. onDestroy cancels a pending call and dismisses the progress dialog.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.AboutUsAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.AboutUsDataListModel;
import com.ralmebex.kdahdoctors.api.responce.AboutUsResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.ItemDecorator;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActAboutUs extends ActBase implements View.OnClickListener {

	@BindView(R.id.rvRecyclerView)
	RecyclerView rvRecyclerView;
	/**
	 * Used both as the log tag and as the From extra, so the opened screens can tell they were
	 * launched from here.
	 */
	String TAG = "ActAboutUs";
	/**
	 * Kept so onDestroy can cancel a request still in flight.
	 */
	Call callApiMethod;
	CustomProgressDialog customProgressDialog;
	/**
	 * Last parsed response body, written in onResponse and read by setAdapter.
	 */
	AboutUsResponse responce;
	/**
	 * Rebuilt on each setAdapter call; click positions index into this list.
	 */
	ArrayList<AboutUsDataListModel> lstAboutUsDataListModel;
	AboutUsAdapter aboutUsAdapter;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets ViewPump intercept view inflation for this activity.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Inflates into ll_SubMainContainer from ActBase rather than calling setContentView,
			// keeping the base header views used by init.
			ViewGroup.inflate(this, R.layout.act_about_us, ll_SubMainContainer);
			ButterKnife.bind(this);
			init();
			setClickEvent();

			// When offline, the request is skipped entirely, so onCreate shows no no-internet
			// snackbar; that message only appears from apiGetAboutUsData's own check.
			if (App.isInternetAvail(ActAboutUs.this)) {
				apiGetAboutUsData();
			}
			App.appTrackScreen(this, Constants.ANALYTICS.GAI_AboutUs);


		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	private void setAdapter() {
		lstAboutUsDataListModel = new ArrayList<>();
		// A null data block or an empty list leaves lstAboutUsDataListModel empty, so the adapter
		// shows no rows.
		if (responce.data != null && responce.data.aboutUsDataListModel != null && responce.data.aboutUsDataListModel.size() > 0) {
			lstAboutUsDataListModel.addAll(responce.data.aboutUsDataListModel);
		}
		aboutUsAdapter = new AboutUsAdapter(ActAboutUs.this, lstAboutUsDataListModel);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		rvRecyclerView.setLayoutManager(mLayoutManager);
		rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
		rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
		rvRecyclerView.addItemDecoration(new ItemDecorator(-160));
		rvRecyclerView.setNestedScrollingEnabled(false);
		rvRecyclerView.setAdapter(aboutUsAdapter);

		rvRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActAboutUs.this, rvRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Case-insensitive match: "CHAIRPERSON'S MESSAGE" opens ActAboutUsDetail with
				// App.SUBTITLE_CHAIRPERSON. Any other title opens ActAboutUsList, passing the item
				// id as a string, e.g. 7 becomes "7".
				if (lstAboutUsDataListModel.get(position).title.equalsIgnoreCase("Chairperson's Message")) {
					Intent intent = new Intent(ActAboutUs.this, ActAboutUsDetail.class);
					intent.putExtra(Constants.INTENT.From, TAG);
					intent.putExtra(Constants.INTENT.TITLE, lstAboutUsDataListModel.get(position).title);
					intent.putExtra(Constants.INTENT.SUB_TITLE, App.SUBTITLE_CHAIRPERSON);
					App.myStartActivity(ActAboutUs.this, intent);
				} else {
					Intent intent = new Intent(ActAboutUs.this, ActAboutUsList.class);
					intent.putExtra(Constants.INTENT.From, TAG);
					intent.putExtra(Constants.INTENT.TITLE, lstAboutUsDataListModel.get(position).title);
					intent.putExtra(Constants.INTENT.ABOUT_ID, String.valueOf(lstAboutUsDataListModel.get(position).id));
					App.myStartActivity(ActAboutUs.this, intent);
				}


			}

			@Override
			public void onClick(View view, int position, String from) {

			}

			@Override
			public void onLongItemClick(View view, int position) {

			}
		}));

	}


	private void init() {
		// Must exist before apiGetAboutUsData runs, since that method calls isShowing on it.
		this.customProgressDialog = new CustomProgressDialog(this);
		rlRightIcons.setVisibility(View.GONE);
		rlBack.setVisibility(View.VISIBLE);
		rlMenu.setVisibility(View.GONE);
		tvTitle.setText(getString(R.string.str_about_us));
	}

	private void setClickEvent() {

	}

	@Override
	public void onClick(View view) {
		int itId = view.getId();
	}


	private void apiGetAboutUsData() {
		try {
			if (App.isInternetAvail(ActAboutUs.this)) {

				// Skips show when the dialog is already visible.
				if (!customProgressDialog.isShowing()) {
					customProgressDialog.show();
				}
				HashMap<String, RequestBody> hmData = new HashMap<>();
				// The whole request body is the common parameter set from App.addCommonHashmap.
				hmData.putAll(App.addCommonHashmap());

				callApiMethod = App.getRetrofitApiService().getAboutUsData(hmData);
				App.showLog(TAG, "OP_ : about-us-list");
				for (Map.Entry<String, RequestBody> entry : hmData.entrySet()) {
					App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
				}

				callApiMethod.enqueue(new Callback<AboutUsResponse>() {
					@Override
					public void onResponse(Call<AboutUsResponse> call, Response<AboutUsResponse> response) {
						try {
							// Dismissed first so that every response branch below leaves the
							// dialog hidden.
							customProgressDialog.dismiss();
							App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
							responce = response.body();
							// Retrofit returns a null body for non-2xx responses, so the error
							// body is read and logged instead.
							if (responce == null) {
								App.showLogResponce("--null response--", "==Something wrong=");
								//for Get rawResponse
								ResponseBody body = response.errorBody();


								if (body != null) {
									try {
										App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + body.string());
									} catch (Exception eb) {
										eb.printStackTrace();
									}
								}


							} else {
								App.showLog(TAG, "===Response==" + response.body().toString());
								App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

								if (responce != null && responce.status != null) {
									// Three-way branch on status: success fills the list; the
									// false status either logs out or shows the server message;
									// any other value shows msg, or a generic error when msg is
									// empty.
									if (responce.status == ApiFunction.strAPITRUE) {
										if (responce.data != null) {
											setAdapter();
										}

									} else if (responce.status == ApiFunction.strAPIFALSE) {
										// A false status together with the HTTP code
										// ApiFunction.strLogout triggers the inherited
										// apiLogout(true).
										if (response.code() == ApiFunction.strLogout) {
											apiLogout(true);
										} else {

											App.showSnackBar(edtSearch, responce.msg);
										}
									} else {
										if (responce.msg != null && responce.msg.length() > 0) {
											App.showSnackBar(edtSearch, responce.msg);
										} else {
											App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
										}
									}
								} else {
									App.showLog(TAG, "------------- API Fails -------------");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<AboutUsResponse> call, Throwable t) {
						t.printStackTrace();
						// A call cancelled by onDestroy ends here and returns early, so it leaves
						// the dialog untouched and shows no snackbar on a closing screen.
						if (call.isCanceled()) {
							return;
						}
						customProgressDialog.dismiss();
						App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
						App.showLog(TAG, "===main===onFailure=====");
					}
				});
			} else {
				// Offline at request time: the user gets a no-connection snackbar instead.
				App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling makes Retrofit report onFailure with isCanceled true, which the callback
		// ignores.
		if (callApiMethod != null) {
			callApiMethod.cancel();
		}
		// Dismissing before the activity is destroyed keeps the dialog's window from outliving it.
		if (customProgressDialog != null) {
			customProgressDialog.dismiss();
		}
		super.onDestroy();
	}
}
