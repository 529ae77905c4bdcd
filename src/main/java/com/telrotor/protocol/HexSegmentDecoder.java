/*
 * Decodes a space-separated hex dump into five text fields. decodeSegments skips 15 leading tokens
 * and cuts the next 150 into five 30-token windows. decodeHexText turns each window's leading
 * count and the hex codes after it into characters.
 */
package com.telrotor.protocol;

import java.util.ArrayList;
import java.util.List;

public class HexSegmentDecoder {
	public static String hexDigits = "0123456789abcdef";
	
	public static String decodeHexText(String[] subsegment) {				
		StringBuffer textBuffer = new StringBuffer();
		
		int iSubLength = Integer.valueOf(subsegment[0], 16);	
		// Counts 1 to 29 fit after the count token; the tokens 03 41 42 43 decode to ABC. Other
		// counts return null.
		if (iSubLength > 0 && iSubLength < 30) {					
			for (int j = 1; j < iSubLength + 1; j++) {
				int pCharInt = Integer.valueOf(subsegment[j], 16);
				textBuffer.append((char) pCharInt);
			}							
			String value = textBuffer.toString();
			return value;		
		} else {
			return null;
		}
	}

	public static List decodeSegments(String segment) {        
		String[] array = segment.split(" ");       
        List mList = new ArrayList(); 
        // 15 leading and 3 trailing tokens around five 30-token windows
        if (array.length >= 168) {
            String[] array1 = new String[array.length - 15];  
            System.arraycopy(array, 15, array1, 0, array.length-18);
            for (int i = 0; i < 5; i++) {
            	String[] subsegment = new String[30];               	                                
                System.arraycopy(array1, i * 30, subsegment, 0, 30);                              	
              	
              	String value = decodeHexText(subsegment);              	
              	
              	if (value != null) {
              		mList.add(value);	
              	} else {
              		mList.add("");
              	}
            }  
		}     
        // Fewer than 168 tokens leaves the list empty; otherwise one entry is added per window, an
        // empty string where the count check failed.
        return mList;		
	}	
}
