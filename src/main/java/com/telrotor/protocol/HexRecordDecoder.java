/*
 * Decodes a space-separated hex dump into up to twenty text records. decodeRecords drops the first
 * 15 tokens and the last two, slices the rest into 18-token windows and hands each to
 * decodeHexText. That method reads the first token as a character count and the following tokens
 * as character codes.
 */
package com.telrotor.protocol;

import java.util.ArrayList;
import java.util.List;

public class HexRecordDecoder {
	public static String hexDigits = "0123456789abcdef";
	
	public static String decodeHexText(String[] subsegment) {		
		String value = null;
		try {
			StringBuffer textBuffer = new StringBuffer();
			
			int iSubLength = Integer.valueOf(subsegment[0], 16);	
			// Counts of 1 to 17 fit the 18-token window; any other count yields null, which the
			// caller stores as an empty string.
			if (iSubLength > 0 && iSubLength < 18) {					
				for (int j = 1; j < iSubLength + 1; j++) {
					int pCharInt = Integer.valueOf(subsegment[j], 16);
					textBuffer.append((char) pCharInt);
				}							
				value = textBuffer.toString();					
			} 				
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return value;	
		
		
	}

	public static List decodeRecords(String segment) {        
		String[] array = segment.split(" ");       
        String[] array1 = new String[array.length - 15];  
        List mList = new ArrayList(); 
        System.arraycopy(array, 15, array1, 0, array.length - 17);		
        for (int i = 0; i < 20; i++) {
        	try{
                String[] subsegment = new String[18]; 
                // A window running past the end of array1 throws ArrayIndexOutOfBoundsException,
                // which is printed and adds no entry, so the list can hold fewer than twenty.
                System.arraycopy(array1, i * 18, subsegment, 0, 18);                              	
              	
              	String value = decodeHexText(subsegment);              	
              	
              	if (value != null) {
              		System.out.println(value.length());
              		mList.add(value);	
              	} else {
              		mList.add("");
              	}
        	} catch(ArrayIndexOutOfBoundsException e) {
        		e.printStackTrace();
        		
        	}
        }       
        return mList; 	
	}		
}
