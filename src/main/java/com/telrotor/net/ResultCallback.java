/*
 * Callback contract that hands one AlarmCommand result to its implementer.
 */
package com.telrotor.net;

import com.norvalix.activity.AlarmCommand;

public interface ResultCallback {
	public void onResult(AlarmCommand command);

}
