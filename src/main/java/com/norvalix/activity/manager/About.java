/*
 * Shows the app's version name; onCreate sets the about layout, then initViews binds the views,
 * fills the version text and hands the back button to an AboutCloseListener.
 */
package com.norvalix.activity.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.activity.R;

public class About extends Activity {
	Button backButton;
	TextView versionView;

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new AboutCloseListener(About.this));
		versionView = (TextView) findViewById(R.id.tv_message);
		// If the package lookup throws, the stack trace is printed and the text view keeps
		// whatever the layout gave it.
		try {
			String version = getVersionName();
			versionView.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String getVersionName() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		// Flags 0 asks for no extra package details, since only versionName is read.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initViews();
	}
}
