package com.solsano.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SuccessReceiver extends BroadcastReceiver {
	/**
	 * Static list shared by all instances; listeners stay until removeReceive is called.
	 */
	private static final List<Update> mUpdate = new ArrayList<Update>();
	@Override
	public void onReceive(Context context, Intent intent) {
		for(int i=0;i<mUpdate.size();i++){
			mUpdate.get(i).ReceiveSucc(context, intent);
		}
	}
	
	static public interface Update{
		void ReceiveSucc(Context context,Intent intent);
	}
	public static void removeReceive(Update mupdate){
		if(mUpdate.contains(mupdate))
		mUpdate.remove(mupdate);
	}
	public static void setSuccessReceiveer(Update mupdate){
		// Adding twice calls the listener twice, and each remove drops one entry.
		mUpdate.add(mupdate);
	}
}
