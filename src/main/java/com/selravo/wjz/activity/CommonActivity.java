package com.selravo.wjz.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * The screen that other screens open by extras. So far it shows the page of its "URL" extra, with
 * the page's title in the navigation bar.
 */
public class CommonActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setLeftIcon(R.drawable.abc_ic_ab_back_material);
    }

    @Override
    protected void initAfterDecorViewPost() {
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            WebView webView = (WebView) findViewById(R.id.wv_content);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    getNavigationBar().setTitle(view.getTitle());
                }
            });
            webView.loadUrl(url);
        }
    }
}
