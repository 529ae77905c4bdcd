/*
 * Assembles the text bodies sent to the alarm panel: each builder appends a label or a resource
 * string, then the caller's values, into a StringBuffer and returns the text. The static message
 * builders, and the instance methods that take a Context, call LanguageManager.loadLanguage first
 * so that its label getters answer in the loaded language. The zone and alone-delay builders
 * instead read string resources through the Context kept from the constructor. The plain and Alt
 * message builders differ only in the first-line label, getTelLabel versus getSmsLabel.
 */
package com.telrotor.command;

import app.language.LanguageManager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evvalia.activity.R;

@SuppressLint("NewApi")
public class CommandBuilder {
	
	/**
	 * Used only by the getZoneNCommand and getAloneDelayCommand methods; the builders that take a
	 * Context argument use that argument instead.
	 */
	private Context context;
	public CommandBuilder(Context context){
		this.context = context;
	}
	
	/**
	 * A label line, then lines numbered 4 and 5, with no newline after the last. With number4 "123"
	 * and number5 "456" the result is label + "\n4.123\n5.456". A null argument prints as "null".
	 */
	public static String buildTwoFieldMessage(Context context, String number4, String number5) {
		// Loading must come before the label getter, which returns text for the language loaded
		// here.
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getTelLabel() + "\n");
		ret.append("4." + number4 + "\n");
		ret.append("5." + number5);
		return ret.toString();
	}
	
	public static String buildThreeFieldMessage(Context context, String number1, String number2, String number3) {
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getTelLabel() + "\n");
		ret.append("1." + number1 + "\n");
		ret.append("2." + number2 + "\n");
		ret.append("3." + number3 + "\n");
		return ret.toString();
	}
	
	/**
	 * All five numbered lines under the Tel label, the last without a newline; the body is the
	 * three-field text followed by the two-field lines, label excluded.
	 */
	public static String buildFiveFieldMessage(Context context,	String number1, String number2, String number3, String number4, String number5) {
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getTelLabel() + "\n");
		ret.append("1." + number1 + "\n");
		ret.append("2." + number2 + "\n");
		ret.append("3." + number3 + "\n");
		ret.append("4." + number4 + "\n");
		ret.append("5." + number5);
		return ret.toString();
	}
	
	/**
	 * Same layout as buildTwoFieldMessage, but headed by the SMS label.
	 */
	public static String buildTwoFieldMessageAlt(Context context, String number4, String number5){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getSmsLabel() + "\n");
		ret.append("4." + number4 + "\n");
		ret.append("5." + number5);
		return ret.toString();
	}
	
	/**
	 * Same as buildThreeFieldMessage, trailing newline included, under the SMS label.
	 */
	public static String buildThreeFieldMessageAlt(Context context, String number1, String number2, String number3){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getSmsLabel() + "\n");
		ret.append("1." + number1 + "\n");
		ret.append("2." + number2 + "\n");
		ret.append("3." + number3 + "\n");
		return ret.toString();
	}
	
	/**
	 * Same as buildFiveFieldMessage under the SMS label.
	 */
	public static String buildFiveFieldMessageAlt(Context context, String number1, String number2, String number3, String number4, String number5){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getSmsLabel() + "\n");
		ret.append("1." + number1 + "\n");
		ret.append("2." + number2 + "\n");
		ret.append("3." + number3 + "\n");
		ret.append("4." + number4 + "\n");
		ret.append("5." + number5);
		return ret.toString();
	}
	/**
	 * Functions to support 15 languages
	 */
	public static String formatLanguage(LanguageCode language){
		// Returns the language's zero-padded four-digit code, e.g. Francais gives "0002".
		return language.toString();
	}
	
	/**
	 * MScode 00
	 */
	public static String getCode00(){
		return "00";
	}
	
	/**
	 * MScode 22
	 */
	public static String getCode22(){
		return "22";
	}
	/**
	 * MScode 0
	 */
	public static String getCode0(){
		return "0";
	}
	
	/**
	 * MScode 1
	 */
	public static String getCode1(){
		return "1";
	}
	
	/**
	 * MScode 2
	 */
	public static String getCode2(){
		return "2";
	}
	
	/**
	 * MScode 3
	 */
	public static String getCode3(){
		return "3";
	}
	
	/**
	 * MScode 4
	 */
	public static String getCode4(){
		return "4";
	}
	
	/**
	 * The entry-delay label followed directly by the value, with no separator. A null value is
	 * appended as "null".
	 */
	public String buildDelayTimeCommand(Context context,String delayTime){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getDelayTimeLabel());
		ret.append(delayTime);
		return ret.toString();
	}
	
	/**
	 * Zone 1 resource string followed by the name with no separator; the constructor's context
	 * must be non-null for this lookup.
	 */
	public String getZone1Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone1));
		ret.append(name);
		return ret.toString();
	}

	/**
	 * Exit-time label directly followed by the value, with no separator; a null value appends
	 * "null".
	 */
	public String buildExitTimeCommand(Context context,String exitTime){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getExitTimeLabel());
		ret.append(exitTime);
		return ret.toString();
	}
	
	/**
	 * Same pattern as getZone1Command with the zone 2 resource; zones 3 to 9 below follow it too.
	 */
	public String getZone2Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone2));
		ret.append(name);
		return ret.toString();
	}
	
	/**
	 * Volume label then the value, unseparated, e.g. label + "5" when volume is "5".
	 */
	public String buildVolumeCommand(Context context,String volume){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getVolumeLabel());
		ret.append(volume);
		return ret.toString();
	}
	
	public String getZone3Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone3));
		ret.append(name);
		return ret.toString();
	}
	
	/**
	 * Ring-time label then the value, unseparated.
	 */
	public String buildRingTimeCommand(Context context,String ringTime){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getRingTimeLabel());
		ret.append(ringTime);
		return ret.toString();
	}
	
	public String getZone4Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone4));
		ret.append(name);
		return ret.toString();
	}
	
	
	/**
	 * Password label then the password text, unseparated.
	 */
	public String buildPasswordCommand(Context context,String password){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getPasswordLabel());
		ret.append(password);
		return ret.toString();
	}
	
	public String getZone5Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone5));
		ret.append(name);
		return ret.toString();
	}

	public String getZone6Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone6));
		ret.append(name);
		return ret.toString();
	}
	
	public String getZone7Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone7));
		ret.append(name);
		return ret.toString();
	}
	
	public String getZone8Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone8));
		ret.append(name);
		return ret.toString();
	}
	
	public String getZone9Command(String name){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone9));
		ret.append(name);
		return ret.toString();
	}

	//Following is format zones
	public String formatLine1(String code){
		// Formats one numbered line with a trailing newline, e.g. formatLine1("00") gives
		// "1.00\n"; formatLine2 to formatLine4 differ only in the leading digit.
		StringBuffer ret = new StringBuffer();
		ret.append("1." + code + "\n");
		return ret.toString();
	}
	
	public String formatLine2(String code){
		StringBuffer ret = new StringBuffer();
		ret.append("2." + code + "\n");
		return ret.toString();
	}
	
	public String formatLine3(String code){
		StringBuffer ret = new StringBuffer();
		ret.append("3." + code + "\n");
		return ret.toString();
	}
	
	public String formatLine4(String code){
		StringBuffer ret = new StringBuffer();
		ret.append("4." + code + "\n");
		return ret.toString();
	}
	
	/**
	 * Alone-delay resource string then the code, unseparated, read through the constructor's
	 * context.
	 */
	public String getAloneDelayCommand(String code){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_alonedelay));
		ret.append(code);
		return ret.toString();
	}
	
}
