/*
 * Runs one shared countdown of whole seconds on a java.util.Timer and reports each remaining count
 * to a single listener. addTimerListener starts a new countdown when the last one ended, when
 * reset is true or when the length differs. Otherwise it only swaps the listener on the running
 * task.
 */
package com.nd.up91.industry.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闹钟
 *
 */
public class TimerUtil {

	private static Timer mTimer;
	private static MyTimerTask mTimerTask;

	private static int t = 60, mT = 60;// 记录总时间
	private static boolean isEnd = true;

	/**
	 * 添加监听
	 * 
	 * @param listener
	 *            监听接口
	 * @param reset
	 *            是否设置新的闹钟
	 * @param totalSec
	 *            总秒数
	 */
	public static synchronized void addTimerListener(TimerListener listener, boolean reset,
			int totalSec) {
		if (isEnd || reset || totalSec != mT) {
			if (mTimer != null && mTimerTask != null) {
				mTimer.cancel();
				mTimerTask.listener = null;
			}
			mT = totalSec;
			t = mT;
			mTimer = new Timer();
			mTimerTask = new MyTimerTask(listener);
			mTimer.schedule(mTimerTask, 0, 1000);
			isEnd = false;
		} else {
			mTimerTask.resetListener(listener);
		}
	}

	/**
	 * 是否终止
	 * 
	 * @return 是否终止
	 */
	public static boolean isEnd() {
		return isEnd;
	}

	/**
	 * 监听接口，如要得到通知，则需要设置
	 */
	public interface TimerListener {
		public void timerChangedAlert(int sec);
	}

	/**
	 * 私有类，继承计时器
	 */
	private static class MyTimerTask extends TimerTask {
		TimerListener listener;

		public MyTimerTask(TimerListener listener) {
			this.listener = listener;
		}

		/**
		 * 设置监听
		 * 
		 * @param listener
		 *            监听接口
		 */
		public void resetListener(TimerListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			synchronized (TimerUtil.class) {
				// A task replaced by addTimerListener may still fire once, and this check keeps it
				// from touching the shared counter.
				if (this != mTimerTask) {
					return;
				}
				// With totalSec 60 the listener sees 59 down to 0, one per second starting at
				// once; the next tick ends the countdown and cancels the timer.
				--t;
				if (t < 0) {
					t = mT;
					isEnd = true;
					mTimer.cancel();
				} else {
					listener.timerChangedAlert(t);
				}
			}
		}
	}
}
