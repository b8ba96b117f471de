/*
 * Shows a titled page in a ProgressWebView from one of three sources named in the intent extras:
 * an asset file, a URL or raw HTML. getIntentParam reads the extras before initUI uses them for
 * the title and the web view. setEdgeColor then recolors the web view's overscroll glow through
 * reflection.
 */
package com.dorridex.yhl.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EdgeEffect;

import com.dorridex.view.ProgressWebView;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;

import java.lang.reflect.Field;

/**
 * 类描述：通用的文章阅读，或其他html显示的界面
 */

public class CommonWebContentActivity extends SuperActivity {

    /**
     * These defaults are overwritten by getIntentParam, and an absent extra becomes null.
     */
    private String title = "", url = "", content = "", fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_content);
        getIntentParam();
        initUI();
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        content = intent.getStringExtra("content");
        fileName = intent.getStringExtra("fileName");
    }

    @Override
    protected void initUI() {
        initTitle();
        initWebView();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(title);
    }

    private void initWebView() {
        ProgressWebView webViewContent = findViewById(R.id.webViewContent);
        webViewContent.setBackgroundColor(res.getColor(R.color.trans));
        WebSettings settings = webViewContent.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置可以支持变焦
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        // Pages are always loaded from the network, so each visit shows current content rather
        // than a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置WebView不使用默认浏览器
        webViewContent.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps all link navigation inside this
            // WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (fileName.length() > 0) {
            webViewContent.loadUrl("file:///android_asset/" + fileName);
        }
        else if (url.length() > 0) {
            webViewContent.loadUrl(url);
        }
        else {
            // Raw HTML is shown with an empty base URL and decoded as UTF-8.
            webViewContent.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
        }

        setEdgeColor(webViewContent);
    }

    public void setEdgeColor(ProgressWebView webView) {
        try {
            // Reads WebView's private glow fields by name. One EdgeEffect in the main color is
            // shared by the top and bottom edges. If a field is absent or not accessible, the
            // exception is printed and the default glow stays.
            Class webViewClass = Class.forName("android.webkit.WebView");
            Field topEdgeField = webViewClass.getDeclaredField("mEdgeGlowTop");// 顶部
            Field bottomEdgeField = webViewClass.getDeclaredField("mEdgeGlowBottom");// 底部
            topEdgeField.setAccessible(true);
            bottomEdgeField.setAccessible(true);
            EdgeEffect edgeEffect = new EdgeEffect(this);
            edgeEffect.setColor(res.getColor(R.color.mainColor));
            topEdgeField.set(webView, edgeEffect);
            bottomEdgeField.set(webView, edgeEffect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
