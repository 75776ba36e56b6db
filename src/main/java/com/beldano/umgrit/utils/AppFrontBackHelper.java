/*
 * Keeps one counter across all activities of the application through lifecycle callbacks: each
 * start increments it and each stop decrements it. The listener gets onFront on the step from 0 to
 * 1 and onBack on the step from 1 to 0. When moving between two activities, the next one starts
 * before the previous one stops, so neither event fires.
 */
package com.beldano.umgrit.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// 前后台监听：按已启动的 Activity 计数，第一个启动时到前台，最后一个停止时到后台
public class AppFrontBackHelper {

    /**
     * Shared by the callbacks of every activity. Register before the first activity starts,
     * because starts that happened earlier are never counted.
     */
    private int startedCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value, so only the start that finds none
                // started sees zero.
                if (startedCount++ == 0) {
                    listener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement compares the new value, so only the stop that leaves none
                // started sees zero.
                if (--startedCount == 0) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
