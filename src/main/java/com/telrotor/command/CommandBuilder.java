package com.telrotor.command;

import app.language.LanguageManager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evvalia.activity.R;

/**
 * Static builders take a Context per call. The instance methods use the one given to the
 * constructor, so that one must not be null.
 */
@SuppressLint("NewApi")
public class CommandBuilder {
	
	private Context context;
	public CommandBuilder(Context context){
		this.context = context;
	}
	
	/**
	 * A label line, then lines numbered 4 and 5, with no newline after the last. With TEL "123"
	 * and VoiceTEL "456" the result is label + "\n4.123\n5.456". A null argument prints as "null".
	 */
	public static String buildTwoFieldMessage(Context context, String TEL, String VoiceTEL) {
		// The language is loaded before any label getter is read, and every builder here keeps
		// that order.
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append("" + LanguageManager.getTelLabel() + "\n");
		ret.append(""+"4."+TEL+ "\n");
		ret.append(""+"5."+VoiceTEL );
		return ret.toString();
	}
	
	/**
	 * Lines 1 to 3. Unlike the two- and five-field forms, this one ends with a newline after line
	 * 3.
	 */
	public static String buildThreeFieldMessage(Context context, String Language, String Ring, String Exit) {
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append("" + LanguageManager.getTelLabel() + "\n");
		ret.append(""+"1."+Language+ "\n");
		ret.append(""+"2."+Ring + "\n");
		ret.append(""+"3."+Exit + "\n");
		return ret.toString();
	}
	
	/**
	 * Lines 1 to 5, with no newline after line 5.
	 */
	public static String buildFiveFieldMessage(Context context,	String Language, String Ring, String Exit, String Vol, String Password) {
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append("" + LanguageManager.getTelLabel() + "\n");
		ret.append(""+"1."+Language + "\n");
		ret.append(""+"2."+Ring + "\n");
		ret.append(""+"3."+Exit + "\n");
		ret.append(""+"4."+Vol + "\n");
		ret.append(""+"5."+Password);
		return ret.toString();
	}
	
	/**
	 * Same layout as buildTwoFieldMessage. Only the first line differs: it comes from getSmsLabel
	 * instead of getTelLabel.
	 */
	public static String buildTwoFieldMessageAlt(Context context, String TEL, String VoiceTEL){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append("" + LanguageManager.getSmsLabel() + "\n");
		ret.append(""+"4."+TEL+ "\n");
		ret.append(""+"5."+VoiceTEL );
		return ret.toString();
	}
	
	/**
	 * Same as buildThreeFieldMessage, including the newline after line 3, but with the SMS label.
	 */
	public static String buildThreeFieldMessageAlt(Context context, String Language, String Ring, String Exit){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append("" + LanguageManager.getSmsLabel() + "\n");
		ret.append(""+"1."+Language+ "\n");
		ret.append(""+"2."+Ring + "\n");
		ret.append(""+"3."+Exit + "\n");
		return ret.toString();
	}
	
	/**
	 * Same as buildFiveFieldMessage, but with the SMS label.
	 */
	public static String buildFiveFieldMessageAlt(Context context, String Language, String Ring, String Exit, String Vol, String Password){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append("" + LanguageManager.getSmsLabel() + "\n");
		ret.append(""+"1."+Language + "\n");
		ret.append(""+"2."+Ring + "\n");
		ret.append(""+"3."+Exit + "\n");
		ret.append(""+"4."+Vol + "\n");
		ret.append(""+"5."+Password);
		return ret.toString();
	}
	/**
	 * Functions to support 15 languages
	 */
	public static String formatLanguage(LanguageCode language){
		// Gives the four-digit code, not the constant name, because LanguageCode overrides
		// toString. For example, Polish yields "0015".
		return language.toString();
	}
	
	/**
	 * MScode 00
	 */
	public static String getCode00(){
		// These codes are returned as text, so "0" and "00" stay distinct values.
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
	 * The delete-time label followed directly by the value, with no separator. A null value is
	 * appended as "null".
	 */
	public String buildPrefixedCommand1(Context context,String Ring){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getDeleteTimeLabel());
		ret.append(Ring);
		return ret.toString();
	}
	
	/**
	 * The prefix comes from the cmd_zone1 string resource of the constructor's context, so it
	 * follows that context's resources. The value is appended with no separator.
	 */
	public String getZone1Command(String Ring){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone1));
		ret.append(Ring);
		return ret.toString();
	}

	/**
	 * The exit-time label plus the value, with no separator.
	 */
	public String buildPrefixedCommand2(Context context,String Exit){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getExitTimeLabel());
		ret.append(Exit);
		return ret.toString();
	}
	
	/**
	 * Zones 2 to 9 follow the getZone1Command pattern, each with its own cmd_zone resource.
	 */
	public String getZone2Command(String Exit){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone2));
		ret.append(Exit);
		return ret.toString();
	}
	
	/**
	 * The volume label plus the value, with no separator.
	 */
	public String buildPrefixedCommand3(Context context,String VolumeLevel){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getVolumeLabel());
		ret.append(VolumeLevel);
		return ret.toString();
	}
	
	public String getZone3Command(String VolumeLevel){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone3));
		ret.append(VolumeLevel);
		return ret.toString();
	}
	
	/**
	 * The ring-time label plus the value, with no separator.
	 */
	public String buildPrefixedCommand4(Context context,String Vol){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getRingTimeLabel());
		ret.append(Vol);
		return ret.toString();
	}
	
	public String getZone4Command(String Vol){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone4));
		ret.append(Vol);
		return ret.toString();
	}
	
	
	/**
	 * The password label plus the value, with no separator.
	 */
	public String buildPrefixedCommand5(Context context,String Pass){
		LanguageManager.loadLanguage(context);
		StringBuffer ret = new StringBuffer();
		ret.append(LanguageManager.getPasswordLabel());
		ret.append(Pass);
		return ret.toString();
	}
	
	public String getZone5Command(String Pass){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone5));
		ret.append(Pass);
		return ret.toString();
	}

	public String getZone6Command(String someCode){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone6));
		ret.append(someCode);
		return ret.toString();
	}
	
	public String getZone7Command(String someCode){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone7));
		ret.append(someCode);
		return ret.toString();
	}
	
	public String getZone8Command(String someCode){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone8));
		ret.append(someCode);
		return ret.toString();
	}
	
	public String getZone9Command(String someCode){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_zone9));
		ret.append(someCode);
		return ret.toString();
	}

	//Following is format zones
	public String formatLine1(String code){
		// Produces "1." + code + a newline, e.g. "1.5\n". This is the same line form the builders
		// use, so formatLine1 to formatLine4 joined give four numbered lines.
		StringBuffer ret = new StringBuffer();
		ret.append(""+"1."+code + "\n");
		return ret.toString();
	}
	
	public String formatLine2(String code){
		StringBuffer ret = new StringBuffer();
		ret.append(""+"2."+code + "\n");
		return ret.toString();
	}
	
	public String formatLine3(String code){
		StringBuffer ret = new StringBuffer();
		ret.append(""+"3."+code + "\n");
		return ret.toString();
	}
	
	public String formatLine4(String code){
		StringBuffer ret = new StringBuffer();
		ret.append(""+"4."+code + "\n");
		return ret.toString();
	}
	
	/**
	 * The prefix from cmd_alonedelay plus the code, with no separator.
	 */
	public String getAloneDelayCommand(String code){
		StringBuffer ret = new StringBuffer();
		ret.append(context.getString(R.string.cmd_alonedelay));
		ret.append(code);
		return ret.toString();
	}
	
}
