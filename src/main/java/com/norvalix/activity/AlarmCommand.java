/*
 * Six alarm command constants, from Arm through DeleRfid, in declaration order.
 */
package com.norvalix.activity;

public enum AlarmCommand {
	Arm, Stay, Disarm, LeveMessage, Monitor, DeleRfid
}
