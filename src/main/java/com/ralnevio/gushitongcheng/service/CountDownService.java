package com.ralnevio.gushitongcheng.service;

import android.app.IntentService;
import android.content.Intent;

import com.ralnevio.gushitongcheng.base.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 一个可以完成异步任务的IntentService.
 */
public class CountDownService extends IntentService {

    /**
     * 计时器
     */
    private Timer timer = new Timer();
    /**
     * 剩余的秒数
     */
    private int remainingTime;

    private TimerTask timerTask;

    public CountDownService() {
        super("CountDownService");
        remainingTime = BaseApplication.getInstance().getHomeResultBean().getmPanicprodTime();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (remainingTime > 0) {
                    BaseApplication.getInstance().getHomeResultBean()
                            .setmPanicprodTime(remainingTime--);
                }
                //记得停止
                timer.cancel();
            }
        };
        timer.schedule(timerTask,1000,1000);
    }



}
