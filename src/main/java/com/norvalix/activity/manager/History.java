/*
 * Shows two history pages for one product in a ViewPager: HistoryFragment at index 0 and
 * SosRecordFragment at index 1, both given the productid extra. The arm and SOS buttons switch
 * pages, and the page-change listener calls highlightTab so the buttons mirror the visible page.
 * applyTimeOffset is a static helper that shifts a formatted timestamp into local time using the
 * shared static timeOffset, which computeTimeOffset fills.
 */
package com.norvalix.activity.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;

import com.evvalia.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class History extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static and shared by every caller. 0 is taken to mean not yet computed, so a zone whose
	 * offset works out to exactly 0 simply recomputes on each call.
	 */
	public static int timeOffset = 0;
	Button backButton;
	ViewPager viewPager;
	Button armButton;
	List fragments;
	FragmentListPagerAdapter pagerAdapter;
	Button sosButton;
	String productId = "0";

	@SuppressLint("NewApi")
	void highlightTab(int index) {
		switch (index) {
		case 0:
			armButton.setTextColor(getResources().getColor(R.color.white));
			armButton.setBackground(getResources()
					.getDrawable(R.drawable.check_red));
			sosButton.setTextColor(getResources()
					.getColor(R.color.text_normal));
			sosButton.setBackground(getResources().getDrawable(
					R.drawable.check_wihte));
			break;
		case 1:
			sosButton.setTextColor(getResources().getColor(R.color.white));
			sosButton.setBackground(getResources().getDrawable(
					R.drawable.check_red));
			armButton
					.setTextColor(getResources().getColor(R.color.text_normal));
			armButton.setBackground(getResources().getDrawable(
					R.drawable.check_wihte));
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String applyTimeOffset(String str) {
		String res;
		if (timeOffset == 0) {
			computeTimeOffset();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long time = format.parse(str).getTime();
			time += timeOffset;
			// The savings in timeOffset count only for a record from the zone's daylight time.
			if (!TimeZone.getDefault().inDaylightTime(new Date(time))) {
				time -= TimeZone.getDefault().getDSTSavings();
			}
			res = format.format(new Date(time));
		} catch (ParseException e) {
			res = str;
			e.printStackTrace();
		}
		return res;
	}

	private void setupPager() {
		fragments = new ArrayList();
		fragments.add(HistoryFragment.newInstance(0, productId));
		fragments.add(SosRecordFragment.newInstance(1, productId));
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				highlightTab(arg0);
			}
		});
		// timeOffset is recomputed each time the pager is built, so a zone change since the last
		// build is picked up.
		computeTimeOffset();
	}

	// Local zone offset relative to UTC+2, plus DST savings (applyTimeOffset takes them off again
	// for a record outside daylight time)
	private static void computeTimeOffset() {
		TimeZone timeZone = TimeZone.getDefault();
		// Example: a UTC+8 zone with no daylight time gives 8h - 2h = 6h, or 21600000 ms.
		timeOffset = timeZone.getRawOffset() - 2 * 60 * 60 * 1000;
		timeOffset += timeZone.getDSTSavings();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arm:
			viewPager.setCurrentItem(0);
			break;
		case R.id.sos:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.history);
		armButton = (Button) findViewById(R.id.arm);
		sosButton = (Button) findViewById(R.id.sos);
		backButton = (Button) findViewById(R.id.back);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		armButton.setOnClickListener(this);
		sosButton.setOnClickListener(this);
		// Must be read before setupPager, which hands productId to both fragments.
		productId = getIntent().getExtras().getString("productid");
		setupPager();
		backButton.setOnClickListener(new BackClickListener(History.this));
	}
}
