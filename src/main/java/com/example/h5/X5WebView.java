/*
 * The X5 WebView that hosts the H5 game.
 */
package com.example.h5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 承载 H5 游戏的 X5 WebView
 */
public class X5WebView extends WebView {

    /**
     * The AttributeSet constructor lets the view be inflated from a layout file.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
