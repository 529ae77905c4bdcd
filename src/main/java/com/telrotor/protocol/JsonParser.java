/*
 * Converts server JSON replies into DeviceStatus, DeviceInfo and map objects, and builds small
 * JSON request strings. Most parsers catch JSONException, print it and return whatever was filled
 * in before the failing key, so a partly populated result is normal. The settings parser also
 * pushes the device language into LanguageManager. Key presence is tested by searching the
 * object's serialized text, so a key name found anywhere in it, even inside a value, counts as
 * present.
 */
package com.telrotor.protocol;

import app.language.LanguageManager;
import com.telrotor.net.Logger;
import com.telrotor.status.DeviceInfo;
import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Returns the integer under code, or 1 when the reply is not JSON or lacks a numeric code.
	 */
	public static int parseCode(String result) {
		int code;
		try {
			JSONObject jsonObject = new JSONObject(result);
			code = jsonObject.getInt("code");
		} catch (JSONException e) {
			code = 1;
			e.printStackTrace();
		}
		return code;
	}

	public static DeviceStatus parseContacts(JSONObject jsonObject, DeviceStatus deviceStatus) {
		JSONArray jsonArray;
		int i;
		// Without a status to fill, the reply is parsed into a new one.
		if (deviceStatus == null) {
			deviceStatus = new DeviceStatus();
		}
		try {

			// If sg_tele is present but not an array, getJSONArray throws and the sg_msm section
			// is skipped as well.
			if (jsonObject.toString().contains("sg_tele")) {
				jsonArray = jsonObject.getJSONArray("sg_tele");
				if (deviceStatus == null) {
					deviceStatus = new DeviceStatus();
					return deviceStatus;
				} else {
					// Array slots 0 to 4 map to the five telephone numbers; extra entries are
					// ignored, and each entry must be an object with a tel string.
					for(i = 0; i < jsonArray.length(); i++) {
						if (i == 0) {
							JSONObject telNumber1Object = (JSONObject) jsonArray.opt(0);
							deviceStatus.setTelNumber1(telNumber1Object.getString("tel"));
						} else if (i == 1) {
							JSONObject telNumber2Object = (JSONObject) jsonArray.opt(1);
							deviceStatus.setTelNumber2(telNumber2Object.getString("tel"));
						} else if (i == 2) {
							JSONObject telNumber3Object = (JSONObject) jsonArray.opt(2);
							deviceStatus.setTelNumber3(telNumber3Object.getString("tel"));
						} else if (i == 3) {
							JSONObject telNumber4Object = (JSONObject)jsonArray.opt(3);
							deviceStatus.setTelNumber4(telNumber4Object.getString("tel"));
						} else if (i == 4) {
							JSONObject telNumber5Object = (JSONObject)jsonArray.opt(4);
							deviceStatus.setTelNumber5(telNumber5Object.getString("tel"));
							break;					
						}					
					}
				}
			}

			if (jsonObject.toString().contains("sg_msm")) {
				jsonArray = jsonObject.getJSONArray("sg_msm");

				// Same mapping for the five SMS numbers, taken from the tel field of each entry.
				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject smsNumber1Object = (JSONObject) jsonArray.opt(0);
						deviceStatus.setSmsNumber1(smsNumber1Object.getString("tel"));
					} else if (i == 1) {
						JSONObject smsNumber2Object = (JSONObject) jsonArray.opt(1);
						deviceStatus.setSmsNumber2(smsNumber2Object.getString("tel"));
					} else if (i == 2) {
						JSONObject smsNumber3Object = (JSONObject) jsonArray.opt(2);
						deviceStatus.setSmsNumber3(smsNumber3Object.getString("tel"));
					} else if (i == 3) {
						JSONObject smsNumber4Object = (JSONObject)jsonArray.opt(3);
						deviceStatus.setSmsNumber4(smsNumber4Object.getString("tel"));
					} else if (i == 4) {
						JSONObject smsNumber5Object = (JSONObject)jsonArray.opt(4);
						deviceStatus.setSmsNumber5(smsNumber5Object.getString("tel"));
						break;					
					}					
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// Returned even after a JSONException, holding whatever fields were set before it.
		return deviceStatus;

	}

	public static List parseUsers(String result) {
		JSONArray array;
		List list = null;
		int i;
		try 
		{
			// list stays null until data is found, so an unparseable reply returns null rather
			// than an empty list.
			JSONObject pJsonObject = new JSONObject(result);
			array = pJsonObject.getJSONArray("data");
			list = new ArrayList();

			for (i = 0; i < array.length(); i++) 
			{
				DeviceInfo deviceInfo = new DeviceInfo();
				JSONObject mJsonObject = (JSONObject) array.opt(i);
				// A missing field stops parsing; users already added stay in the list.
				deviceInfo.setAuthorizeCode(mJsonObject.getString("authorizecode"));
				deviceInfo.setState(mJsonObject.getString("state"));
				deviceInfo.setUserId(mJsonObject.getString("userid"));
				deviceInfo.setUserName(mJsonObject.getString("username"));
				list.add(deviceInfo);

			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * deviceStatus must be non-null. Fields are set in order, so a missing key leaves later fields
	 * untouched while earlier ones, userId included, are already set.
	 */
	public static DeviceStatus parseDeviceInfo(JSONObject jsonObject, DeviceStatus deviceStatus, String userId){

		try 
		{	
			deviceStatus.setUserId(userId);						
			deviceStatus.setProductId(jsonObject.getString("productid"));
			deviceStatus.setHostName(jsonObject.getString("productname"));
			deviceStatus.setHostNumber(jsonObject.getString("alarmcard"));
			deviceStatus.setLevelCfg(jsonObject.getString("levelcfg"));
			deviceStatus.setHostStatus(jsonObject.getString("status"));
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return deviceStatus;

	}

	/**
	 * Returns an empty string when result is not JSON or key is absent.
	 */
	public static String getJsonString(String result, String key) {		
		JSONObject mjsonObject;
		String jsonString = "";
		try  
		{
			mjsonObject = new JSONObject(result);			
			jsonString = mjsonObject.getString(key);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Wraps each list item as an object whose one key is string, collects them in a data array,
	 * and adds start and end as strings. For string tel, items 1 and 2, i 0 and j 10 it yields
	 * data [{tel:1},{tel:2}] with start 0 and end 10; a JSONException gives null.
	 */
	public static String buildPageJson(String string, List list, int i, int j) {
		JSONObject mJsonObject;
		JSONArray array;
		JSONObject tmpJsonObject = null;
		String jsonString = null;
		try 
		{
			array = new JSONArray();
			for (int t = 0; t < list.size(); t++) 
			{
				mJsonObject = new JSONObject();
				mJsonObject.put(string, list.get(t));
				array.put(mJsonObject);
			}

			tmpJsonObject = new JSONObject();
			tmpJsonObject.put("data", array).toString();
			tmpJsonObject.put("start", String.valueOf(i));
			tmpJsonObject.put("end", String.valueOf(j));
			jsonString = tmpJsonObject.toString();
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Gives an empty string when the key is missing instead of letting getString's exception
	 * escape.
	 */
	public static String optJsonString(JSONObject jsonObject, String status) {
		
    	String value;
		try 
		{
			value = jsonObject.getString(status);

		} catch (JSONException e) {
			value = "";
			e.printStackTrace();
		}
		return value;

	}

	/**
	 * Pairs params[i] with bodys[i] for every index of bodys, so params must be at least as long;
	 * a failed put gives null.
	 */
	public static String buildJson(String[] params, String[] bodys) {

		JSONObject mJsonObject = new JSONObject();	
		String jsonString;
		
		try {
			for (int i = 0; i < bodys.length; i++) 
			{
				mJsonObject.put(params[i], bodys[i]);
			}
			jsonString = mJsonObject.toString();

		} catch (JSONException e) 
		{
			jsonString = null;
			e.printStackTrace();
		}
		return jsonString;

	}

	/**
	 * Each element of data becomes one HashMap holding the requested keys as strings. A missing
	 * key ends parsing and keeps the maps built so far; a reply that is not JSON gives an empty
	 * list.
	 */
	public static List parseDataList(String jsonString, String[] params) {
		JSONObject jsonObject;
		JSONArray array;
		List list = new ArrayList();
		try 
		{
			jsonObject = new JSONObject(jsonString);
			array = jsonObject.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) 
			{
				JSONObject js = (JSONObject) array.opt(i);
				HashMap map = new HashMap();
				for (int j = 0; j < params.length; j++) 
				{
					map.put(params[j], js.getString(params[j]));
				}
				list.add(map); // 将信息装入map集合中
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fills telephone and SMS numbers as parseContacts does, then up to nine zones, four RFIDs and
	 * single-value settings. Each section runs only if its key text appears, and any JSONException
	 * ends all later sections.
	 */
	public static DeviceStatus parseSettings(JSONObject jsonObject, DeviceStatus deviceStatus) {	
		
		JSONArray jsonArray;
		int i;		
		// Without a status to fill, the reply is parsed into a new one.
		if (deviceStatus == null) {
			deviceStatus = new DeviceStatus();
		}
		try 
		{
			if (jsonObject.toString().contains("sg_tele")) {
				jsonArray = jsonObject.getJSONArray("sg_tele");
				if (deviceStatus == null) {
					deviceStatus = new DeviceStatus();
					return deviceStatus;
				} else {
					for(i = 0; i < jsonArray.length(); i++) {
						if (i == 0) {
							JSONObject telNumber1Object = (JSONObject) jsonArray.opt(0);
							deviceStatus.setTelNumber1(telNumber1Object.getString("tel"));
						} else if (i == 1) {
							JSONObject telNumber2Object = (JSONObject) jsonArray.opt(1);
							deviceStatus.setTelNumber2(telNumber2Object.getString("tel"));
						} else if (i == 2) {
							JSONObject telNumber3Object = (JSONObject) jsonArray.opt(2);
							deviceStatus.setTelNumber3(telNumber3Object.getString("tel"));
						} else if (i == 3) {
							JSONObject telNumber4Object = (JSONObject)jsonArray.opt(3);
							deviceStatus.setTelNumber4(telNumber4Object.getString("tel"));
						} else if (i == 4) {
							JSONObject telNumber5Object = (JSONObject)jsonArray.opt(4);
							deviceStatus.setTelNumber5(telNumber5Object.getString("tel"));
							break;					
						}					
					}
				}
			}

			if (jsonObject.toString().contains("sg_msm")) {
				jsonArray = jsonObject.getJSONArray("sg_msm");

				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject smsNumber1Object = (JSONObject) jsonArray.opt(0);
						deviceStatus.setSmsNumber1(smsNumber1Object.getString("tel"));
					} else if (i == 1) {
						JSONObject smsNumber2Object = (JSONObject) jsonArray.opt(1);
						deviceStatus.setSmsNumber2(smsNumber2Object.getString("tel"));
					} else if (i == 2) {
						JSONObject smsNumber3Object = (JSONObject) jsonArray.opt(2);
						deviceStatus.setSmsNumber3(smsNumber3Object.getString("tel"));
					} else if (i == 3) {
						JSONObject smsNumber4Object = (JSONObject)jsonArray.opt(3);
						deviceStatus.setSmsNumber4(smsNumber4Object.getString("tel"));
					} else if (i == 4) {
						JSONObject smsNumber5Object = (JSONObject)jsonArray.opt(4);
						deviceStatus.setSmsNumber5(smsNumber5Object.getString("tel"));
						break;					
					}					
				}
			}

			if (jsonObject.toString().contains("sg_zonename")) {
				jsonArray = jsonObject.getJSONArray("sg_zonename");

				// Slots 0 to 8 map to Zone1 through Zone9 from each entry's zone field.
				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject zone1Object = (JSONObject)jsonArray.opt(0);
						deviceStatus.setZone1(zone1Object.getString("zone"));
					} else if (i == 1) {
						JSONObject zone2Object = (JSONObject)jsonArray.opt(1);
						deviceStatus.setZone2(zone2Object.getString("zone"));
					} else if (i == 2) {
						JSONObject zone3Object = (JSONObject)jsonArray.opt(2);
						deviceStatus.setZone3(zone3Object.getString("zone"));
					} else if (i == 3) {
						JSONObject zone4Object = (JSONObject)jsonArray.opt(3);
						deviceStatus.setZone4(zone4Object.getString("zone"));
					} else if (i == 4) {
						JSONObject zone5Object = (JSONObject)jsonArray.opt(4);
						deviceStatus.setZone5(zone5Object.getString("zone"));
					} else if (i == 5) {
						JSONObject zone6Object = (JSONObject)jsonArray.opt(5);
						deviceStatus.setZone6(zone6Object.getString("zone"));
					} else if (i == 6) {
						JSONObject zone7Object = (JSONObject)jsonArray.opt(6);
						deviceStatus.setZone7(zone7Object.getString("zone"));
					} else if (i == 7) {
						JSONObject zone8Object = (JSONObject)jsonArray.opt(7);
						deviceStatus.setZone8(zone8Object.getString("zone"));
					} else if (i == 8) {
						JSONObject zone9Object = (JSONObject)jsonArray.opt(8);
						deviceStatus.setZone9(zone9Object.getString("zone"));
						break;
					}					
				}
			}

			if (jsonObject.toString().contains("sg_rfid")) {
				jsonArray = jsonObject.getJSONArray("sg_rfid");

				// Slots 0 to 3 map to the four RFID fields.
				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject rfid1Object = (JSONObject) jsonArray.opt(0);
						deviceStatus.setRfid1(rfid1Object.getString("rfid"));
					} else if (i == 1) {
						JSONObject rfid2Object = (JSONObject) jsonArray.opt(1);
						deviceStatus.setRfid2(rfid2Object.getString("rfid"));
					} else if (i == 2) {
						JSONObject rfid3Object = (JSONObject) jsonArray.opt(2);
						deviceStatus.setRfid3(rfid3Object.getString("rfid"));
					} else if (i == 3) {
						JSONObject rfid4Object = (JSONObject)jsonArray.opt(3);
						deviceStatus.setRfid4(rfid4Object.getString("rfid"));
						break;
					}					
				}
			}


			if (jsonObject.toString().contains("sg_delayexit")) {
				String exitTime = jsonObject.getString("sg_delayexit");		
				deviceStatus.setExitTime(exitTime);
			}

			if (jsonObject.toString().contains("sg_ctrl")) {
				String armState = jsonObject.getString("sg_ctrl");		
				deviceStatus.setArmState(armState);
			}

			if (jsonObject.toString().contains("sg_delayentry")) {
				String delayTime = jsonObject.getString("sg_delayentry");		
				deviceStatus.setDelayTime(delayTime);
			}

			// sg_usercode is read later and overwrites this password when both are present.
			if (jsonObject.toString().contains("password")) {
				String password = jsonObject.getString("password");		
				deviceStatus.setPassword(password);
			}

			if (jsonObject.toString().contains("sg_svle")) {
				String volume = jsonObject.getString("sg_svle");		
				deviceStatus.setVolume(volume);
			}

			if (jsonObject.toString().contains("sg_language")) {
				String languageCode = jsonObject.getString("sg_language");		
				
 				// A four-character code is parsed as a number and codes 1 to 6 are remapped; other
 				// values pass through. For 0003 the value becomes 6, is stored as the string 6,
 				// and LanguageManager receives 5.
 				if (languageCode.length() == 4) {
					// The code must be numeric; Integer.parseInt throws NumberFormatException
					// otherwise, which the JSONException handler does not catch.
					int language = Integer.parseInt(languageCode);
				
					switch (language) {
					case 1:      
						language= 1;
						break;
					case 2:     
						language= 2;
						break;
					case 3:     
						language= 6;
						break;
					case 4:       
						language= 8;
						break;
					case 5:      
						language= 9;
						break;
					case 6:      
						language= 5;
						break;
					}
					Logger.log("sg="+language);
					deviceStatus.setLanguage(language+"");
					language = (language -1) ;
					LanguageManager.setLanguage(language);
				} else {
					// Other lengths are stored unchanged; unless empty or a single space, they
					// must be numeric, and that number minus one goes to LanguageManager.
					deviceStatus.setLanguage(languageCode);
					if (languageCode != null && !languageCode.equals("") && !languageCode.equals(" ")) {
					LanguageManager.setLanguage(Integer.parseInt(languageCode)-1);
					}
				}
			}

			if (jsonObject.toString().contains("sg_sinretime")) {
				String ringTime = jsonObject.getString("sg_sinretime");		
				deviceStatus.setRingTime(ringTime);
			}

			if (jsonObject.toString().contains("sg_usercode")) {
				String password = jsonObject.getString("sg_usercode");		
				deviceStatus.setPassword(password);
			}

			// Same key and field that parseDeviceInfo uses for the host number.
			if (jsonObject.toString().contains("alarmcard")) {
				String hostNumber = jsonObject.getString("alarmcard");		
				deviceStatus.setHostNumber(hostNumber);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return deviceStatus;
	}
}
