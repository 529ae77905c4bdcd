/*
 * Holds the settings and state of one host as plain values: five telephone, isNum and SMS slots
 * each, nine zones, four RFID entries, arm and disarm text, timings, volume, language, password
 * and identifiers. Every field except id is a String, so no format or range is enforced here, and
 * callers decide what each text means. Each field has exactly one getter and one setter, and they
 * copy the reference straight through. There is no shared state and no required call order.
 */
package com.telrotor.status;

/**
 * Mutable holder with no validation in any setter. Every String field is null until its setter
 * runs, and toString depends on hostNumber alone.
 */
public class DeviceStatus
{
	private String volume;
	private String password;
	private String aloneDelay;
	private String language;
	/**
	 * Slots 1 to 5 mirror isNum1 to isNum5 and smsNumber1 to smsNumber5 by name only; nothing in
	 * this class keeps a slot of one group in step with the same slot of another.
	 */
	private String telNumber1;
	private String telNumber2;
	private String telNumber3;
	private String telNumber4;
	private String telNumber5;
	private String isNum1;
	private String isNum2;
	private String isNum3;
	private String isNum4;
	private String isNum5;
	private String smsNumber1;
	private String smsNumber2;
	private String smsNumber3;
	private String smsNumber4;
	private String smsNumber5;
	/**
	 * rfidNum is kept apart from rfid1 to rfid4, and setting it does not change those four fields.
	 */
	private String rfidNum;
	private String oneCard;
	/**
	 * The only primitive field: getId returns 0 before setId runs, while every String getter
	 * returns null.
	 */
	private int id;
	private String userId;
	private String hostName;
	private String hostNumber;
	private String productId;
	private String levelCfg;
	private String hostStatus;
	private String arm;
	private String armState;
	private String disarm;
	/**
	 * These are nine separate fields rather than an array, so adding a zone means adding a field,
	 * a getter and a setter, and code that loops over zones must name each one.
	 */
	private String zone1;
	private String zone2;
	private String zone3;
	private String zone4;
	private String zone5;
	private String zone6;
	private String zone7;
	private String zone8;
	private String zone9;
	private String rfid1;
	private String rfid2;
	private String rfid3;
	private String rfid4;
	/**
	 * The three timing values are text with no unit attached, so any arithmetic on them needs a
	 * parse at the point of use.
	 */
	private String delayTime;
	private String exitTime;
	private String ringTime;

	/**
	 * Its setter, setPassword, sits after setVolume near the end of the class.
	 */
	public String getPassword()
	{
		return password;
	}

	public void setAloneDelay(String aloneDelay) 
	{
		this.aloneDelay=aloneDelay;
	}

	public String getAloneDelay()
	{
		return aloneDelay;
	}

	/**
	 * Kept as a String; nothing here checks it against a list of languages.
	 */
	public void setLanguage(String language)
	{
		this.language=language;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setTelNumber1(String telNumber1)
	{
		this.telNumber1=telNumber1;
	}

	public String getTelNumber1()
	{
		return telNumber1;
	}

	public void setTelNumber2(String telNumber2)
	{
		this.telNumber2=telNumber2;
	}

	public String getTelNumber2()
	{
		return telNumber2;
	}

	public void setTelNumber3(String telNumber3)
	{
		this.telNumber3=telNumber3;
	}

	public String getTelNumber3()
	{
		return telNumber3;
	}

	public void setTelNumber4(String telNumber4)
	{
		this.telNumber4=telNumber4;
	}

	public String getTelNumber4()
	{
		return telNumber4;
	}

	public void setTelNumber5(String telNumber5)
	{
		this.telNumber5=telNumber5;
	}

	public String getTelNumber5()
	{
		return telNumber5;
	}

	public void setIsNum1(String isNum1)
	{
		this.isNum1=isNum1;
	}

	public String getIsNum1()
	{
		return isNum1;
	}

	public void setIsNum2(String isNum2)
	{
		this.isNum2=isNum2;
	}

	public String getIsNum2()
	{
		return isNum2;
	}

	public void setIsNum3(String isNum3)
	{
		this.isNum3=isNum3;
	}

	public String getIsNum3()
	{
		return isNum3;
	}

	public void setIsNum4(String isNum4)
	{
		this.isNum4=isNum4;
	}

	public String getIsNum4()
	{
		return isNum4;
	}

	public void setIsNum5(String isNum5)
	{
		this.isNum5=isNum5;
	}

	public String getIsNum5()
	{
		return isNum5;
	}

	public void setSmsNumber1(String smsNumber1)
	{
		this.smsNumber1=smsNumber1;
	}

	public String getSmsNumber1()
	{
		return smsNumber1;
	}

	public void setSmsNumber2(String smsNumber2)
	{
		this.smsNumber2=smsNumber2;
	}

	public String getSmsNumber2()
	{
		return smsNumber2;
	}

	public void setSmsNumber3(String smsNumber3)
	{
		this.smsNumber3=smsNumber3;
	}

	public String getSmsNumber3()
	{
		return smsNumber3;
	}

	public void setSmsNumber4(String smsNumber4)
	{
		this.smsNumber4=smsNumber4;
	}

	public String getSmsNumber4()
	{
		return smsNumber4;
	}

	public void setSmsNumber5(String smsNumber5)
	{
		this.smsNumber5=smsNumber5;
	}

	public String getSmsNumber5()
	{
		return smsNumber5;
	}

	public void setRfidNum(String rfidNum)
	{
		this.rfidNum=rfidNum;
	}

	public String getRfidNum()
	{
		return rfidNum;
	}

	public void setOneCard(String oneCard)
	{
		this.oneCard=oneCard;
	}

	public String getOneCard()
	{
		return oneCard;
	}

	public void setUserId(String userId)
	{
		this.userId=userId;
	}

	public String getUserId()
	{
		return userId;
	}
	
	/**
	 * Returns null until setProductId runs; any value, including an empty string, is stored as is.
	 */
	public String getProductId()
	{
		return productId;
	}
	

	/**
	 * Any int is accepted, including negatives and 0, so an id of 0 cannot be told apart from an
	 * id never set.
	 */
	public void setId(int id)
	{
		this.id=id;
	}
	public void setProductId(String productId)
	{
		this.productId=productId;
	}
	public String getLevelCfg()
	{
		return levelCfg;
	}
	public void setLevelCfg(String levelCfg)
	{
		this.levelCfg=levelCfg;
	}
	
	
	public String getHostStatus()
	{
		return hostStatus;
	}
	
	/**
	 * hostStatus and armState are separate fields; setting one leaves the other unchanged.
	 */
	public void setHostStatus(String hostStatus)
	{
		this.hostStatus=hostStatus;
	}


	public int getId()
	{
		return id;
	}

	public void setHostName(String hostName)
	{
		this.hostName=hostName;
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setHostNumber(String hostNumber)
	{
		this.hostNumber=hostNumber;
	}

	public String getHostNumber()
	{
		return hostNumber;
	}

	/**
	 * arm and disarm are independent Strings. Setting one does not clear the other, so both can be
	 * non-null at once.
	 */
	public void setArm(String arm)
	{
		this.arm=arm;
	}

	public String getArm()
	{
		return arm;
	}

	public void setArmState(String armState)
	{
		this.armState=armState;
	}

	public String getArmState()
	{
		return armState;
	}

	public void setDisarm(String disarm)
	{
		this.disarm=disarm;
	}

	public String getDisarm()
	{
		return disarm;
	}

	public void setZone1(String zone1)
	{
		this.zone1=zone1;
	}

	public String getZone1()
	{
		return zone1;
	}

	public void setZone2(String zone2)
	{
		this.zone2=zone2;
	}

	public String getZone2()
	{
		return zone2;
	}

	public void setZone3(String zone3)
	{
		this.zone3=zone3;
	}

	public String getZone3()
	{
		return zone3;
	}

	public void setZone4(String zone4)
	{
		this.zone4=zone4;
	}

	public String getZone4()
	{
		return zone4;
	}

	public void setZone5(String zone5)
	{
		this.zone5=zone5;
	}

	public String getZone5()
	{
		return zone5;
	}

	public void setZone6(String zone6)
	{
		this.zone6=zone6;
	}

	public String getZone6()
	{
		return zone6;
	}

	public void setZone7(String zone7)
	{
		this.zone7=zone7;
	}

	public String getZone7()
	{
		return zone7;
	}

	public void setZone8(String zone8)
	{
		this.zone8=zone8;
	}

	public String getZone8()
	{
		return zone8;
	}

	public void setZone9(String zone9)
	{
		this.zone9=zone9;
	}

	public String getZone9()
	{
		return zone9;
	}

	public void setRfid1(String rfid1)
	{
		this.rfid1=rfid1;
	}

	public String getRfid1()
	{
		return rfid1;
	}

	public void setRfid2(String rfid2)
	{
		this.rfid2=rfid2;
	}

	public String getRfid2()
	{
		return rfid2;
	}

	public void setRfid3(String rfid3)
	{
		this.rfid3=rfid3;
	}

	public String getRfid3()
	{
		return rfid3;
	}

	public void setRfid4(String rfid4)
	{
		this.rfid4=rfid4;
	}

	public String getRfid4()
	{
		return rfid4;
	}

	public void setDelayTime(String delayTime)
	{
		this.delayTime=delayTime;
	}

	public String getDelayTime()
	{
		return delayTime;
	}

	public void setExitTime(String exitTime)
	{
		this.exitTime=exitTime;
	}

	public String getExitTime()
	{
		return exitTime;
	}

	public void setRingTime(String ringTime)
	{
		this.ringTime=ringTime;
	}

	public String getRingTime()
	{
		return ringTime;
	}

	public void setVolume(String volume)
	{
		this.volume=volume;
	}

	public String getVolume()
	{
		return volume;
	}

	public void setPassword(String password)
	{
		this.password=password;
	}

	/**
	 * Returns only the host's number, so any list or log that uses toString shows that field alone.
	 * It is null until setHostNumber is called.
	 */
	public String toString()
	{
		// When hostNumber is null, string concatenation such as "host " + status produces "host
		// null".
		return getHostNumber();
	}
}
