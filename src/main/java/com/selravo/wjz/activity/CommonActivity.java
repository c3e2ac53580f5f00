package com.selravo.wjz.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.fragment.StatisticsFragment;
import com.selravo.wjz.mvp.presenter.jsbridge.JsBridgeBase;
import com.selravo.wjz.mvp.presenter.jsbridge.WebViewJsBridge;
import com.selravo.wjz.op.nav.UrlNavigator;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.unite.UniteBillFragment;
import com.selravo.wjz.ui.view.X5WebView;

/**
 * The screen that other screens open by extras. It hosts the fragment of its "fragment_type"
 * extra (3 the joint report, 4 statistics), given the extras as arguments and styling the
 * navigation bar; else it shows the page of its "URL" extra in the app's web view, with the
 * page's title in the navigation bar and the share bridge open to the page's JavaScript.
 */
@Router(value = {"statusAnalysis", "familyUnion", "notice", "baoxiaoStatistics", "bankCard", "outputBill"},
        intParams = {"fragment_type", "sub_fragment_type", "presenter_type"}, booleanParams = "is_show_back_menu")
public class CommonActivity extends Base {

    private BaseFragment fragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (getIntent().getIntExtra("fragment_type", 0)) {
            case 3:
                fragment = new UniteBillFragment();
                break;
            case 4:
                fragment = new StatisticsFragment();
                break;
        }
        if (fragment != null) {
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNow();
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setLeftIcon(R.drawable.abc_ic_ab_back_material);
        if (fragment != null) {
            fragment.setupToolbar(style, type);
        }
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        return fragment != null && fragment.onItemSelectListener(itemId) || super.onItemSelectListener(itemId);
    }

    @Override
    protected void initAfterDecorViewPost() {
        if (fragment != null) {
            updateNavigationBarStyle(getNavigationBar(), 0);
            getNavigationBar().apply();
        }
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            X5WebView webView = (X5WebView) findViewById(R.id.wv_content);
            JsBridgeBase bridge = new WebViewJsBridge(null, webView);
            webView.addJavascriptInterface(bridge, bridge.getName());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String link) {
                    // The app's own page links open their screens; web links stay in the page.
                    return UrlNavigator.isKnownPage(link)
                            && new UrlNavigator(CommonActivity.this).handleUrl(false, link);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    getNavigationBar().setTitle(view.getTitle());
                }
            });
            webView.loadUrl(url);
        }
    }
}
