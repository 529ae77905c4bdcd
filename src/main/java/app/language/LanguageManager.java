package app.language;

import android.annotation.SuppressLint;
import android.content.Context;

import com.oblafen.CommandFactory;
import com.telrotor.net.Logger;
import com.telrotor.protocol.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the current language type and its labels in static state shared by the whole app process;
 * call loadLanguage before any label getter.
 */
public class LanguageManager {
	private static int language = 0;
	private static Map strings;
	private static String passwordKey = "cmd_password";
	private static String delayTimeKey = "cmd_deleytime";
	private static String exitTimeKey = "cmd_exittime";
	private static String zonesKey = "cmd_change_zones";
	private static String rfidKey = "cmd_change_rfidsms";
	private static String volumeKey = "cmd_volumn";
	private static String ringTimeKey = "cmd_ringtime";
	private static String telKey = "cmd_tel";
	private static String smsKey = "cmd_sms";
	
	public static int getLanguage() {
		return language;
	}
	
	public static void setLanguage(int i) {
		Logger.log("language_type="+i);
		language = i;
	}
	
	/** Uses the stored language type, or stores the current one when none is saved, then loads its labels. */
	@SuppressLint("NewApi")
	public static void loadLanguage(Context context) {
		String value = PrefsHelper.getPref(context, "Language_Lable", "languagetype");
		Logger.log("lg_type="+value);
		if (!value.isEmpty()) {
			ensureStrings();
			// A stored value that is not a whole number makes Integer.valueOf throw
			// NumberFormatException here.
			setLanguage(Integer.valueOf(value));
		} else {
			// Nothing stored yet: save the current type, 0 unless setLanguage ran first, so later
			// loads read the same one.
			PrefsHelper.putPref(context, "Language_Lable", "languagetype", String.valueOf(getLanguage()));
		}
		// Runs on both branches and replaces any map set by ensureStrings; the label getters read
		// only the map stored here. A language with no table of its own uses the English one.
		LanguageTable table = CommandFactory.createLanguageTable(getLanguage());
		strings = (table != null ? table : CommandFactory.createLanguageTable(0)).getStrings();
	}
	
	/**
	 * Before loadLanguage or ensureStrings has run, strings is null and this getter and the others
	 * throw NullPointerException.
	 */
	public static String getPasswordLabel() {
		return (String)strings.get(passwordKey);
	}
	
	public static String getDelayTimeLabel() {
		return (String)strings.get(delayTimeKey);
	}
	
	public static String getExitTimeLabel() {
		return (String)strings.get(exitTimeKey);
	}
	
	public static String getZonesLabel() {
		return (String)strings.get(zonesKey);
	}
	
	public static String getRfidLabel() {
		return (String)strings.get(rfidKey);
	}
	
	public static String getVolumeLabel() {
		return (String)strings.get(volumeKey);
	}
	
	public static String getRingTimeLabel() {
		return (String)strings.get(ringTimeKey);
	}
	
	public static String getTelLabel() {
		return (String)strings.get(telKey);
	}
	
	public static String getSmsLabel() {
		return (String)strings.get(smsKey);
	}
	
	public static void ensureStrings() {
		if (strings == null) {
			strings = new HashMap();
		}
	}
	
}
