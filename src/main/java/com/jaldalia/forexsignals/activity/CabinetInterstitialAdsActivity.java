package com.jaldalia.forexsignals.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.R;

/**
 * Activity with cabinet app advertising
 */
public class CabinetInterstitialAdsActivity extends AppCompatActivity {

    private WebView mWebview;
    private String urlString;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.content_web_activity);

        Bundle extras = getIntent().getExtras();
        // A "url" extra is required. Without it, or with no extras at all, the activity is
        // finished and sets up no WebView.
        if (extras != null) {
            if (extras.containsKey("url"))
                urlString = extras.getString("url");
            else
                goFinish();
        } else {
            goFinish();
        }
        if (isFinishing()) return;

        initWebView();
    }

    /**
     * Start webview and load url
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        mWebview = findViewById(R.id.target_webview);
        // pauseTimers in destroyWebView pauses timers for every WebView in the process. This call
        // undoes a pause left by an earlier instance.
        mWebview.resumeTimers();

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Appends the package name to the default user agent, e.g. "...;
        // app:com.jaldalia.forexsignals". This lets the loaded page tell that the request comes
        // from the app.
        String newUA = webSettings.getUserAgentString() + "; app:" + getApplicationContext().getPackageName();
        webSettings.setUserAgentString(newUA);
        mWebview.setWebChromeClient(new WebChromeClient());
        // Loaded once the settings are in place, so the first request has scripts and the marker.
        mWebview.loadUrl(this.urlString);
    }

    @Override
    public void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }

    public void destroyWebView() {
        if (mWebview != null) {
            mWebview.clearHistory();

            // clears RAM cache; passing true also clears the disk cache
            mWebview.clearCache(true);

            // Loading a blank page ensures that the WebView isn't doing anything when it is released.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                mWebview.clearView();
            else
                mWebview.loadUrl("about:blank");
            mWebview.freeMemory();
            // This pause applies to all WebViews in the process, not only this one.
            mWebview.pauseTimers();
            mWebview.destroy();
            mWebview = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (!mWebview.canGoBack()) {
                goFinish();
                return true;
            } else {
                mWebview.goBack();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    /**
     * overridePendingTransition must follow finish so the fade replaces the default close
     * animation.
     */
    protected void goFinish() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
