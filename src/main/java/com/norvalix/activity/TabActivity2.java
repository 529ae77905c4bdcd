/*
 * Settings menu fragment: onCreateView inflates activity_tab2 and makes this fragment the click
 * listener of tiles id1 to id8, and onClick starts the matching settings activity with an Intent
 * that carries no extras.
 */
package com.norvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.activity.R;

/**
 * Settings menu tab. Each tile opens one settings screen: id1 SubSetting1, id2 SubSetting5, id3
 * SubSetting8, id4 SubSetting4, id5 SubSetting7, id6 SubSetting3, id7 SubSetting2, id8 SubSetting6.
 */
public class TabActivity2 extends Fragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View main=inflater.inflate(R.layout.activity_tab2, container, false);
        // Every id registered here needs a case in onClick. A tile without one falls to the
        // default branch and does nothing.
        main.findViewById(R.id.id1).setOnClickListener(this);
        main.findViewById(R.id.id2).setOnClickListener(this);
        main.findViewById(R.id.id3).setOnClickListener(this);
        main.findViewById(R.id.id4).setOnClickListener(this);
        main.findViewById(R.id.id5).setOnClickListener(this);
        main.findViewById(R.id.id6).setOnClickListener(this);
        main.findViewById(R.id.id7).setOnClickListener(this);
        main.findViewById(R.id.id8).setOnClickListener(this);
		return main;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置界面
	 */
	@Override
	public void onClick(View v) {
		// The cases are not in id order, which does no harm because each one ends in break.
		switch (v.getId()) {
		case R.id.id1:
			startActivity(new Intent(getActivity(),SubSetting1.class));
			break;
		case R.id.id2:
			startActivity(new Intent(getActivity(),SubSetting5.class));
			break;
		case R.id.id3:
			startActivity(new Intent(getActivity(),SubSetting8.class));
			break;

		case R.id.id5:
			startActivity(new Intent(getActivity(),SubSetting7.class));
			break;
		case R.id.id6:
			startActivity(new Intent(getActivity(),SubSetting3.class));
			break;
		case R.id.id4:
			startActivity(new Intent(getActivity(),SubSetting4.class));
			break;
		case R.id.id7:
			startActivity(new Intent(getActivity(),SubSetting2.class));
			break;
		case R.id.id8:
			startActivity(new Intent(getActivity(),SubSetting6.class));
			break;
		default:
			break;
		}
		
	}

}
