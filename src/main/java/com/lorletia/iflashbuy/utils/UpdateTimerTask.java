/*
 * A TimerTask that schedules itself on its own Timer when constructed. It first runs after second
 * seconds and then every second seconds, each time sending the handler a message whose what is
 * R.id.update_time and whose arg1 is messageArg. stop cancels both the task and the timer.
 */
package com.lorletia.iflashbuy.utils;

import android.os.Handler;
import android.os.Message;

import com.lorletia.module.mashanghua.R;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateTimerTask extends TimerTask
{
	private Timer timer;
	private Handler handler;

	private int messageArg = 0;	//message.arg1参数

	/**
	 *
	 * @param handler handler对象
	 * @param second 秒数
	 */
	public UpdateTimerTask(Handler handler, int second)
	{
		this.handler = handler;
		timer = new Timer();
		long time = second * 1000;
		// schedule needs a positive period, so second must be at least 1; zero or a negative value
		// throws IllegalArgumentException.
		timer.schedule(this, time, time);
	}

	/**
	 * stop
	 */
	public void stop()
	{
		while(this.cancel());

		timer.cancel();
	}

	@Override
	public void run()
	{
		if (handler != null)
		{
			Message message = handler.obtainMessage(R.id.update_time);
			message.arg1 = messageArg;
			message.sendToTarget();
		}
	}

	public UpdateTimerTask(Handler handler, int second,int messageArg)
	{
		this.handler = handler;
		this.messageArg = messageArg;
		timer = new Timer();
		long time = second * 1000;
		timer.schedule(this, time, time);
	}

}
