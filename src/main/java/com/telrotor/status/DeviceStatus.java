package com.telrotor.status;

/**
 * Mutable holder with no validation in any setter. Every String field is null until its setter
 * runs, and toString depends on zoneStatus alone.
 */
public class DeviceStatus
{
	private String modelName;
	private String serialNumber;
	private String firmwareVersion;
	private String hardwareVersion;
	private String macAddress;
	private String ipAddress;
	private String gatewayAddress;
	private String subnetMask;
	private String dnsServer;
	private String ssid;
	/**
	 * The Wi-Fi, login and admin passwords and the access code are stored as plain Strings and
	 * returned unchanged by their getters, so any copy or log of this object exposes them.
	 */
	private String wifiPassword;
	private String loginName;
	private String loginPassword;
	private String adminName;
	private String adminPassword;
	private String serverHost;
	/**
	 * The port is kept as a String. Callers that need a number must parse it and handle null or
	 * non-numeric text.
	 */
	private String serverPort;
	private String accessCode;
	private String deviceStatus;
	/**
	 * Dates and times here are opaque strings, and no format or time zone is applied to them.
	 */
	private String lastUpdate;
	private String timeZone;
	/**
	 * This is the only primitive field, so it reads 0 when never set, whereas the String fields
	 * read null.
	 */
	private int alarmLevel;
	private String zoneName;
	private String zoneType;
	private String zoneStatus;
	private String userName;
	private String userPhone;
	private String userEmail;
	private String userCode;
	private String contactOne;
	private String contactTwo;
	private String contactThree;
	private String callbackUrl;
	private String imageUrl;
	private String versionCode;
	private String buildDate;
	private String locale;
	private String language;
	private String country;
	private String region;
	private String carrierName;
	private String networkType;
	/**
	 * Sensor readings are kept as text, and no unit or range is enforced on them.
	 */
	private String signalStrength;
	private String batteryLevel;
	private String temperature;
	private String humidity;
	private String lightLevel;

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setFirmwareVersion(String version) 
	{
		this.firmwareVersion=version;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public void setHardwareVersion(String version)
	{
		this.hardwareVersion=version;
	}

	public String getHardwareVersion()
	{
		return hardwareVersion;
	}

	/**
	 * Addresses are stored exactly as given, with no format check on IP, MAC or mask values.
	 */
	public void setMacAddress(String app)
	{
		this.macAddress=app;
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	public void setIpAddress(String app)
	{
		this.ipAddress=app;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setGatewayAddress(String app)
	{
		this.gatewayAddress=app;
	}

	public String getGatewayAddress()
	{
		return gatewayAddress;
	}

	public void setSubnetMask(String app)
	{
		this.subnetMask=app;
	}

	public String getSubnetMask()
	{
		return subnetMask;
	}

	public void setDnsServer(String app)
	{
		this.dnsServer=app;
	}

	public String getDnsServer()
	{
		return dnsServer;
	}

	public void setSsid(String ssid)
	{
		this.ssid=ssid;
	}

	public String getSsid()
	{
		return ssid;
	}

	public void setWifiPassword(String password)
	{
		this.wifiPassword=password;
	}

	public String getWifiPassword()
	{
		return wifiPassword;
	}

	public void setLoginName(String name)
	{
		this.loginName=name;
	}

	public String getLoginName()
	{
		return loginName;
	}

	public void setLoginPassword(String password)
	{
		this.loginPassword=password;
	}

	public String getLoginPassword()
	{
		return loginPassword;
	}

	public void setAdminName(String name)
	{
		this.adminName=name;
	}

	public String getAdminName()
	{
		return adminName;
	}

	public void setAdminPassword(String password)
	{
		this.adminPassword=password;
	}

	public String getAdminPassword()
	{
		return adminPassword;
	}

	public void setServerHost(String app)
	{
		this.serverHost=app;
	}

	public String getServerHost()
	{
		return serverHost;
	}

	public void setServerPort(String app)
	{
		this.serverPort=app;
	}

	public String getServerPort()
	{
		return serverPort;
	}

	public void setAccessCode(String code)
	{
		this.accessCode=code;
	}

	public String getAccessCode()
	{
		return accessCode;
	}

	public void setDeviceStatus(String s)
	{
		this.deviceStatus=s;
	}

	public String getDeviceStatus()
	{
		return deviceStatus;
	}

	public void setLastUpdate(String update)
	{
		this.lastUpdate=update;
	}

	public String getLastUpdate()
	{
		return lastUpdate;
	}

	public void setTimeZone(String zone)
	{
		this.timeZone=zone;
	}

	public String getTimeZone()
	{
		return timeZone;
	}

	public void setZoneName(String name)
	{
		this.zoneName=name;
	}

	public String getZoneName()
	{
		return zoneName;
	}
	
	public String getUserName()
	{
		return userName;
	}
	

	/**
	 * Any int is accepted, with no range check.
	 */
	public void setAlarmLevel(int value)
	{
		this.alarmLevel=value;
	}
	public void setUserName(String name)
	{
		this.userName=name;
	}
	public String getUserPhone()
	{
		return userPhone;
	}
	public void setUserPhone(String phone)
	{
		this.userPhone=phone;
	}
	
	
	public String getUserEmail()
	{
		return userEmail;
	}
	
	public void setUserEmail(String email)
	{
		this.userEmail=email;
	}


	public int getAlarmLevel()
	{
		return alarmLevel;
	}

	public void setZoneType(String value)
	{
		this.zoneType=value;
	}

	public String getZoneType()
	{
		return zoneType;
	}

	public void setZoneStatus(String status)
	{
		this.zoneStatus=status;
	}

	public String getZoneStatus()
	{
		return zoneStatus;
	}

	public void setUserCode(String code)
	{
		this.userCode=code;
	}

	public String getUserCode()
	{
		return userCode;
	}

	public void setContactOne(String one)
	{
		this.contactOne=one;
	}

	public String getContactOne()
	{
		return contactOne;
	}

	public void setContactTwo(String two)
	{
		this.contactTwo=two;
	}

	public String getContactTwo()
	{
		return contactTwo;
	}

	public void setContactThree(String three)
	{
		this.contactThree=three;
	}

	public String getContactThree()
	{
		return contactThree;
	}

	public void setCallbackUrl(String url)
	{
		this.callbackUrl=url;
	}

	public String getCallbackUrl()
	{
		return callbackUrl;
	}

	public void setImageUrl(String url)
	{
		this.imageUrl=url;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setVersionCode(String code)
	{
		this.versionCode=code;
	}

	public String getVersionCode()
	{
		return versionCode;
	}

	public void setBuildDate(String date)
	{
		this.buildDate=date;
	}

	public String getBuildDate()
	{
		return buildDate;
	}

	public void setLocale(String locale)
	{
		this.locale=locale;
	}

	public String getLocale()
	{
		return locale;
	}

	public void setLanguage(String language)
	{
		this.language=language;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setCountry(String country)
	{
		this.country=country;
	}

	public String getCountry()
	{
		return country;
	}

	public void setRegion(String region)
	{
		this.region=region;
	}

	public String getRegion()
	{
		return region;
	}

	public void setCarrierName(String name)
	{
		this.carrierName=name;
	}

	public String getCarrierName()
	{
		return carrierName;
	}

	public void setNetworkType(String type)
	{
		this.networkType=type;
	}

	public String getNetworkType()
	{
		return networkType;
	}

	public void setSignalStrength(String strength)
	{
		this.signalStrength=strength;
	}

	public String getSignalStrength()
	{
		return signalStrength;
	}

	public void setBatteryLevel(String level)
	{
		this.batteryLevel=level;
	}

	public String getBatteryLevel()
	{
		return batteryLevel;
	}

	public void setTemperature(String temperature)
	{
		this.temperature=temperature;
	}

	public String getTemperature()
	{
		return temperature;
	}

	public void setHumidity(String humidity)
	{
		this.humidity=humidity;
	}

	public String getHumidity()
	{
		return humidity;
	}

	public void setLightLevel(String level)
	{
		this.lightLevel=level;
	}

	public String getLightLevel()
	{
		return lightLevel;
	}

	public void setModelName(String modelName)
	{
		this.modelName=modelName;
	}

	public String getModelName()
	{
		return modelName;
	}

	public void setSerialNumber(String number)
	{
		this.serialNumber=number;
	}

	/**
	 * Returns only the zone status, so any list or log that uses toString shows that field alone.
	 * It is null until setZoneStatus is called.
	 */
	public String toString()
	{
		return getZoneStatus();
	}
}
