/*
 * Splash screen that hides the title bar, waits two seconds, then opens the main screen and closes
 * itself. The delay runs through a Handler message tagged in arg1 with GO_TO_MAIN_ACTIVITY, and
 * the back key is swallowed meanwhile.
 */
package com.zalvania.toutime.business.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.main.MainActivity;

/**
 * 描述：欢迎界面
 */

public class WelcomeActivity extends BaseActivity {

    public static final int GO_TO_MAIN_ACTIVITY = 0;

    /**
     * 描述：欢迎页面
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_welcome);
        hideTitleBar();


        //开始加载
        Message message = Message.obtain();
        message.arg1 = GO_TO_MAIN_ACTIVITY;//去主页面
        // The delay is 2000 milliseconds.
        handler.sendMessageDelayed(message, 2000);

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case GO_TO_MAIN_ACTIVITY:
                    MainActivity.startThisActivity(WelcomeActivity.this);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so a destroyed splash screen does not still launch the
        // main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user on the splash screen until the timed jump.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
