/*
 * Backs a list view of Wi-Fi access points, leaving out any whose unquoted SSID equals the SSID
 * given at construction. updateAccessPoints either swaps entries in place or rebuilds and sorts
 * the list through addAccessPoints. Both routes end in notifyDataSetChanged, which drops the
 * selection once no entry shares its BSSID. getView uses the same BSSID test to check each row's
 * radio button.
 */
package com.norvalix.activity.net;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvalia.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AccessPointAdapter extends BaseAdapter
{
	private List accessPoints;
	private Context context;// 运行上下文
	private LayoutInflater inflater;// 视图容器
	/**
	 * Matched against list entries by BSSID only, never by object identity.
	 */
	private AccessPoint selectedAccessPoint;
	private String currentSsid;

	public AccessPointAdapter(Context ctx, String currentSsid)
	{
		this.context = ctx;
		accessPoints = new ArrayList();

		// 获得一个LayoutInflater的实例
		inflater = LayoutInflater.from(context);
		this.currentSsid = currentSsid;
	}

	/**
	 * Both results and both BSSIDs must be non-null and equal after trimming, so " ab " matches
	 * "ab" and a null anywhere gives false.
	 */
	private boolean isSameBssid(ScanResult a, ScanResult b)
	{
		return (a != null && a.BSSID != null && b != null && b.BSSID != null && a.BSSID
				.trim().equals(b.BSSID.trim()));
	}

	public AccessPoint getAccessPoint(int index)
	{
		return (AccessPoint) accessPoints.get(index);
	}

	public void resetPositionChecked()
	{
		Log.d("SmartLink | AccessPointAdapter", "onResetPositionChecked()");
	}

	/**
	 * Appends without clearing, so a fresh list needs a clear first, as updateAccessPoints does;
	 * sorting uses AccessPoint's natural ordering.
	 */
	public void addAccessPoints(List<AccessPoint> appoints)
	{
		for (AccessPoint accesspoint : appoints)
		{
			if (!AccessPoint.removeQuotes(accesspoint.getSsid()).equals(currentSsid))
			{
				accessPoints.add(accesspoint);
			}
		}
		Collections.sort(accessPoints);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns null when nothing is selected or no listed entry shares the selection's BSSID.
	 */
	public AccessPoint findSelectedAccessPoint()
	{
		if (selectedAccessPoint != null)
		{
			for (Iterator localIterator = accessPoints.iterator(); localIterator
					.hasNext();)
			{
				AccessPoint ap = (AccessPoint) localIterator.next();
				if (isSameBssid(ap.getScanResult(), selectedAccessPoint.getScanResult()))
					return ap;
			}
		}
		return null;
	}

	/**
	 * Removes entries matching currentSsid from the caller's list itself, stepping i back so the
	 * element shifted into slot i is tested too. When AccessPoint.sameAccessPoints matches, each
	 * shown entry is replaced by the new one at the position ap1.indexOf gives, keeping the
	 * current order; otherwise the list is cleared and refilled.
	 */
	public void updateAccessPoints(List<AccessPoint> appoints)
	{
		synchronized (accessPoints)
		{
			for (int i = 0; i < appoints.size(); i++)
			{
				AccessPoint ap2 = (AccessPoint) appoints.get(i);
				if (AccessPoint.removeQuotes(ap2.getSsid()).equals(currentSsid))
				{
					appoints.remove(i);
					i--;
				}
			}
			if (AccessPoint.sameAccessPoints(accessPoints, appoints))
			{
				for (int i = 0; i < accessPoints.size(); i++)
				{
					AccessPoint ap1 = (AccessPoint) accessPoints.get(i);
					int j = ap1.indexOf(appoints);
					accessPoints.set(i, (AccessPoint) appoints.get(j));
				}
				this.notifyDataSetChanged();
			} else
			{
				accessPoints.clear();
				addAccessPoints(appoints);
			}
		}
	}

	public int getCount()
	{
		return accessPoints.size();
	}

	public Object getItem(int position)
	{
		return getAccessPoint(position);
	}

	public long getItemId(int position)
	{
		return ((AccessPoint) accessPoints.get(position)).getNetworkId();
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;

		final AccessPoint accessPoint = (AccessPoint) accessPoints.get(position);
		// Only a new row is inflated and gets its child views cached in a ViewHolder tag; recycled
		// rows reuse that tag.
		if (convertView == null)
		{

			convertView = inflater.inflate(R.layout.wireless_list_item, null);

			viewHolder = new ViewHolder(this);
			// 显示文字
			viewHolder.ssidText = ((TextView) convertView.findViewById(R.id.textView1));
			viewHolder.detailText = ((TextView) convertView.findViewById(R.id.textView2));

			// 显示图像
			viewHolder.icon = ((ImageView) convertView.findViewById(R.id.imageView1));
			viewHolder.radioButton = ((RadioButton) convertView
					.findViewById(R.id.radioButton1));

			convertView.setTag(viewHolder);
		} else
		{
			// 4.获得ViewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ssidText.setText(accessPoint.getSsid());
		viewHolder.detailText.setText(accessPoint.getSummary());
		// Rows with an RSSI of Integer.MAX_VALUE get no icon.
		if (accessPoint.getRssi() == Integer.MAX_VALUE)
		{
			viewHolder.icon.setImageDrawable(null);
		} else
		{
			viewHolder.icon.setImageResource(R.drawable.wifi_signal);
			viewHolder.icon.setImageState(
					accessPoint.getSecurity() != 0 ? AccessPoint.ENCRYPTED_STATE_SET
							: AccessPoint.EMPTY_STATE_SET, true);
		}

		int level = accessPoint.getSignalLevel();
		viewHolder.icon.setImageLevel(level);
		// Set on every row because a recycled view keeps the checked state of the row it last
		// showed.
		if (selectedAccessPoint != null)
		{
			viewHolder.radioButton.setChecked(isSameBssid(accessPoint.getScanResult(),
					selectedAccessPoint.getScanResult()));
		} else
		{
			viewHolder.radioButton.setChecked(false);

		}
		return convertView;
	}

	/**
	 * Runs the base notification first, then clears the selection when its network is no longer
	 * listed.
	 */
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		if (selectedAccessPoint != null)
		{
			boolean found = false;
			synchronized (selectedAccessPoint)
			{
				for (Iterator localIterator = accessPoints.iterator(); localIterator
						.hasNext();)
				{
					AccessPoint ap = (AccessPoint) localIterator.next();
					if (isSameBssid(ap.getScanResult(), selectedAccessPoint.getScanResult()))
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					this.selectedAccessPoint = null;
					resetPositionChecked();
				}
			}
		}
	}

}
