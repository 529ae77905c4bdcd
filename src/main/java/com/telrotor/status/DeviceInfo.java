package com.telrotor.status;

/**
 * userId and state have setters only. Their package-private fields can still be read
 * directly by classes in com.telrotor.status.
 */
public class DeviceInfo
{
    String authorizeCode;
    String userName;

    String userId;
    String state;

    public String getAuthorizeCode()
    {
        return authorizeCode;
    }
    public void setAuthorizeCode(String code)
    {
        this.authorizeCode=code;
    }

    public String getUserName()
    {
        return userName;
    }
    public void setUserName(String name)
    {
        this.userName=name;
    }

    public void setUserId(String id)
    {
        this.userId=id;
    }

    public void setState(String state)
    {
        this.state=state;
    }


}
