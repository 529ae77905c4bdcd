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

			if (jsonObject.toString().contains("sg_tele")) {
				jsonArray = jsonObject.getJSONArray("sg_tele");
				if (deviceStatus == null) {
					deviceStatus = new DeviceStatus();
					return deviceStatus;
				} else {
					for(i = 0; i < jsonArray.length(); i++) {
						if (i == 0) {
							JSONObject macObject = (JSONObject) jsonArray.opt(0);
							deviceStatus.setMacAddress(macObject.getString("tel"));
						} else if (i == 1) {
							JSONObject ipObject = (JSONObject) jsonArray.opt(1);
							deviceStatus.setIpAddress(ipObject.getString("tel"));
						} else if (i == 2) {
							JSONObject gwObject = (JSONObject) jsonArray.opt(2);
							deviceStatus.setGatewayAddress(gwObject.getString("tel"));
						} else if (i == 3) {
							JSONObject maskObject = (JSONObject)jsonArray.opt(3);
							deviceStatus.setSubnetMask(maskObject.getString("tel"));
						} else if (i == 4) {
							JSONObject dnsObject = (JSONObject)jsonArray.opt(4);
							deviceStatus.setDnsServer(dnsObject.getString("tel"));
							break;					
						}					
					}
				}
			}

			if (jsonObject.toString().contains("sg_msm")) {
				jsonArray = jsonObject.getJSONArray("sg_msm");

				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject adminPasswordObject = (JSONObject) jsonArray.opt(0);
						deviceStatus.setAdminPassword(adminPasswordObject.getString("tel"));
					} else if (i == 1) {
						JSONObject serverHostObject = (JSONObject) jsonArray.opt(1);
						deviceStatus.setServerHost(serverHostObject.getString("tel"));
					} else if (i == 2) {
						JSONObject serverPortObject = (JSONObject) jsonArray.opt(2);
						deviceStatus.setServerPort(serverPortObject.getString("tel"));
					} else if (i == 3) {
						JSONObject accessCodeObject = (JSONObject)jsonArray.opt(3);
						deviceStatus.setAccessCode(accessCodeObject.getString("tel"));
					} else if (i == 4) {
						JSONObject deviceStatusObject = (JSONObject)jsonArray.opt(4);
						deviceStatus.setDeviceStatus(deviceStatusObject.getString("tel"));
						break;					
					}					
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return deviceStatus;

	}

	public static List parseUsers(String result) {
		JSONArray array;
		List list = null;
		int i;
		try 
		{
			JSONObject pJsonObject = new JSONObject(result);
			array = pJsonObject.getJSONArray("data");
			list = new ArrayList();

			for (i = 0; i < array.length(); i++) 
			{
				DeviceInfo deviceInfo = new DeviceInfo();
				JSONObject mJsonObject = (JSONObject) array.opt(i);
				deviceInfo.setAccountName(mJsonObject.getString("authorizecode"));
				deviceInfo.setDeviceName(mJsonObject.getString("state"));
				deviceInfo.setDeviceId(mJsonObject.getString("userid"));
				deviceInfo.setAccountToken(mJsonObject.getString("username"));
				list.add(deviceInfo);

			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return list;
	}

	public static DeviceStatus parseDeviceInfo(JSONObject jsonObject, DeviceStatus deviceStatus, String deviceId){

		try 
		{	
			deviceStatus.setZoneName(deviceId);						
			deviceStatus.setUserName(jsonObject.getString("productid"));
			deviceStatus.setZoneType(jsonObject.getString("productname"));
			deviceStatus.setZoneStatus(jsonObject.getString("alarmcard"));
			deviceStatus.setUserPhone(jsonObject.getString("levelcfg"));
			deviceStatus.setUserEmail(jsonObject.getString("status"));
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return deviceStatus;

	}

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
							JSONObject macObject = (JSONObject) jsonArray.opt(0);
							deviceStatus.setMacAddress(macObject.getString("tel"));
						} else if (i == 1) {
							JSONObject ipObject = (JSONObject) jsonArray.opt(1);
							deviceStatus.setIpAddress(ipObject.getString("tel"));
						} else if (i == 2) {
							JSONObject gwObject = (JSONObject) jsonArray.opt(2);
							deviceStatus.setGatewayAddress(gwObject.getString("tel"));
						} else if (i == 3) {
							JSONObject maskObject = (JSONObject)jsonArray.opt(3);
							deviceStatus.setSubnetMask(maskObject.getString("tel"));
						} else if (i == 4) {
							JSONObject dnsObject = (JSONObject)jsonArray.opt(4);
							deviceStatus.setDnsServer(dnsObject.getString("tel"));
							break;					
						}					
					}
				}
			}

			if (jsonObject.toString().contains("sg_msm")) {
				jsonArray = jsonObject.getJSONArray("sg_msm");

				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject adminPasswordObject = (JSONObject) jsonArray.opt(0);
						deviceStatus.setAdminPassword(adminPasswordObject.getString("tel"));
					} else if (i == 1) {
						JSONObject serverHostObject = (JSONObject) jsonArray.opt(1);
						deviceStatus.setServerHost(serverHostObject.getString("tel"));
					} else if (i == 2) {
						JSONObject serverPortObject = (JSONObject) jsonArray.opt(2);
						deviceStatus.setServerPort(serverPortObject.getString("tel"));
					} else if (i == 3) {
						JSONObject accessCodeObject = (JSONObject)jsonArray.opt(3);
						deviceStatus.setAccessCode(accessCodeObject.getString("tel"));
					} else if (i == 4) {
						JSONObject deviceStatusObject = (JSONObject)jsonArray.opt(4);
						deviceStatus.setDeviceStatus(deviceStatusObject.getString("tel"));
						break;					
					}					
				}
			}

			if (jsonObject.toString().contains("sg_zonename")) {
				jsonArray = jsonObject.getJSONArray("sg_zonename");

				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject regionObject = (JSONObject)jsonArray.opt(0);
						deviceStatus.setContactThree(regionObject.getString("zone"));
					} else if (i == 1) {
						JSONObject callbackUrlObject = (JSONObject)jsonArray.opt(1);
						deviceStatus.setCallbackUrl(callbackUrlObject.getString("zone"));
					} else if (i == 2) {
						JSONObject imageUrlObject = (JSONObject)jsonArray.opt(2);
						deviceStatus.setImageUrl(imageUrlObject.getString("zone"));
					} else if (i == 3) {
						JSONObject lastVersionObject = (JSONObject)jsonArray.opt(3);
						deviceStatus.setVersionCode(lastVersionObject.getString("zone"));
					} else if (i == 4) {
						JSONObject releaseTimeObject = (JSONObject)jsonArray.opt(4);
						deviceStatus.setBuildDate(releaseTimeObject.getString("zone"));
					} else if (i == 5) {
						JSONObject locationObject = (JSONObject)jsonArray.opt(5);
						deviceStatus.setLocale(locationObject.getString("zone"));
					} else if (i == 6) {
						JSONObject languageObject = (JSONObject)jsonArray.opt(6);
						deviceStatus.setLanguage(languageObject.getString("zone"));
					} else if (i == 7) {
						JSONObject countryObject = (JSONObject)jsonArray.opt(7);
						deviceStatus.setCountry(countryObject.getString("zone"));
					} else if (i == 8) {
						JSONObject countryObject = (JSONObject)jsonArray.opt(8);
						deviceStatus.setRegion(countryObject.getString("zone"));
						break;
					}					
				}
			}

			if (jsonObject.toString().contains("sg_rfid")) {
				jsonArray = jsonObject.getJSONArray("sg_rfid");

				for(i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject carrierNameObject = (JSONObject) jsonArray.opt(0);
						deviceStatus.setCarrierName(carrierNameObject.getString("rfid"));
					} else if (i == 1) {
						JSONObject networkObject = (JSONObject) jsonArray.opt(1);
						deviceStatus.setNetworkType(networkObject.getString("rfid"));
					} else if (i == 2) {
						JSONObject signalObject = (JSONObject) jsonArray.opt(2);
						deviceStatus.setSignalStrength(signalObject.getString("rfid"));
					} else if (i == 3) {
						JSONObject batteryObject = (JSONObject)jsonArray.opt(3);
						deviceStatus.setBatteryLevel(batteryObject.getString("rfid"));
						break;
					}					
				}
			}


			if (jsonObject.toString().contains("sg_delayexit")) {
				String humidity = jsonObject.getString("sg_delayexit");		
				deviceStatus.setHumidity(humidity);
			}

			if (jsonObject.toString().contains("sg_ctrl")) {
				String firstContact = jsonObject.getString("sg_ctrl");		
				deviceStatus.setContactOne(firstContact);
			}

			if (jsonObject.toString().contains("sg_delayentry")) {
				String temperature = jsonObject.getString("sg_delayentry");		
				deviceStatus.setTemperature(temperature);
			}

			if (jsonObject.toString().contains("password")) {
				String deviceId = jsonObject.getString("password");		
				deviceStatus.setSerialNumber(deviceId);
			}

			if (jsonObject.toString().contains("sg_svle")) {
				String modelName = jsonObject.getString("sg_svle");		
				deviceStatus.setModelName(modelName);
			}

			if (jsonObject.toString().contains("sg_language")) {
				String hardwareVersion = jsonObject.getString("sg_language");		
				
 				if (hardwareVersion.length() == 4) {
					int language = Integer.parseInt(hardwareVersion);
				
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
					deviceStatus.setHardwareVersion(language+"");
					language = (language -1) ;
					LanguageManager.setLanguage(language);
				} else {
					deviceStatus.setHardwareVersion(hardwareVersion);
					if (hardwareVersion != null && !hardwareVersion.equals("") && !hardwareVersion.equals(" ")) {
					LanguageManager.setLanguage(Integer.parseInt(hardwareVersion)-1);
					}
				}
			}

			if (jsonObject.toString().contains("sg_sinretime")) {
				String softwareVersion = jsonObject.getString("sg_sinretime");		
				deviceStatus.setLightLevel(softwareVersion);
			}

			if (jsonObject.toString().contains("sg_usercode")) {
				String serialNumber = jsonObject.getString("sg_usercode");		
				deviceStatus.setSerialNumber(serialNumber);
			}

			if (jsonObject.toString().contains("alarmcard")) {
				String zoneStatus = jsonObject.getString("alarmcard");		
				deviceStatus.setZoneStatus(zoneStatus);
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return deviceStatus;
	}
}
