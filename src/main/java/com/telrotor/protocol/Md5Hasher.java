/*
 * Hashes a string with MD5 and returns the first 20 lowercase hex characters, that is the first 10
 * of the 16 digest bytes. hash delegates to md5Hex, which encodes with the platform default
 * charset and returns null for null input or any exception.
 */
package com.telrotor.protocol;

import java.security.MessageDigest;

public class Md5Hasher { 
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",   
		"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };   
	
	  private static String byteToHex(byte b) {   
		    int n = b;   
		    // Java bytes are signed, so -1 becomes 255 and is written as ff.
		    if (n < 0)   
		      n = 256 + n;   
		    int d1 = n / 16;   
		    int d2 = n % 16;   
		    return hexDigits[d1] + hexDigits[d2];   
		  } 
	  
	  public static String hash(String password) { 
		  return md5Hex(password);
	  }
		   
		  private static String bytesToHex(byte[] bytes) {   
		    StringBuffer sb = new StringBuffer();   
		    for (int i = 0; i < bytes.length; i++) {   
		      sb.append(byteToHex(bytes[i]));   
		    }   
		    return sb.toString();   
		  }   
		  private static String md5Hex(String srcStr) {   
		    if (srcStr == null) {
		      return null;
		    }
		    try {   	  
		      MessageDigest df = MessageDigest.getInstance("MD5");
		      byte[] b1 = df.digest(srcStr.getBytes());   
		      return bytesToHex(b1).substring(0, 20);   
		    } catch (Exception e) {   
		      e.printStackTrace();   
		    }    
		    return null;
		  }   
}
