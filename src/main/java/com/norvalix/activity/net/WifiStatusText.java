/*
 * Maps a detailed network state to display text by its ordinal in a string array, using the array
 * with an SSID placeholder when an SSID is given.
 */
package com.norvalix.activity.net;

import android.content.Context;
import android.net.NetworkInfo;

import com.evvalia.activity.R;

class WifiStatusText
{
  static String getStatusText(Context context, NetworkInfo.DetailedState state)
  {
    return getStatusTextForSsid(context, null, state);
  }

  static String getStatusTextForSsid(Context context, String ssid, NetworkInfo.DetailedState state)
  {
    String[] statuses = context.getResources().getStringArray(ssid == null ? R.array.wifi_status : R.array.wifi_status_with_ssid);
    int index = state.ordinal();
    // Returns null when the array has no entry for the ordinal or that entry is empty; otherwise
    // the entry is formatted with ssid.
    return (index >= statuses.length) || (statuses[index].length() == 0) ? null : String.format(statuses[index], ssid);
  }
}
