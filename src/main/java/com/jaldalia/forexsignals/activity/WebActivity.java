/*
 * Shows one web page in a WebView under a toolbar and lets the user step back through the page
 * history before the screen closes with a fade. onCreate takes the URL and a trade flag from the
 * launch extras or a stored preference. It then binds the views, sets up the toolbar, configures
 * the WebView and loads the page, and tints the toolbar last, because the tint needs the
 * navigation icon that the toolbar setup enables. Page callbacks show and hide the toolbar
 * progress bar, and a failed page load closes the screen with a toast.
 */
package com.jaldalia.forexsignals.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crash.FirebaseCrash;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.R;

public class WebActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private RelativeLayout mWebViewBox;
	private WebView mWebview;
	private ProgressBar mPB;
	/**
	 * The page to open, taken from the "url" extra or, for the trade widget, from the "url_widget"
	 * preference, which is an empty string when unset.
	 */
	private String urlString;
	/**
	 * True when opened from the trade widget or with the "trade" extra set; the toolbar up button
	 * then calls goFinish whatever the WebView history holds.
	 */
	private boolean buySellMode;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Every resource lookup in this activity goes through the context returned by
		// LocaleContextWrapper.wrap.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme has to be set before setContentView so the inflated layout uses its
		// attributes.
		if (InAppProperties.getInstance().darkMode) {
			setTheme(R.style.AppTheme_DarkMode);
		} else {
			setTheme(R.style.AppTheme_NoActionBar);
		}

		setContentView(R.layout.activity_web);

		Bundle bundle = getIntent().getExtras();

		// The "tradeWidget" flag takes priority over a "url" extra; "trade" defaults to false when
		// absent.
		if (bundle != null && bundle.getBoolean("tradeWidget", false)) {
			urlString = App.getPreferencesInstance().getString("url_widget", "");
			buySellMode = true;
		} else if (bundle != null && bundle.containsKey("url")) {
			urlString = bundle.getString("url");
			buySellMode = bundle.getBoolean("trade");
		} else {
			goFinish();
		}

		initElements();
		initToolbar();
		initWebView();

		setupColors();
	}

	/**
	 * getNavigationIcon must be non-null here, which relies on initToolbar having enabled the
	 * home-as-up button, so this runs last in onCreate.
	 */
	private void setupColors() {
		int dayBlue = getResources().getColor(R.color.pairs_bg_night);
		int darkModeToolbarText = getResources().getColor(R.color.dm_toolbar_text);

		if (InAppProperties.getInstance().darkMode) {
			toolbar.setBackgroundColor(dayBlue);
			toolbar.setTitleTextColor(darkModeToolbarText);
			toolbar.getNavigationIcon().setColorFilter(darkModeToolbarText, PorterDuff.Mode.SRC_ATOP);
			mPB.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
		} else {
			toolbar.getNavigationIcon().setColorFilter(dayBlue, PorterDuff.Mode.SRC_ATOP);

			// The light status bar flag exists only from API 23 (M).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	protected void initElements() {
		toolbar = findViewById(R.id.web_toolbar);
		mWebViewBox = findViewById(R.id.content_view_web);
		mWebview = findViewById(R.id.target_webview);
		mPB = findViewById(R.id.toolbar_progress_bar);
	}

	protected void initToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("");
		}
	}

	protected void initWebView() {
		mWebview.resumeTimers();

		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Appends "; app:" and the package name to the WebView's default user agent, so every
		// request from this screen carries it.
		String newUA= webSettings.getUserAgentString() + "; app:"+getApplicationContext().getPackageName();
		webSettings.setUserAgentString(newUA);

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("SD", "onReceivedError: code: " + errorCode + " desc: " + description + " failUrl: " + failingUrl);

				// Failed scripts and stylesheets are tolerated; any other failure closes the screen
				if (!failingUrl.toLowerCase().contains(".js".toLowerCase()) && !failingUrl.toLowerCase().contains(".css".toLowerCase())) {
					// Stopping and loading an empty page replaces the WebView's error page before
					// the toast and finish.
					view.stopLoading();
					view.loadData("", "text/html", "utf-8");

					Toast.makeText(WebActivity.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();

					goFinish();
				}

				// Reached for tolerated and fatal failures alike.
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// The newer callback reports failures of any resource on the page, not only the
				// main frame, so forwarding it here sends every failure through the one URL filter
				// above.
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					// mPB is set to null in onDestroy, so a callback that arrives after teardown
					// skips the update.
					if (mPB != null) {
						mPB.setVisibility(View.VISIBLE);
					}
				} catch (Exception ex) {
					FirebaseCrash.logcat(Log.ERROR, "progressBarVisibility", ex.getMessage());
					FirebaseCrash.report(ex);
				}
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					if (mPB != null) {
						mPB.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					FirebaseCrash.logcat(Log.ERROR, "progressBarVisibility", ex.getMessage());
					FirebaseCrash.report(ex);
				}
            }
        });
		// Loaded once the settings and the client are in place, so the first request has them.
		mWebview.loadUrl(urlString);
	}

	@Override
	public void onDestroy() {
		// mWebViewBox must stay set until after destroyWebView, which begins by emptying that
		// container.
		toolbar = null;
		mPB = null;

		destroyWebView();

		mWebViewBox = null;

		super.onDestroy();
	}

	public void destroyWebView() {
		// Detaches the WebView from its parent before it is destroyed.
		mWebViewBox.removeAllViews();
		if (null != mWebview) {
			mWebview.clearHistory();
			mWebview.clearCache(true);

			// Below API 18 clearView blanks the view; from API 18 on, loading about:blank does
			// this instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				mWebview.clearView();
			} else {
				mWebview.loadUrl("about:blank");
			}

			mWebview.freeMemory();
			// pauseTimers applies to all WebViews in the process, which is why initWebView calls
			// resumeTimers before loading.
			mWebview.pauseTimers();
			mWebview.destroy();
			mWebview = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:

				// In trade mode the screen finishes here, and execution still continues to the
				// history check below.
				if (buySellMode) {
					goFinish();
				}

				// With no history the screen closes and the event is consumed; otherwise it steps
				// back one page and the event still goes to super.
				if (!mWebview.canGoBack()) {
					goFinish();
					return true;
				} else {
					mWebview.goBack();
				}

				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and closes the screen, with the same fade as goFinish,
		// only when nothing is left to go back to.
		if (mWebview.canGoBack()) {
			mWebview.goBack();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

	protected void goFinish() {
		finish();
		// overridePendingTransition has to follow finish to replace the exit animation.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

}
