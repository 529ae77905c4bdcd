package com.telrotor.status;

/**
 * deviceId and deviceName have setters only. Their package-private fields can still be read
 * directly by classes in com.telrotor.status.
 */
public class DeviceInfo
{
    String accountName;
    String accountToken;

    String deviceId;
    String deviceName;

    public String getAccountName()
    {
        return accountName;
    }
    public void setAccountName(String name)
    {
        this.accountName=name;
    }

    public String getAccountToken()
    {
        return accountToken;
    }
    public void setAccountToken(String token)
    {
        this.accountToken=token;
    }

    public void setDeviceId(String id)
    {
        this.deviceId=id;
    }

    public void setDeviceName(String name)
    {
        this.deviceName=name;
    }


}
