/*
 * Runnable that prints a boolean preference from PrefsHelper every 10 seconds until its Mywork
 * service sets stopped.
 */
package com.telrotor.broadcast;

import com.telrotor.protocol.PrefsHelper;

class PollTask implements Runnable{ 
	final Mywork service; 
	PollTask(Mywork _service){ 
	service = _service; 
	} 
	@Override
	public void run() { 
		do { 
		try {
			System.out.println(PrefsHelper.getBoolPref(service.getApplicationContext(),"servce", "isconnect"));		  
			 Thread.sleep(10000);
		} catch (InterruptedException e) {			
				e.printStackTrace();
		}     

	
	} while (!service.stopped); 
	} 
}
