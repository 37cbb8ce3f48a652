/*
 * Carries named long, int and string values between Java and native code in three separate maps,
 * so the same name can hold one value of each type.
 */
package com.evmevex.qysdk.implement;

import java.util.HashMap;

/**
 * C++与java传递进来的数据
 */
public class QYParam
{
    private HashMap<String, Long> mapLong;
    private HashMap<String, Integer> mapInt;
    private HashMap<String, String> mapString;
    public QYParam()
    {
        try
        {
            init();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Replaces all three maps, so calling it again clears every stored value.
     */
    public void init()
    {
        mapLong = new HashMap<String, Long>();
        mapInt = new HashMap<String, Integer>();
        mapString = new HashMap<String, String>();
    }
    public void setString(String name, String value)
    {
        mapString.put(name, value);
    }
    /**
     * An absent name gives an empty string, but a name stored with null gives null.
     */
    public String getString(String name)
    {
        if(mapString.containsKey(name))
        {
        	return mapString.get(name);
        }
        return "";
    }
    public void setInt(String name, int value)
    {
        mapInt.put(name, value);
    }
    /**
     * getInt and getLong return 0 for an absent name, so a stored 0 cannot be told apart from a
     * missing key.
     */
    public int getInt(String name)
    {
    	if(mapInt.containsKey(name))
        {
            return mapInt.get(name).intValue();
        }
    	return 0;
    }
    public void setLong(String name, long value)
    {
        mapLong.put(name, Long.valueOf(value));
    }
    public long getLong(String name)
    {
        if (mapLong.containsKey(name))
        {
            return mapLong.get(name).longValue();
        }
    	return 0;
    }
}
