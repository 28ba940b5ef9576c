/*
 * Enum singleton that listens on the app-local broadcast bus for ACTION_PAPER_FINISH, turns the
 * intent extras into an ExerciseCallbackEvent and posts it sticky on EventBus under
 * "studyExerciseCallback". registerBroadcast must run before any result can arrive.
 * unregisterBroadcast removes the receiver through the manager saved at registration.
 */
package com.nd.up91.industry.biz.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.module.exercise.base.ReceiverKey;

/**
 * 同步发放数据返回
 */
public enum EventExecutor {
	INSTANCE;
	
	public void registerBroadcast(Context ctx) {
		mLocalBroadcastManager =  LocalBroadcastManager.getInstance(ctx);;
		if(mLocalBroadcastManager != null) {
			mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter(ReceiverKey.ACTION_PAPER_FINISH));
		}
	}
	
	/**
	 * Does nothing if registerBroadcast was never called, because the manager is still null.
	 */
	public void unregisterBroadcast() {
		if(mLocalBroadcastManager != null) {
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
		}
	}
	
	private LocalBroadcastManager mLocalBroadcastManager;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ReceiverKey.ACTION_PAPER_FINISH.equals(action)) {
				actionSerialExerciseCallback(intent.getExtras());
			}
		}
	};
	
	private void actionSerialExerciseCallback(Bundle bundle) {
		if(bundle != null) {
			ExerciseCallbackEvent event = ExerciseCallbackEvent.generateEventFromBundle(bundle);
            EventBus.postEventSticky("studyExerciseCallback", event);
		}
	}
}
