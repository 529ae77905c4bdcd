/*
 * Shows a paged list of SOS records, loading each page by posting the stored user id, key, product
 * id and page number to a remote service. onCreateView inflates the layout, builds the views and
 * progress dialog, attaches the list, scroll and no-data click listeners, then shows the dialog
 * and requests the current page; the reply comes back through a SosRecordHandler. loadData sends
 * nothing while the loading flag is set, and onRefresh restarts from page 1.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class SosRecordFragment extends Fragment implements XListViewListener {

	private View rootView;
	XListView listView;
	View footView;
	SosRecordAdapter adapter;
	 // Page number sent with the next request; starts at 1 and onRefresh sets it back to 1.
	 int  page=1;
	 TextView  noDataView;
	List records=new ArrayList();
	ProgressDialog progressDialog;

	String[]fieldNames={"userid","username","msg","date"};
	int state=0;
	boolean refreshing =false;
	// Receives the asynchronous reply to the post made in loadData.
	Handler handler =new SosRecordHandler(this);
	boolean loading=false;
	// Static, so one value is shared by every instance; each newInstance call overwrites it.
	private static String productId;

	boolean firstLoad=true;
	boolean hasMore=true;
	boolean atBottom=false;
	private void initViews() {
		listView=(XListView)rootView.findViewById(R.id.list);
	    adapter=new SosRecordAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		footView=rootView.findViewById(R.id.footview);
		footView.setVisibility(View.GONE);
		noDataView=(TextView) rootView.findViewById(R.id.nodate);
		progressDialog=new ProgressDialog(getActivity());
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setMessage(getString(R.string.wait));
	    progressDialog.setIndeterminate(false);

	}
	private void initOptions() {

	}
	private void showDialogAndLoad () {
		progressDialog.show();
		loadData();
	}
	private void bindListeners() {
		listView .setXListViewListener(this);
		listView.setOnScrollListener(new SosRecordScrollListener(this));
		noDataView.setOnClickListener(new SosRecordRetryListener(this));

	}

	// The product id goes both into the fragment's arguments, where buildParams reads it, and into
	// the static field.
	public static final SosRecordFragment newInstance(int i, String productId) {
		SosRecordFragment fragment = new SosRecordFragment();
		Bundle bundle = new Bundle(2);
		bundle.putInt("position",i);
		bundle.putString("productid", productId);
		setProductId(productId);
		fragment.setArguments(bundle);
		return fragment;
	}


	static void setProductId(String productId) {
		SosRecordFragment.productId = productId;

	}
	// Reads the key and user id saved under the "usermessage" preferences; the page goes out as
	// decimal text, so page 3 is sent as "3".
	private	List buildParams(int page) {
		String key =PrefsHelper.getPref(getActivity().getApplicationContext(), "usermessage", "key");
		String  userId =PrefsHelper.getPref(getActivity().getApplicationContext(), "usermessage", "userid");
		List<NameValuePair> formParams = new ArrayList<>();
		formParams.add(new BasicNameValuePair("userid", userId));
		formParams.add(new BasicNameValuePair("key", key));
		formParams.add(new BasicNameValuePair("productid", getArguments().getString("productid")));
		formParams.add(new BasicNameValuePair("page",String.valueOf(page)));

		return formParams;
	}
	final void loadData (){
		// The footer shows only past the first page and once at least 20 records are held, e.g.
		// page 2 with 20 records shows it, page 2 with 19 does not.
		if(page > 1&&records.size()>=20) {
			footView.setVisibility(View.VISIBLE);
		}
		// The flag is set before the post so a second call made before the reply sends nothing.
		if(!loading) {
			loading = true;
			HttpHelper.postFormAsync(handler, "https://service.vendor.example/api/listsosrecord.aspx?", buildParams(page));
		}
	}
@Override
public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
		Bundle bundle) {
	rootView=layoutinflater.inflate(R.layout.history_arm, null);
	initViews();
	initOptions();
	bindListeners();
	showDialogAndLoad();
	Logger.log("onCreateView");
	return rootView;
}
// If a request is still pending, loadData sends nothing, so this refresh changes page and
// refreshing without starting a new load.
@Override
public void onRefresh() {
	page=1;
	refreshing=true;
	loadData();
}

}
