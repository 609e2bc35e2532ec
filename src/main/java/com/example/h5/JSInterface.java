/*
 * An empty object registered with the game page under "android"; its constructor ignores the
 * activity.
 */
package com.example.h5;

import android.app.Activity;

/**
 * 以 "android" 注册给游戏页面的对象；页面不调用它的成员
 */
public class JSInterface {

    public JSInterface(Activity activity) {
    }
}
