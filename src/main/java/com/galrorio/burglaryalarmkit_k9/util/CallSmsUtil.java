/*
 * Starts a phone call or sends a text message through static helpers; any failure is only logged
 * or printed and never reaches the caller.
 */
package com.galrorio.burglaryalarmkit_k9.util;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;

public class	CallSmsUtil {
	public static void sendCall(Context ctx, String phoneNumber){
		    try {
		    	// Builds a tel: URI, so "123" becomes "tel:123"; with ACTION_CALL the number is
		    	// dialed without a confirmation screen, which needs the call permission.
		    	Uri uri = Uri.parse("tel:" + phoneNumber);
			    Intent intent = new Intent(Intent.ACTION_CALL,uri);
			    
			  /*ctx 可能不是 Activity，需要新任务标志才能启动*/
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    ctx.startActivity(intent);
		    	} catch (ActivityNotFoundException e) { 

		    		Log.e("FoxconnDingDong_SendCall", "Call failed", e);

		    	}
	}
	public static void sendMessage(String destinationAddress, String scAddress, String text,PendingIntent sentIntent, PendingIntent deliveryIntent)
	{
			 
		 try{
			 SmsManager smsManager=SmsManager.getDefault();
			 smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}

}
