/*
 * Lists and manages authorization codes for one product, whose id comes from the launching
 * intent's productid extra. Every server call goes to authorizeUrl with a form from buildParams
 * and a status value. Status 0 is the list fetch, 1 carries a freshly generated code, 2 a listed
 * entry to delete, and 4 a typed code and username. Apart from the fetch, each call also passes a
 * distinct number (10, 20 or 40) to postFormAsyncWithCode. CodeManagerHandler, the adapter and the
 * click listeners all work on shared fields such as codeList, requesting, silent and
 * selectedIndex.
 */
package com.norvalix.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evvalia.activity.R;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceInfo;
import com.telrotor.wheel.widget.XListView;
import com.telrotor.wheel.widget.XListViewListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class CodeManager extends Activity implements View.OnClickListener,
		XListViewListener {
	XListView listView;
	ViewHolder viewHolder;
	private Button backButton;
	DisplayMetrics displayMetrics;
	/**
	 * This default holds until onCreate reads the real display width; showEditDialog sizes its
	 * popup from it.
	 */
	int screenWidth = 320;
	String code;
	String authorizeUrl = "https://alarm.service.example/api/authorizecode.aspx?";
	/**
	 * Set while a list fetch is under way; requestCodes and onRefresh test it so a second fetch is
	 * not started.
	 */
	boolean requesting = false;
	int selectedIndex = 0;
	private Handler handler = new CodeManagerHandler(this);
	private View footerView;
	private HostDao cache;
	String username;
	List codeList;
	List items;
	CodeAdapter adapter;
	/**
	 * When true, requestCodes skips the dialog; onRefresh sets it so a pull-to-refresh does not
	 * also pop the spinner.
	 */
	boolean silent = false;
	ProgressDialog progressDialog;
	PopupWindow editPopup;
	private String productId;
	String authCode = "";

	/**
	 * Builds the form shared by all calls: user id and key from the usermessage preferences, the
	 * status and this product id. username and authorizecode are added only when non-null, so the
	 * list fetch, which passes both as null, sends exactly four fields.
	 */
	private List buildParams(int status, String authCode2, String username2) {
		String key = PrefsHelper.getPref(getApplicationContext(), "usermessage",
				"key");
		String userId = PrefsHelper.getPref(getApplicationContext(), "usermessage",
				"userid");
		List list = new ArrayList();
		list.add(new BasicNameValuePair("userid", userId));
		list.add(new BasicNameValuePair("key", key));
		list.add(new BasicNameValuePair("status", String.valueOf(status)));
		list.add(new BasicNameValuePair("productid", productId));
		if (username2 != null) {
			list.add(new BasicNameValuePair("username", username2));
		}
		if (authCode2 != null) {
			list.add(new BasicNameValuePair("authorizecode", authCode2));
		}
		return list;
	}

	/**
	 * Stores position in selectedIndex, a field other code can read once the reply arrives. The
	 * position indexes codeList, which must hold a DeviceInfo at that slot.
	 */
	final void deleteItem(int position) {
		selectedIndex = position;
		progressDialog.show();
		DeviceInfo info = (DeviceInfo) codeList.get(position);
		List parameters = buildParams(2, info.getAuthorizeCode(),
				info.getUserName());
		HttpHelper.postFormAsyncWithCode(handler, authorizeUrl, parameters, 40);
	}

	final void authorizeWithCode(String code2, String username2) {
		// The username is kept in a field so it outlives this asynchronous call.
		username = username2;
		progressDialog.show();
		List parameters = buildParams(4, code2, username2);
		HttpHelper.postFormAsyncWithCode(handler, authorizeUrl, parameters, 20);
	}

	private void initList() {
		items = new ArrayList();
		listView = (XListView) findViewById(R.id.list);
		listView.setXListViewListener(this);
		backButton = (Button) findViewById(R.id.back);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
		backButton.setOnClickListener(this);
		productId = getIntent().getExtras().getString("productid");
		listView.setOnItemClickListener(new CodeItemClickListener(
				CodeManager.this));
		listView.addFooterView(createFooter());
		adapter = new CodeAdapter(CodeManager.this);
		codeList = new ArrayList();
		listView.setAdapter(adapter);
	}

	private View createFooter() {
		LayoutInflater inflater = getLayoutInflater();
		footerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.text, null);
		footerView.setOnClickListener(new AddCodeClickListener(
				CodeManager.this));
		return footerView;
	}

	// Six random digits, kept in the code field
	private String generateCode() {
		// SecureRandom makes the digits unpredictable. Each nextInt(10) gives 0 to 9 and leading
		// zeros are kept, so draws 0, 4, 7, 1, 9, 3 yield 047193.
		Random random = new SecureRandom();
		StringBuffer code = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			int k = random.nextInt(10);
			code.append(k);
		}
		this.code = code.toString();
		return this.code;
	}

	final void requestCodes() {
		if (!requesting) {
			// The dialog is shown only if it is not already up and this is not a silent refresh.
			if ((!progressDialog.isShowing()) && (!silent)) {
				progressDialog.show();
			}
			requesting = true;
			List params = buildParams(0, null, null);
			HttpHelper.postFormAsync(handler, authorizeUrl, params);
		}
	}

	final void requestNewCode() {
		progressDialog.show();
		String randCode = generateCode();
		List params = buildParams(1, randCode, null);
		HttpHelper.postFormAsyncWithCode(handler, authorizeUrl, params, 10);
	}

	final void showEditDialog() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.editedialog, null);
		final EditText edittext = (EditText) view.findViewById(R.id.edittext);
		Button cancelButton = (Button) view.findViewById(R.id.cancel);
		Button okButton = (Button) view.findViewById(R.id.ok);

		okButton.setOnClickListener(new CodeInputConfirmListener(
				CodeManager.this, edittext));

		cancelButton.setOnClickListener(new DialogCancelListener(
				CodeManager.this));
		// Integer division runs first: a 720-pixel screen gives 720 / 3 * 2 = 480, and 1000 gives
		// 333 * 2 = 666. The true flag makes the popup focusable, so its EditText can take input.
		editPopup = new PopupWindow(view, screenWidth / 3 * 2,
				LayoutParams.WRAP_CONTENT, true);
		editPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onRefresh() {
		// A refresh during a fetch only ends the pull animation instead of queuing another
		// request.
		if (requesting) {
			listView.stopRefresh();
		} else {
			silent = true;
			requestCodes();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.codemanager);
		initList();
		// The width is read after initList and before any popup can open.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// Needs the dialog and productId that initList set up.
		requestCodes();
	}

	@Override
	protected void onDestroy() {
		if (cache != null) {
			cache.close();
		}
		listView = null;
		super.onDestroy();
	}
}
