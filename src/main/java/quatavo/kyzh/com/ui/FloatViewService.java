/*
 * Service that shows a floating button over other windows; tapping it opens the user centre.
 * onCreate builds the button, and bound clients get the service through the binder and call
 * showFloat or hideFloat. Both calls check whether the button is attached, so repeated calls do
 * nothing. onDestroy removes the button.
 */
package quatavo.kyzh.com.ui;

import quatavo.kyzh.com.activites.Bjkyzh_MyUserContentActivity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * 悬浮按钮：显示在游戏之上，点击打开个人中心
 */
public class FloatViewService extends Service {

    private WindowManager windowManager;
    private Button floatButton;

    /**
     * Lets a bound client in the same process call showFloat and hideFloat on this service
     * directly.
     */
    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatButton = new Button(this);
        floatButton.setText("我的");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setBackgroundColor(Color.parseColor("#FF7A00"));
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatViewService.this, Bjkyzh_MyUserContentActivity.class);
                // NEW_TASK is needed because the activity is started from a Service context, which
                // has no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    public void showFloat() {
        // A view that already has a parent is attached, so the check keeps the button from being
        // added a second time.
        if (floatButton.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            windowManager.addView(floatButton, params);
        }
    }

    public void hideFloat() {
        // Removing only while attached makes hideFloat safe to call repeatedly, including from
        // onDestroy.
        if (floatButton.getParent() != null) {
            windowManager.removeView(floatButton);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the button before the service goes away, so no overlay window outlives it.
        hideFloat();
        super.onDestroy();
    }
}
