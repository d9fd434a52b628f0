/*
 * Configures the home-screen app widget. The user flips the widget's day/night theme, browses a
 * currencies list or a periods list in a two-tab RecyclerView, and taps Apply to hand the widget
 * id back to the host and request a widget refresh. The result is RESULT_CANCELED from the start
 * and becomes RESULT_OK only through Apply. Currency names load off the main thread, trying the
 * cache, then the network, then a built-in list. They reach the adapter only if the currencies tab
 * is still picked, and the widget id comes from the launch extras checked against the last stored
 * id.
 */
package com.jaldalia.forexsignals.activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.ContentManager;
import com.jaldalia.forexsignals.HttpManager;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.adapters.WidgetFilterAdapter;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.GetUrlDataObject;
import com.jaldalia.forexsignals.objects.SignalObject;
import com.jaldalia.forexsignals.widget.MyJobWorkService;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetConfigureActivity extends Activity {

	/**
	 * Starts at INVALID_APPWIDGET_ID (0) and is resolved near the end of onCreate; Apply returns
	 * this value in its result.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	private RelativeLayout activityLayout;
	private TextView tvToolbarOk;
	private TextView tvToolbarTitle;
	private TextView tvThemeValue;
	private Button btnApply;
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private WidgetFilterAdapter mScrollAdapter;
	private LinearLayout llTabLine;
	private LinearLayout llCurrenciesBox;
	private LinearLayout llPeriodsBox;
	private View vCurrenciesUnderline;
	private View vPeriodsUnderline;
	private TextView tvTabCurrencies;
	private TextView tvTabPeriods;
	private ProgressBar pbPairsLoading;

	/**
	 * Final ints with constant initializers, so they can serve as switch labels; they are also
	 * passed to the adapter to say which kind of list it holds.
	 */
	private final int TAB_CURRENCIES = 0;
	private final int TAB_PERIODS = 1;
	/**
	 * Read by fillRecyclerView, setupTabs and the worker's UI callback to know which list is
	 * shown.
	 */
	private int pickedTab = TAB_CURRENCIES;

	JobScheduler jobScheduler;
	JobInfo job;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	public JobInfo getJobInfo() {
		ComponentName componentName = new ComponentName(getApplicationContext(), MyJobWorkService.class);
		// Job id 0 runs MyJobWorkService on any network; the period 10 * 60 * 1000 ms is 600000
		// ms, ten minutes.
		JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		builder.setPeriodic(10 * 60 * 1000);
		return builder.build();
	}

	/**
	 * Called only on API 26 (O) and later, where NotificationChannel exists; creating a channel
	 * whose id already exists does not add a second one, so this can run on each Apply.
	 */
	private void createChannel() {
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationChannel notificationChannel =
				new NotificationChannel(MyJobWorkService.CHANNEL_ID, "Widget", NotificationManager.IMPORTANCE_LOW);
		notificationChannel.setDescription("Widget updating");
		notificationChannel.enableLights(true);
		notificationChannel.setShowBadge(true);

		notificationManager.createNotificationChannel(notificationChannel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferencesManager prefs = new PreferencesManager(this);
		prefs.setMultithreadedDefaults();

		// The activity theme follows the "dark" preference, while setupColors and setupTabs read
		// InAppProperties.darkMode.
		boolean nightMode = App.getPreferencesInstance().getBoolean("dark", false);

		if (nightMode) {
			setTheme(R.style.AppTheme_DarkMode);
		} else {
			setTheme(R.style.AppTheme_NoActionBar);
		}

		// Set before anything can close the screen, so backing out, the toolbar OK text or an
		// invalid id all give the host a cancelled configuration, and the app widget framework
		// then does not add the widget.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.activity_configure_widget);

		activityLayout = findViewById(R.id.widget_configure_layout);

		tvToolbarTitle = findViewById(R.id.widget_configure_toolbar_title);
		tvToolbarOk = findViewById(R.id.widget_configure_toolbar_ok_btn);
		tvThemeValue = findViewById(R.id.widget_theme_value);
		btnApply = findViewById(R.id.widget_configure_btn_apply);

		recyclerView = findViewById(R.id.widget_configure_recycler_view);

		linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		mScrollAdapter = new WidgetFilterAdapter(this);
		recyclerView.setAdapter(mScrollAdapter);

		// Uses the views bound just above, so it has to stay after those findViewById calls.
		setupColors();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// Starts the first load for the default currencies tab; this needs only the adapter bound
		// above.
		fillRecyclerView();

		llTabLine = findViewById(R.id.widget_configure_categories_line);
		llCurrenciesBox = findViewById(R.id.widget_configure_currencies_box);
		llPeriodsBox = findViewById(R.id.widget_configure_periods_box);

		vCurrenciesUnderline = findViewById(R.id.widget_configure_currencies_underline);
		vPeriodsUnderline = findViewById(R.id.widget_configure_periods_underline);

		tvTabCurrencies = findViewById(R.id.widget_configure_tv_currencies);
		tvTabPeriods = findViewById(R.id.widget_configure_tv_periods);

		pbPairsLoading = findViewById(R.id.pb_pairs_loading);

		if (nightMode) {
			tvThemeValue.setTextColor(Color.WHITE);
			((TextView)findViewById(R.id.widget_theme_title)).setTextColor(Color.WHITE);
		} else {
			tvThemeValue.setTextColor(ContextCompat.getColor(this, R.color.settings_widget_dark_text));
			((TextView)findViewById(R.id.widget_theme_title)).setTextColor(ContextCompat.getColor(this, R.color.settings_widget_dark_text));
		}

		// "wdg_theme" holds the widget's own theme, separate from the app's dark mode; true shows
		// the night label.
		if (App.getPreferencesInstance().getBoolean("wdg_theme", false)) {
			tvThemeValue.setText(getString(R.string.night));
		} else {
			tvThemeValue.setText(getString(R.string.day));
		}

		findViewById(R.id.widget_theme_box).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips and stores the preference at once, so the change is kept even if
				// the screen is later cancelled; for example, a stored false becomes true and the
				// label reads night.
				boolean isDark = !App.getPreferencesInstance().getBoolean("wdg_theme", false);
				App.getPreferencesInstance().put("wdg_theme", isDark);

				if (isDark) {
					tvThemeValue.setText(getString(R.string.night));
				} else {
					tvThemeValue.setText(getString(R.string.day));
				}
			}
		});

		// Styles the tab bar for the initial pick, the currencies tab.
		setupTabs();

		llCurrenciesBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tabs restyles the tab bar and reloads the list for the new tab.
				pickedTab = TAB_CURRENCIES;
				setupTabs();
				fillRecyclerView();
			}
		});

		llPeriodsBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickedTab = TAB_PERIODS;
				setupTabs();
				fillRecyclerView();
			}
		});

		btnApply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				App.getPreferencesInstance().put("wp_id", 0);

				final Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

				// finish only schedules the close, so the update request below still runs.
				setResult(RESULT_OK, resultValue);
				finish();

				// Before API 26 an "AUTO_UPDATE" broadcast requests the refresh; from API 26 the
				// request is a JobWorkItem with "update_widget" set to "update", enqueued for the
				// job from getJobInfo after the channel with MyJobWorkService.CHANNEL_ID exists.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					Intent updateWidgetIntent = new Intent("AUTO_UPDATE");
					sendBroadcast(updateWidgetIntent);
				} else {
					createChannel();

					jobScheduler = getSystemService(JobScheduler.class);
					job = getJobInfo();

					Intent work = new Intent();
					work.putExtra("update_widget", "update");

					JobWorkItem jobWorkItem = new JobWorkItem(work);
					jobScheduler.enqueue(job, jobWorkItem);
				}
			}
		});

		tvToolbarOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes without setting RESULT_OK, so the host sees the cancelled result set
				// earlier.
				finish();
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// Keep the highest widget id seen so far
		int prevId = App.getPreferencesInstance().getInt("app_widget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
		// For example, stored 12 and extra 7 gives 12 and writes nothing, while stored 12 and
		// extra 15 stores and uses 15; no extras and nothing stored leave both at 0.
		if (prevId > mAppWidgetId) {
			mAppWidgetId = prevId;
		} else {
			App.getPreferencesInstance().put("app_widget_id", mAppWidgetId);
		}

		// Reached when the resolved id is still 0, so the RESULT_CANCELED set earlier stands.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}


	private void setupTabs() {
		int colorUnselectedText;
		int colorSelectedText;
		int tabsLineColor;

		if (InAppProperties.getInstance().darkMode) {
			colorSelectedText = Color.WHITE;
			colorUnselectedText = getResources().getColor(R.color.filters_tab_picked_night);
			tabsLineColor = getResources().getColor(R.color.filters_tab_line_bg_night);
		} else {
			colorSelectedText = Color.BLACK;
			colorUnselectedText = getResources().getColor(R.color.toolbar_day_blue);
			tabsLineColor = Color.WHITE;
		}

		// The tab bar background is white in day mode and a night color otherwise.
		llTabLine.setBackgroundColor(tabsLineColor);

		// The picked tab gets colorSelectedText and the other gets colorUnselectedText. Underlines are
		// shown only in day mode; in dark mode this method only ever hides them.
		if (pickedTab == TAB_CURRENCIES) {
			tvTabCurrencies.setTextColor(colorSelectedText);
			if (!InAppProperties.getInstance().darkMode) {
				vCurrenciesUnderline.setVisibility(View.VISIBLE);
			}
		} else {
			tvTabCurrencies.setTextColor(colorUnselectedText);
			vCurrenciesUnderline.setVisibility(View.INVISIBLE);
		}

		if (pickedTab == TAB_PERIODS) {
			tvTabPeriods.setTextColor(colorSelectedText);
			if (!InAppProperties.getInstance().darkMode) {
				vPeriodsUnderline.setVisibility(View.VISIBLE);
			}
		} else {
			tvTabPeriods.setTextColor(colorUnselectedText);
			vPeriodsUnderline.setVisibility(View.INVISIBLE);
		}
	}

	private void fillRecyclerView() {
		// Currencies may need the network, so they load on a new thread and reach the adapter
		// through runOnUiThread; the fixed periods list goes to the adapter directly on the UI
		// thread.
		switch (pickedTab) {
			case TAB_CURRENCIES:
				new Thread(new Runnable() {
					@Override
					public void run() {
						final ArrayList<String> pairsList = getAllPairNames();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The periods tab may have been picked while the names loaded.
								if (pickedTab == TAB_CURRENCIES)
									mScrollAdapter.addAll(pairsList, TAB_CURRENCIES);
							}
						});
					}
				}).start();

				break;
			case TAB_PERIODS:
				// addAll receives the tab constant along with the list.
				mScrollAdapter.addAll(getPeriodsList(), TAB_PERIODS);
				break;
		}

	}

	// Runs on a worker thread: falls back to loading signals, then to a built-in list
	private ArrayList<String> getAllPairNames() {
		// A null from the cache means no pair names are cached; the network path fills the cache
		// from freshly parsed signals and asks it again.
		ArrayList<String> list = CacheManager.getInstance().getAllPairsNames();
		if (list == null) {
			try {
				// Without an active network the cache stays empty and the built-in list is used.
				if (haveNetworkConnection(this)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// This method runs on a worker thread, so view changes are posted to
							// the UI thread.
							pbPairsLoading.setVisibility(View.VISIBLE);
						}
					});
					HttpManager httpManager = new HttpManager();
					GetUrlDataObject signals = httpManager.getSignals();
					ArrayList<SignalObject> signalsList = new ContentManager().parseSignalsListByXml(signals.data, this);
					CacheManager.getInstance().put(signalsList);

					list = CacheManager.getInstance().getAllPairsNames();
				}
			} catch (Exception e) {
				// A failure while fetching or parsing is printed and dropped, which leaves list
				// null for the fallback below.
				e.printStackTrace();
			} finally {
				// The spinner is hidden whether the fetch succeeded, threw or was skipped for lack
				// of a network.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pbPairsLoading.setVisibility(View.GONE);
					}
				});
			}

			// With this fallback the method never returns null.
			if (list == null) {
				list = manuallyGeneratePairs();
			}
		}

		return list;
	}

	private ArrayList<String> getPeriodsList() {
		// Builds a new list from the five labels on each call.
		return new ArrayList<>(Arrays.asList("M15", "M30", "H1", "H4", "D1"));
	}


	private void setupColors() {

		// Read once for the toolbar OK text; btnApply reads the same color again below.
		int dayBlue = getResources().getColor(R.color.toolbar_day_blue);

		if (InAppProperties.getInstance().darkMode) {
			activityLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.gradient_bg_night));
			btnApply.setTextColor(Color.WHITE);
			btnApply.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_settings_apply_btn_night));
			tvToolbarOk.setTextColor(Color.WHITE);
			tvToolbarTitle.setTextColor(Color.WHITE);
			findViewById(R.id.btn_box).setBackground(AppCompatResources.getDrawable(this, R.drawable.gradient_below_list_night));
		} else {
			activityLayout.setBackgroundColor(Color.WHITE);
			btnApply.setTextColor(getResources().getColor(R.color.toolbar_day_blue));
			btnApply.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_filters_reset_btn_day));
			tvToolbarOk.setTextColor(dayBlue);
			tvToolbarTitle.setTextColor(Color.BLACK);
			findViewById(R.id.btn_box).setBackground(AppCompatResources.getDrawable(this, R.drawable.gradient_below_list_day));

			// Light status bar icons need API 23 (M).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	private boolean isFiltersEmpty() {
		// True when InAppProperties holds no excluded pairs.
		return InAppProperties.getInstance().excludedPairs.size() == 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up button closes the screen with the result still cancelled.
			case android.R.id.home:

				finish();

				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	public static boolean haveNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		// True whenever an active network exists; it does not check isConnected or whether the
		// network actually reaches anything.
		return cm.getActiveNetworkInfo() != null;
	}

	/**
	 * Built-in fallback names, used only when neither the cache nor the network supplies any,
	 * returned in the order written.
	 */
	private ArrayList<String> manuallyGeneratePairs() {
		String[] pairsArray = new String[]{
				"BWM",
				"HUGO BOSS AG",
				"VOLKSWAGEN AG",
				"ADIDAS AG",
				"VISA INC.",
				"ALIBABA GROUP",
				"BOEING CO.",
				"TESLA INC.",
				"GOOGLE INC.",
				"FACEBOOK INC.",
				"APPLE INC.",
				"HK50",
				"NED25",
				"SWISS20",
				"IBEX35",
				"NI225",
				"USCRUDE",
				"ASX200",
				"NQ",
				"CAC",
				"YM(DOW JONES)",
				"SPX",
				"SX5E",
				"FDAX",
				"FTSE",
				"BRENT",
				"SILVER",
				"GOLD",
				"BTC/USD",
				"ZEC/USD",
				"ZEC/BTC",
				"XAI/USD",
				"XRP/USD",
				"XMR/USD",
				"LTC/USD",
				"LTC/BTC",
				"ETH/LTC",
				"ETC/USD",
				"ETC/BTC",
				"DSH/USD",
				"DSH/BTC",
				"BCH/USD",
				"BCH/ETH",
				"BCH/BTC",
				"ETH/BTC",
				"ETH/USD",
				"XPD/USD",
				"XPT/USD",
				"USD/ILS",
				"GBP/NOK",
				"USD/ZAR",
				"USD/CZK",
				"USD/CNH",
				"GBP/ZAR",
				"GBP/CHF",
				"EUR/RUR",
				"EUR/CHF",
				"EUR/CAD",
				"CHF/JPY",
				"CAD/CHF",
				"CAD/JPY",
				"GBP/DKK",
				"GBP/CAD",
				"EUR/NZD",
				"NZD/JPY",
				"EUR/AUD",
				"AUD/CHF",
				"AUD/CAD",
				"GBP/NZD",
				"BTC/USD",
				"AUD/NZD",
				"USD/SEK",
				"GBP/SEK",
				"GBP/AUD",
				"USD/SGD",
				"USD/RUR",
				"USD/PLN",
				"USD/NOK",
				"USD/MXN",
				"USD/HUF",
				"USD/DKK",
				"EUR/PLN",
				"GBP/TRY",
				"EUR/TRY",
				"USD/TRY",
				"AUD/JPY",
				"GBP/JPY",
				"EUR/JPY",
				"EUR/GBP",
				"NZD/USD",
				"USD/CAD",
				"USD/CHF",
				"USD/JPY",
				"AUD/USD",
				"GBP/USD",
				"EUR/USD",
				"#SNGS",
				"#VTBR",
				"#RTKM",
				"#ROSN",
				"#LKOH",
				"#GMKN",
				"#GAZP",
				"#CHMF",
				"#SIBN",
				"#PLZL",
				"#ROLO",
				"#MVID",
				"#UPRO",
				"#RUALR",
				"#PHOR",
				"#POLY",
				"#YNDX",
				"#URKA",
				"#MFON",
				"#AFKS",
				"#NLMK",
				"#TATNP",
				"#BANEP",
				"#SNGSP",
				"#SBERP",
				"#MAGN",
				"#RSTI",
				"#FEES",
				"#HYDR",
				"#RASP",
				"#IRAO",
				"#NVTK",
				"#TRNFP",
				"#MOEX",
				"#TATN",
				"#MTSS",
				"#AFLT",
				"#MGNT",
				"#BANE"
		};
		// Arrays.asList is fixed-size, so wrapping it in an ArrayList gives the caller a resizable
		// list.
		return new ArrayList<>(Arrays.asList(pairsArray));
	}
}
