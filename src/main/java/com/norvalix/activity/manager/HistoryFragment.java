/*
 * Fragment that shows paged history records for one product in an XListView and fetches them with
 * form posts. onCreateView builds the views, wires the refresh, scroll and retry listeners, and
 * starts the first load behind a progress dialog. loadPage posts the current page.
 * HistoryFragmentHandler receives the reply, fills records and clears loading. The listeners
 * adjust page, refreshing and the other package-visible fields. The loading flag stops a second
 * request from starting while one is pending.
 */
package com.norvalix.activity.manager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.Logger;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.wheel.widget.XListView;
import com.telrotor.wheel.widget.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class HistoryFragment extends Fragment implements XListViewListener {

	// The field is static, so every instance shares it, and each newInstance call overwrites it.
	private static String productId;

	private View rootView;
	View footView;
	TextView emptyText;
	// The 1-based page number sent with the next request.
	int page = 1;
	// The handler sets state to -1 after a failed load with no records, and only then does a tap
	// on the empty text retry.
	int state = 0;
	boolean refreshing;
	boolean loading;
	// hasMore turns false once records total fewer than 20 or a later page comes back empty. After
	// that, scrolling no longer requests pages.
	boolean hasMore;
	boolean atBottom;
	// These are the field names pulled from each JSON record. The adapter reads indexes 1 to 3.
	String[] keys;

	// records holds one HashMap per row, as parsed by JsonParser.parseDataList.
	List records = new ArrayList();

	HistoryRecordAdapter adapter;

	ProgressDialog progressDialog;

	XListView listView;

	Handler handler = new HistoryFragmentHandler(this);

	public HistoryFragment() {
		this.state = 0;
		this.refreshing = false;
		this.loading = false;
		this.hasMore = true;
		this.atBottom = false;
		this.keys = new String[] { "userid", "username", "msg", "date" };
	}

	private void initViews() {
		listView = (XListView) rootView.findViewById(R.id.list);
		adapter = new HistoryRecordAdapter(this);
		listView.setAdapter(this.adapter);
		footView = rootView.findViewById(R.id.footview);
		// The footer stays hidden until loadPage shows it while a later page is being fetched.
		footView.setVisibility(View.GONE);
		emptyText = ((TextView) rootView.findViewById(R.id.nodate));
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
	}

	private void initData() {

	}

	private void startLoading() {
		progressDialog.show();
		loadPage();
	}

	private void bindListeners() {
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new HistoryFragmentScrollListener(this));
		emptyText.setOnClickListener(new HistoryFragmentRetryListener(this));
	}

	// The index and the product go into the fragment's own arguments, under "position" and
	// "productid", so each fragment keeps its host.
	public static final HistoryFragment newInstance(int index, String productId) {
		HistoryFragment f = new HistoryFragment();

		Bundle bundle = new Bundle(2);
		bundle.putInt("position", index);
		bundle.putString("productid", productId);
		// The static field is updated for all instances, while the bundle keeps this fragment's
		// own product, which buildParams reads.
		setProductId(productId);
		f.setArguments(bundle);
		return f;
	}

	static void setProductId(String productId) {
		HistoryFragment.productId = productId;
	}

	// Credentials come from the usermessage preferences and the product from this fragment's
	// arguments, so the arguments must already be set, as newInstance does. The page is sent as
	// text, so 3 becomes "3".
	private List buildParams(final int page) {
		final String key = PrefsHelper.getPref(
				getActivity().getApplicationContext(), "usermessage",
				"key");
		final String userId = PrefsHelper.getPref(
				getActivity().getApplicationContext(), "usermessage",
				"userid");
		final List params = new ArrayList();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("productid", getArguments().getString("productid")));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		return params;
	}

	final void loadPage() {
		// The footer appears only for pages after the first, and only when at least 20 records are
		// already listed.
		if (this.page > 1 && this.records.size() >= 20) {
			this.footView.setVisibility(View.VISIBLE);
		}
		// While a request is pending, further calls send nothing. The handler clears loading when
		// the reply arrives.
		if (!this.loading) {
			this.loading = true;
			HttpHelper.postFormAsync(this.handler,
					"https://api.service.example/api/listrecord.aspx?", buildParams(this.page));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup arg1,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.history_arm, null);
		initViews();
		initData();
		bindListeners();
		// startLoading shows the progress dialog before posting, and the handler dismisses it when
		// the reply comes.
		startLoading();
		Logger.log("onCreateView");
		return rootView;
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, so the handler replaces records, and because refreshing is
		// set it shows a success toast.
		this.page = 1;
		this.refreshing = true;
		loadPage();
	}

}
