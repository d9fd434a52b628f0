/*
 * Shows, for one currency symbol passed as the "symbol" intent extra, a table of indicator icons
 * with a time and a coloured recommendation for each of seven timeframes from M1 to D1. onCreate
 * picks a day or night theme and layout, then loads the symbol's entries from CacheManager and
 * finishes at once when there are none. When there are entries, setupUI binds the views, styles
 * them through setupColorMode and builds the navigation drawer. Every onResume closes the drawer
 * and calls setIndicatorsData, which fills or hides each timeframe row using isTimeframeEnabled
 * and hasSignal. The darkMode flag in InAppProperties is read again in several methods to choose
 * the resources for each mode.
 */
package com.jaldalia.forexsignals.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amplitude.api.Amplitude;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.adapters.ExpandableListAdapter;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.SignalObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are bound once in setupUI and then read by setupColorMode and by every later
 * setIndicatorsData call, so setupUI must run before either of them. onCreate ensures this by
 * calling finish instead of setupUI when there is no data, because a finished activity never
 * reaches onResume.
 */
public class IndicatorsActivity extends AppCompatActivity
{

	/**
	 * Entries for the current symbol as returned by CacheManager in onCreate; each carries a
	 * timeFrame string that is matched against "M1" through "D1". Once setupUI has run, this list
	 * is neither null nor empty, because onCreate finishes in that case. It is read by
	 * setIndicatorsData and hasSignal.
	 */
	private ArrayList<SignalObject> indicatorsData;
	/**
	 * Taken from the launching intent's "symbol" extra; it is used as the cache lookup key and
	 * shown as the title text.
	 */
	private String symbol;
	/**
	 * Per-timeframe row views: a label (m1 … d1), a time text (…Time) and a recommendation text.
	 * setupUI binds all of them. setupColorMode sets the colours of labels and times once, and
	 * setIndicatorsData fills the time and recommendation texts and toggles visibility on every
	 * resume.
	 */
	private TextView tvSymbolTitle, tvToolbarTitle, m1, m5, m15, m30, h1, h4, d1, m1Time, m5Time, m15Time,
			m30Time, h1Time, h4Time, d1Time,
			recommendationM1, recommendationM5, recommendationM15, recommendationM30, recommendationH1, recommendationH4, recommendationD1;
	/**
	 * setupColorMode swaps their images between day and night drawables, and setupUI gives them
	 * their click listeners.
	 */
	private ImageView ivToolbarBackArrow, ivToolbarFilter, ivToolbarDrawer;
	/**
	 * Root content box; its background is a gradient drawable in dark mode and a plain colour in
	 * day mode.
	 */
	private LinearLayout llActivityLayout;
	private Toolbar toolbar;
	/**
	 * Request code passed along with the invite intent started from drawer item 3.
	 */
	private static int REQUEST_INVITE;
	/**
	 * Assigned in setupExpandableDrawer; onResume checks it for null before closing the drawer.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * Drawer list that shows six group headers, each with an empty child list.
	 */
	private ExpandableListView expListView;
	/**
	 * Header titles in drawer order; the index of each title is the groupPosition that the click
	 * switch handles.
	 */
	private ArrayList<String> listDataHeader;
	/**
	 * Maps each header title to its empty child list; the adapter receives both this map and the
	 * header list.
	 */
	private HashMap<String, List<String>> listDataChild;

	/**
	 * The context returned by LocaleContextWrapper.wrap becomes the activity's base, so later
	 * resource lookups go through the wrapped context, such as the drawer titles, the invite texts
	 * and the toast message. This has to happen here because a base context can be attached only
	 * once, before onCreate.
	 */
	@Override
	protected void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the layout inflates against the chosen style.
		// Each mode has its own layout file, and the same ids are looked up in both modes, so any
		// id used later in this class must exist in both layouts; otherwise findViewById returns
		// null.
		if(InAppProperties.getInstance().darkMode)
		{
			setTheme(R.style.AppTheme_DarkMode);
			setContentView(R.layout.activity_indicators_night);
		}
		else
		{
			setTheme(R.style.AppTheme_NoActionBar);
			setContentView(R.layout.activity_indicators_day);
		}


		/***
		 * Log in what activity we are
		 */
		Amplitude.getInstance().logEvent("analytics_activity");


		// getStringExtra returns null when the extra is absent, and that null is passed on to
		// CacheManager unchanged.
		symbol = getIntent().getStringExtra("symbol");
		indicatorsData = CacheManager.getInstance().getSignalsByCurrency(symbol);

		// With no entries the activity finishes without building any UI. Android then destroys it
		// without calling onStart or onResume, so setIndicatorsData never runs against unbound
		// views.
		if(indicatorsData == null || indicatorsData.isEmpty())
			finish();
		else
			setupUI();
	}

	@Override
	protected void onResume()
	{
		// onResume runs after onCreate and again each time the user returns from a screen opened
		// here, such as the filter, settings or help screens. As a result, the table is rebuilt
		// from the current enabled periods on every return, and closing the drawer first means the
		// user comes back to the table instead of an open menu.
		super.onResume();

		if(mDrawerLayout != null)
			mDrawerLayout.closeDrawer(GravityCompat.START);

		setIndicatorsData();
	}

	/**
	 * Binds every view by id, sets the title, applies the colour mode, builds the drawer and
	 * attaches the toolbar listeners. Binding has to come first because both helpers dereference
	 * the fields assigned here.
	 */
	private void setupUI()
	{

		llActivityLayout = findViewById(R.id.signals_box);
		tvToolbarTitle = findViewById(R.id.toolbar_title);
		ivToolbarBackArrow = findViewById(R.id.custom_back_arrow);
		tvSymbolTitle = findViewById(R.id.symbol_title);
		ivToolbarFilter = findViewById(R.id.toolbar_filters);
		ivToolbarDrawer = findViewById(R.id.toolbar_drawer_icon);
		m1 = findViewById(R.id.m1);
		m5 = findViewById(R.id.m5);
		m15 = findViewById(R.id.m15);
		m30 = findViewById(R.id.m30);
		h1 = findViewById(R.id.h1);
		h4 = findViewById(R.id.h4);
		d1 = findViewById(R.id.d1);
		m1Time = findViewById(R.id.m1Time);
		m5Time = findViewById(R.id.m5Time);
		m15Time = findViewById(R.id.m15Time);
		m30Time = findViewById(R.id.m30Time);
		h1Time = findViewById(R.id.h1Time);
		h4Time = findViewById(R.id.h4Time);
		d1Time = findViewById(R.id.d1Time);
		recommendationM1 = findViewById(R.id.recommendation_m1);
		recommendationM5 = findViewById(R.id.recommendation_m5);
		recommendationM15 = findViewById(R.id.recommendation_m15);
		recommendationM30 = findViewById(R.id.recommendation_m30);
		recommendationH1 = findViewById(R.id.recommendation_h1);
		recommendationH4 = findViewById(R.id.recommendation_h4);
		recommendationD1 = findViewById(R.id.recommendation_d1);


		// The symbol is shown exactly as it arrived in the intent extra.
		tvSymbolTitle.setText(symbol);

		// Order matters here. setupColorMode reads the fields bound above, and
		// setupExpandableDrawer assigns mDrawerLayout, which the drawer-icon listener below uses
		// when tapped.
		setupColorMode();
		setupExpandableDrawer();

		// Opens FilterActivity on top of this screen without finishing it. When that screen
		// closes, onResume runs setIndicatorsData again, so the visible rows follow whatever
		// enabled periods exist at that moment. The transition override is called right after
		// startActivity so that it applies to this launch.
		ivToolbarFilter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent filterActivity = new Intent(IndicatorsActivity.this, FilterActivity.class);
				startActivity(filterActivity);
				overridePendingTransition(R.anim.slide_in_to_filters, R.anim.slide_out_to_filters);
			}
		});

		// overridePendingTransition is called right after finish so that its two animations apply
		// to this exit instead of the default one.
		ivToolbarBackArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_out_to_main, R.anim.slide_in_to_main);
			}
		});

		// mDrawerLayout is already set when this runs, because setupExpandableDrawer completed
		// earlier in setupUI before any tap could occur.
		ivToolbarDrawer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDrawerLayout.openDrawer(GravityCompat.START);
			}
		});
	}

	/**
	 * Styles the drawer list for the current mode, hooks an ActionBarDrawerToggle to the drawer,
	 * fills six header-only groups through prepareListData, and installs a click handler that
	 * routes each header to its destination by position.
	 */
	private void setupExpandableDrawer()
	{
		mDrawerLayout = findViewById(R.id.drawer_layout);

		// preparing list data
		listDataHeader = new ArrayList<>();
		// Both collections are created fresh here and filled by prepareListData before the adapter
		// is built, so the adapter sees all six headers from its first use.
		listDataChild = new HashMap<>();

		// get the listview
		expListView = findViewById(R.id.left_drawer);

		// The divider drawable follows the mode, the same way setupColorMode picks the other
		// drawables.
		if(InAppProperties.getInstance().darkMode)
		{
			expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_night));
		}
		else
		{
			expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_day));
		}

		// Converts 1 dp to whole pixels by rounding. For example, a density of 2.75 gives
		// (int)(3.25) = 3 px, and a density of 1.0 gives (int)(1.5) = 1 px. The density comes from
		// InAppProperties rather than from this activity's own display metrics.
		expListView.setDividerHeight((int)(InAppProperties.getInstance().displayMetrixDensity + 0.5f));
		// No group indicator is drawn; every group has an empty child list, so there is nothing to
		// expand.
		expListView.setGroupIndicator(null);
		expListView.setVerticalScrollBarEnabled(false);

		// app drawer
		final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this,
				mDrawerLayout,
				toolbar,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		// Registering the toggle lets it follow drawer slides. syncState then aligns its indicator
		// with the drawer's current open or closed state.
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();

		// prepare data
		prepareListData(listDataHeader, listDataChild);

		ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, ExpandableListAdapter.PAGE_SIGNALS);
		expListView.setAdapter(listAdapter);
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Positions 0 to 5 map one to one onto the header order in prepareListData, so
				// reordering either list means changing the other. A position with no case does
				// nothing here, but the drawer is still closed below.
				switch(groupPosition)
				{
					case 0: // 'signals'
						// Starts MainActivity on top of this screen without finishing this one and
						// without a transition override, unlike the settings, help and our-apps
						// entries.
						Intent mainActivity = new Intent(IndicatorsActivity.this, MainActivity.class);
						startActivity(mainActivity);
						break;
					case 1: // 'settings'
						Intent settingsActivity = new Intent(IndicatorsActivity.this, SettingsActivity.class);
						startActivity(settingsActivity);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						break;
					case 2: // 'help'
						Intent helpActivity = new Intent(IndicatorsActivity.this, HelpActivity.class);
						startActivity(helpActivity);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						break;
					case 3: // 'invites link gl'
						// The invite is built only when a network is reported. Otherwise the
						// connection_error string is shown in a short toast and nothing is
						// launched. The analytics event is logged only on the online path.
						if(haveNetworkConnection(IndicatorsActivity.this))
						{
							Amplitude.getInstance().logEvent("invite_link");

							String title = getString(R.string.invite_title);

							// The builder combines the localized title, message and call-to-action
							// strings with a deep link and an image URI. build() returns the
							// Intent that is then started for a result with REQUEST_INVITE.
							Intent intent = new AppInviteInvitation.IntentBuilder(title)
									.setMessage(getString(R.string.invite_message))
									.setDeepLink(Uri.parse("https://invite.example/link"))
									.setCustomImage(Uri.parse("http://i.imgur.com/KsUKSN0.png"))
									.setCallToActionText(getString(R.string.invite_call_to_action_text))
									.build();
							startActivityForResult(intent, REQUEST_INVITE);
						}
						else
							Toast.makeText(IndicatorsActivity.this, IndicatorsActivity.this.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
						break;
					case 4:
						// Position 4 matches the our_apps header and opens ActivityOurApps with
						// the same fade transition as settings and help.
						Intent ourAppsActivity = new Intent(IndicatorsActivity.this, ActivityOurApps.class);
						startActivity(ourAppsActivity);
						overridePendingTransition(R.anim.fadein, R.anim.fadeout);
						break;
					case 5:
						// Position 5 matches the privacy header. It sends a fixed web address with
						// ACTION_VIEW and leaves the choice of app to the system.
						Intent privacyPolicy = new Intent(Intent.ACTION_VIEW);
						privacyPolicy.setData(Uri.parse("https://www.broker.example/mobile-privacy-policy/"));
						startActivity(privacyPolicy);
						break;
				}

				// Every click closes the drawer, including positions with no case. Returning false
				// tells ExpandableListView that the click was not consumed, so its default group
				// handling still runs; since the child lists are empty, nothing expands.
				mDrawerLayout.closeDrawer(GravityCompat.START);
				return false;
			}
		});
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData(List<String> listDataHeader, Map<String, List<String>> listDataChild)
	{
		// Adding header data
		listDataHeader.add(getResources().getString(R.string.signals));
		// Titles are resolved through this activity's resources and so follow the locale of the
		// wrapped base context. The order of the six adds fixes the group positions that the click
		// switch in setupExpandableDrawer relies on.
		listDataHeader.add(getResources().getString(R.string.settings));
		listDataHeader.add(getResources().getString(R.string.guide));
		listDataHeader.add(getResources().getString(R.string.invite_title));
		listDataHeader.add(getResources().getString(R.string.our_apps));
		listDataHeader.add(getResources().getString(R.string.privacy));

		// Adding child data
		listDataChild.put(listDataHeader.get(0), new ArrayList<String>()); // 'signals'
		// Each header gets a new empty list, so every group has zero children. The keys are the
		// translated title strings: if two titles resolved to the same text, the later put would
		// replace the earlier entry and the map would hold fewer than six keys.
		listDataChild.put(listDataHeader.get(1), new ArrayList<String>()); // 'settings'
		listDataChild.put(listDataHeader.get(2), new ArrayList<String>()); // 'help'
		listDataChild.put(listDataHeader.get(3), new ArrayList<String>()); // 'invite link'
		listDataChild.put(listDataHeader.get(4), new ArrayList<String>()); // 'our apps'
		listDataChild.put(listDataHeader.get(5), new ArrayList<String>()); // 'privacy'


	}

	/**
	 * Applies mode-specific images, backgrounds and colours to the views bound in setupUI. Each
	 * branch picks timeColor and indicatorsTextColor, and the shared code after the if/else
	 * applies them to the titles, indicator name labels, timeframe labels and time texts. This
	 * runs once per creation; recommendation colours are set separately in setIndicatorsData.
	 */
	private void setupColorMode()
	{

		// Both locals are assigned in each branch of the if/else below and read only after it.
		int timeColor, indicatorsTextColor;

		if(InAppProperties.getInstance().darkMode)
		{

			// Dark mode uses white text, a time colour from resources, night icons and a gradient
			// background.
			timeColor = getResources().getColor(R.color.indicators_time_night);
			indicatorsTextColor = Color.WHITE;

			ivToolbarBackArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_filter_back_arrow_night));
			ivToolbarDrawer.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_drawer_night));
			ivToolbarFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_filter_night));

			llActivityLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.gradient_bg_night));

			// A single gradient Drawable object, loaded once here, becomes the background of all
			// twelve divider views, signals_divider_0 through signals_divider_11.
			Drawable gradientDivider = AppCompatResources.getDrawable(this, R.drawable.gradient_pairs_divider_night);
			findViewById(R.id.signals_divider_0).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_1).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_2).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_3).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_4).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_5).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_6).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_7).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_8).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_9).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_10).setBackground(gradientDivider);
			findViewById(R.id.signals_divider_11).setBackground(gradientDivider);
		}
		else
		{
			// Day mode uses black text, the day time colour, day icons and a flat background
			// colour.
			timeColor = getResources().getColor(R.color.indicators_time_day);
			indicatorsTextColor = Color.BLACK;

			// The status bar is made transparent first (API 21 and above). Then, on API 23 and
			// above, the light-status-bar flag makes the status icons draw dark over the light
			// background.
			changeStatusBarColor();

			ivToolbarBackArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_filter_back_arrow_day));
			ivToolbarDrawer.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_drawer_day));

			ivToolbarFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_toolbar_filter_day));

			llActivityLayout.setBackgroundColor(getResources().getColor(R.color.main_activity_bg_day));

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// setSystemUiVisibility sets the decor view's visibility flags to exactly this one
				// value.
				this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}

			// Day dividers use a plain colour resource instead of the night gradient drawable.
			int dividerColor = getResources().getColor(R.color.pairs_divider_day);
			findViewById(R.id.signals_divider_0).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_1).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_2).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_3).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_4).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_5).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_6).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_7).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_8).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_9).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_10).setBackgroundColor(dividerColor);
			findViewById(R.id.signals_divider_11).setBackgroundColor(dividerColor);
		}

		// From here on both modes share the same steps and differ only in the two colour values
		// chosen above.
		tvToolbarTitle.setTextColor(indicatorsTextColor);
		tvSymbolTitle.setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.ma10str)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.ma20str)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.ma50str)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.ma100str)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.macdstr)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.bbandsstr)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.ichimokustr)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.stochasticstr)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.williamsstr)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.zigzagstr)).setTextColor(indicatorsTextColor);
		((TextView)findViewById(R.id.recommendations)).setTextColor(indicatorsTextColor);

		m1.setTextColor(indicatorsTextColor);
		m5.setTextColor(indicatorsTextColor);
		m15.setTextColor(indicatorsTextColor);
		m30.setTextColor(indicatorsTextColor);
		h1.setTextColor(indicatorsTextColor);
		h4.setTextColor(indicatorsTextColor);
		d1.setTextColor(indicatorsTextColor);

		// Time texts use the separate timeColor instead of the main text colour, which sets them
		// apart from the labels.
		m1Time.setTextColor(timeColor);
		m5Time.setTextColor(timeColor);
		m15Time.setTextColor(timeColor);
		m30Time.setTextColor(timeColor);
		h1Time.setTextColor(timeColor);
		h4Time.setTextColor(timeColor);
		d1Time.setTextColor(timeColor);
	}

	/**
	 * On API 21 and above, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to
	 * take effect; the bar is then made transparent so the layout's background shows behind it.
	 * Below API 21 nothing changes. Only the day branch of setupColorMode calls this.
	 */
	private void changeStatusBarColor()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Fills and shows the row of each enabled timeframe that has an entry and hides the rest.
	 * Rows are set to VISIBLE as well as GONE on every call, because a row hidden on an earlier
	 * resume must reappear once its timeframe is enabled again.
	 */
	private void setIndicatorsData()
	{

		// suffix selects the drawable variant: a field value v becomes the drawable name
		// signals_v_n in dark mode or signals_v_d in day mode. indicatorsTextColor is the colour
		// used for recommendations that are neither buy nor sell. Both values are recomputed from
		// darkMode on every call.
		String suffix;
		int indicatorsTextColor;

		// set indicators suffix for lighter or darker colors
		if(InAppProperties.getInstance().darkMode)
		{
			suffix = "_n";
			indicatorsTextColor = Color.WHITE;

		}
		else
		{
			suffix = "_d";
			indicatorsTextColor = Color.BLACK;
		}

		// so is shared by all seven rows. A row is filled only when an entry matches its
		// timeframe; without one it is hidden like a disabled timeframe.
		SignalObject so = new SignalObject();

		// Because hasSignal uses the same equals test as the search loop, the loop below is
		// certain to find an M1 entry. so therefore never stays the blank object created above.
		if(isTimeframeEnabled("M1") && hasSignal("M1"))
		{

			// The first entry whose timeFrame matches wins, and the loop breaks there; any later
			// entries with the same timeFrame are ignored.
			for(int i = 0; i < indicatorsData.size(); i++)
			{
				if(indicatorsData.get(i).timeFrame.equals("M1"))
				{
					so = indicatorsData.get(i);
					break;
				}
			}

			// The entry's time string is shown exactly as stored.
			m1Time.setText(so.time);

			// getIdentifier takes the full "package:type/name" form here, so its type and package
			// arguments are null; it returns 0 when no drawable has that name. The view ids follow
			// the pattern of indicator name plus timeframe, such as ma10m1, ma20m1 and so on up to
			// zigzagm1, with one icon per indicator field.
			int resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma10 + suffix, null, null);
			ImageView indicatorIcon = findViewById(R.id.ma10m1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma20 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma20m1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma50 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma50m1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma100 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma100m1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.macd + suffix, null, null);
			indicatorIcon = findViewById(R.id.macdm1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.bbands + suffix, null, null);
			indicatorIcon = findViewById(R.id.bbandsm1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ichimoku + suffix, null, null);
			indicatorIcon = findViewById(R.id.ichimokum1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.stochastic + suffix, null, null);
			indicatorIcon = findViewById(R.id.stochasticm1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.williams + suffix, null, null);
			indicatorIcon = findViewById(R.id.williamsm1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.zigzag + suffix, null, null);
			indicatorIcon = findViewById(R.id.zigzagm1);
			indicatorIcon.setImageResource(resID);


			// The text comes from translatedRecommendation, while the colour comes from the
			// recommendation value. SELL or SELL_ACTIVE selects recom_red, BUY or BUY_ACTIVE
			// selects recom_green, and anything else gets indicatorsTextColor, which is white in
			// dark mode and black in day mode.
			recommendationM1.setText(so.translatedRecommendation);
			if(so.recommendation == SignalObject.SELL || so.recommendation == SignalObject.SELL_ACTIVE)
				recommendationM1.setTextColor(this.getResources().getColor(R.color.recom_red));
			else if(so.recommendation == SignalObject.BUY || so.recommendation == SignalObject.BUY_ACTIVE)
				recommendationM1.setTextColor(this.getResources().getColor(R.color.recom_green));
			else
				recommendationM1.setTextColor(indicatorsTextColor);

			// Thirteen views make up a row: ten indicator icons, the label, the time and the
			// recommendation. The else branch hides the same thirteen, so adding a view to a row
			// means adding it to both lists, and to the matching lists in all six other rows.
			findViewById(R.id.ma10m1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma20m1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma50m1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma100m1).setVisibility(View.VISIBLE);
			findViewById(R.id.macdm1).setVisibility(View.VISIBLE);
			findViewById(R.id.bbandsm1).setVisibility(View.VISIBLE);
			findViewById(R.id.ichimokum1).setVisibility(View.VISIBLE);
			findViewById(R.id.stochasticm1).setVisibility(View.VISIBLE);
			findViewById(R.id.williamsm1).setVisibility(View.VISIBLE);
			findViewById(R.id.zigzagm1).setVisibility(View.VISIBLE);
			findViewById(R.id.m1).setVisibility(View.VISIBLE);
			m1Time.setVisibility(View.VISIBLE);
			recommendationM1.setVisibility(View.VISIBLE);

		}
		else
		{
			// GONE, unlike INVISIBLE, removes these views from the layout as well as from sight.
			// Setting VISIBLE in the branch above is what brings them back on a later resume.
			findViewById(R.id.ma10m1).setVisibility(View.GONE);
			findViewById(R.id.ma20m1).setVisibility(View.GONE);
			findViewById(R.id.ma50m1).setVisibility(View.GONE);
			findViewById(R.id.ma100m1).setVisibility(View.GONE);
			findViewById(R.id.macdm1).setVisibility(View.GONE);
			findViewById(R.id.bbandsm1).setVisibility(View.GONE);
			findViewById(R.id.ichimokum1).setVisibility(View.GONE);
			findViewById(R.id.stochasticm1).setVisibility(View.GONE);
			findViewById(R.id.williamsm1).setVisibility(View.GONE);
			findViewById(R.id.zigzagm1).setVisibility(View.GONE);
			findViewById(R.id.m1).setVisibility(View.GONE);
			m1Time.setVisibility(View.GONE);
			recommendationM1.setVisibility(View.GONE);
		}

		// Same steps as the M1 row.
		if(isTimeframeEnabled("M5") && hasSignal("M5"))
		{

			// On entry, so may still hold the M1 entry. It is replaced here because
			// hasSignal("M5") guarantees a match, so the M5 row never shows M1 data.
			for(int i = 0; i < indicatorsData.size(); i++)
			{
				if(indicatorsData.get(i).timeFrame.equals("M5"))
				{
					so = indicatorsData.get(i);
					break;
				}
			}

			// From here the M5 row uses only m5Time, recommendationM5 and ids ending in m5; a
			// copied row that keeps an m1 id would overwrite the M1 row.
			m5Time.setText(so.time);


			int resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma10 + suffix, null, null);
			ImageView indicatorIcon = findViewById(R.id.ma10m5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma20 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma20m5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma50 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma50m5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma100 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma100m5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.macd + suffix, null, null);
			indicatorIcon = findViewById(R.id.macdm5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.bbands + suffix, null, null);
			indicatorIcon = findViewById(R.id.bbandsm5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ichimoku + suffix, null, null);
			indicatorIcon = findViewById(R.id.ichimokum5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.stochastic + suffix, null, null);
			indicatorIcon = findViewById(R.id.stochasticm5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.williams + suffix, null, null);
			indicatorIcon = findViewById(R.id.williamsm5);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.zigzag + suffix, null, null);
			indicatorIcon = findViewById(R.id.zigzagm5);
			indicatorIcon.setImageResource(resID);


			recommendationM5.setText(so.translatedRecommendation);
			if(so.recommendation == SignalObject.SELL || so.recommendation == SignalObject.SELL_ACTIVE)
				recommendationM5.setTextColor(this.getResources().getColor(R.color.recom_red));
			else if(so.recommendation == SignalObject.BUY || so.recommendation == SignalObject.BUY_ACTIVE)
				recommendationM5.setTextColor(this.getResources().getColor(R.color.recom_green));
			else
				recommendationM5.setTextColor(indicatorsTextColor);

			findViewById(R.id.ma10m5).setVisibility(View.VISIBLE);
			findViewById(R.id.ma20m5).setVisibility(View.VISIBLE);
			findViewById(R.id.ma50m5).setVisibility(View.VISIBLE);
			findViewById(R.id.ma100m5).setVisibility(View.VISIBLE);
			findViewById(R.id.macdm5).setVisibility(View.VISIBLE);
			findViewById(R.id.bbandsm5).setVisibility(View.VISIBLE);
			findViewById(R.id.ichimokum5).setVisibility(View.VISIBLE);
			findViewById(R.id.stochasticm5).setVisibility(View.VISIBLE);
			findViewById(R.id.williamsm5).setVisibility(View.VISIBLE);
			findViewById(R.id.zigzagm5).setVisibility(View.VISIBLE);
			findViewById(R.id.m5).setVisibility(View.VISIBLE);
			m5Time.setVisibility(View.VISIBLE);
			recommendationM5.setVisibility(View.VISIBLE);

		}
		else
		{
			findViewById(R.id.ma10m5).setVisibility(View.GONE);
			findViewById(R.id.ma20m5).setVisibility(View.GONE);
			findViewById(R.id.ma50m5).setVisibility(View.GONE);
			findViewById(R.id.ma100m5).setVisibility(View.GONE);
			findViewById(R.id.macdm5).setVisibility(View.GONE);
			findViewById(R.id.bbandsm5).setVisibility(View.GONE);
			findViewById(R.id.ichimokum5).setVisibility(View.GONE);
			findViewById(R.id.stochasticm5).setVisibility(View.GONE);
			findViewById(R.id.williamsm5).setVisibility(View.GONE);
			findViewById(R.id.zigzagm5).setVisibility(View.GONE);
			findViewById(R.id.m5).setVisibility(View.GONE);
			m5Time.setVisibility(View.GONE);
			recommendationM5.setVisibility(View.GONE);
		}

		// Same steps for M15.
		if(isTimeframeEnabled("M15") && hasSignal("M15"))
		{

			// Each row searches the whole list from the start, so the order of entries in
			// indicatorsData does not affect which row gets which entry.
			for(int i = 0; i < indicatorsData.size(); i++)
			{
				if(indicatorsData.get(i).timeFrame.equals("M15"))
				{
					so = indicatorsData.get(i);
					break;
				}
			}

			m15Time.setText(so.time);


			int resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma10 + suffix, null, null);
			ImageView indicatorIcon = findViewById(R.id.ma10m15);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma20 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma20m15);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma50 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma50m15);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma100 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma100m15);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.macd + suffix, null, null);
			indicatorIcon = findViewById(R.id.macdm15);
			indicatorIcon.setImageResource(resID);
			// This is the same name construction as the single-line calls above; only the line
			// wrapping differs.
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.bbands + suffix,
							null, null);
			indicatorIcon = findViewById(R.id.bbandsm15);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ichimoku + suffix
							, null, null);
			indicatorIcon = findViewById(R.id.ichimokum15);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.stochastic + suffix
							, null, null);
			indicatorIcon = findViewById(R.id.stochasticm15);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources()
							.getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.williams + suffix, null, null);
			indicatorIcon = findViewById(R.id.williamsm15);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.zigzag + suffix, null
							, null);
			indicatorIcon = findViewById(R.id.zigzagm15);
			indicatorIcon.setImageResource(resID);


			recommendationM15.setText(so.translatedRecommendation);
			if(so.recommendation == SignalObject.SELL || so.recommendation == SignalObject.SELL_ACTIVE)
				recommendationM15.setTextColor(this.getResources().getColor(R.color.recom_red));
			else if(so.recommendation == SignalObject.BUY || so.recommendation == SignalObject.BUY_ACTIVE)
				recommendationM15.setTextColor(this.getResources().getColor(R.color.recom_green));
			else
				recommendationM15.setTextColor(indicatorsTextColor);

			findViewById(R.id.ma10m15).setVisibility(View.VISIBLE);
			findViewById(R.id.ma20m15).setVisibility(View.VISIBLE);
			findViewById(R.id.ma50m15).setVisibility(View.VISIBLE);
			findViewById(R.id.ma100m15).setVisibility(View.VISIBLE);
			findViewById(R.id.macdm15).setVisibility(View.VISIBLE);
			findViewById(R.id.bbandsm15).setVisibility(View.VISIBLE);
			findViewById(R.id.ichimokum15).setVisibility(View.VISIBLE);
			findViewById(R.id.stochasticm15).setVisibility(View.VISIBLE);
			findViewById(R.id.williamsm15).setVisibility(View.VISIBLE);
			findViewById(R.id.zigzagm15).setVisibility(View.VISIBLE);
			findViewById(R.id.m15).setVisibility(View.VISIBLE);
			m15Time.setVisibility(View.VISIBLE);
			recommendationM15.setVisibility(View.VISIBLE);

		}
		else
		{
			findViewById(R.id.ma10m15).setVisibility(View.GONE);
			findViewById(R.id.ma20m15).setVisibility(View.GONE);
			findViewById(R.id.ma50m15).setVisibility(View.GONE);
			findViewById(R.id.ma100m15).setVisibility(View.GONE);
			findViewById(R.id.macdm15).setVisibility(View.GONE);
			findViewById(R.id.bbandsm15).setVisibility(View.GONE);
			findViewById(R.id.ichimokum15).setVisibility(View.GONE);
			findViewById(R.id.stochasticm15).setVisibility(View.GONE);
			findViewById(R.id.williamsm15).setVisibility(View.GONE);
			findViewById(R.id.zigzagm15).setVisibility(View.GONE);
			findViewById(R.id.m15).setVisibility(View.GONE);
			m15Time.setVisibility(View.GONE);
			recommendationM15.setVisibility(View.GONE);
		}

		// Same steps for M30.
		if(isTimeframeEnabled("M30") && hasSignal("M30"))
		{

			// Both parts of the condition must hold. For example, if M30 is enabled but the data
			// holds only H1 and D1 entries, this row is hidden, exactly as if M30 were disabled.
			for(int i = 0; i < indicatorsData.size(); i++)
			{
				if(indicatorsData.get(i).timeFrame.equals("M30"))
				{
					so = indicatorsData.get(i);
					break;
				}
			}

			m30Time.setText(so.time);


			int resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma10 + suffix, null, null);
			ImageView indicatorIcon = findViewById(R.id.ma10m30);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma20 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma20m30);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma50 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma50m30);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma100 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma100m30);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.macd + suffix, null, null);
			indicatorIcon = findViewById(R.id.macdm30);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.bbands + suffix,
							null, null);
			indicatorIcon = findViewById(R.id.bbandsm30);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ichimoku + suffix
							, null, null);
			indicatorIcon = findViewById(R.id.ichimokum30);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.stochastic + suffix
							, null, null);
			indicatorIcon = findViewById(R.id.stochasticm30);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources()
							.getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.williams + suffix, null, null);
			indicatorIcon = findViewById(R.id.williamsm30);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.zigzag + suffix, null
							, null);
			indicatorIcon = findViewById(R.id.zigzagm30);
			indicatorIcon.setImageResource(resID);


			recommendationM30.setText(so.translatedRecommendation);
			// M30 uses the same colour rule as the other rows: red for the two sell values, green
			// for the two buy values, and the mode text colour otherwise.
			if(so.recommendation == SignalObject.SELL || so.recommendation == SignalObject.SELL_ACTIVE)
				recommendationM30.setTextColor(this.getResources().getColor(R.color.recom_red));
			else if(so.recommendation == SignalObject.BUY || so.recommendation == SignalObject.BUY_ACTIVE)
				recommendationM30.setTextColor(this.getResources().getColor(R.color.recom_green));
			else
				recommendationM30.setTextColor(indicatorsTextColor);


			findViewById(R.id.ma10m30).setVisibility(View.VISIBLE);
			findViewById(R.id.ma20m30).setVisibility(View.VISIBLE);
			findViewById(R.id.ma50m30).setVisibility(View.VISIBLE);
			findViewById(R.id.ma100m30).setVisibility(View.VISIBLE);
			findViewById(R.id.macdm30).setVisibility(View.VISIBLE);
			findViewById(R.id.bbandsm30).setVisibility(View.VISIBLE);
			findViewById(R.id.ichimokum30).setVisibility(View.VISIBLE);
			findViewById(R.id.stochasticm30).setVisibility(View.VISIBLE);
			findViewById(R.id.williamsm30).setVisibility(View.VISIBLE);
			findViewById(R.id.zigzagm30).setVisibility(View.VISIBLE);
			findViewById(R.id.m30).setVisibility(View.VISIBLE);
			m30Time.setVisibility(View.VISIBLE);
			recommendationM30.setVisibility(View.VISIBLE);

		}
		else
		{
			findViewById(R.id.ma10m30).setVisibility(View.GONE);
			findViewById(R.id.ma20m30).setVisibility(View.GONE);
			findViewById(R.id.ma50m30).setVisibility(View.GONE);
			findViewById(R.id.ma100m30).setVisibility(View.GONE);
			findViewById(R.id.macdm30).setVisibility(View.GONE);
			findViewById(R.id.bbandsm30).setVisibility(View.GONE);
			findViewById(R.id.ichimokum30).setVisibility(View.GONE);
			findViewById(R.id.stochasticm30).setVisibility(View.GONE);
			findViewById(R.id.williamsm30).setVisibility(View.GONE);
			findViewById(R.id.zigzagm30).setVisibility(View.GONE);
			findViewById(R.id.m30).setVisibility(View.GONE);
			m30Time.setVisibility(View.GONE);
			recommendationM30.setVisibility(View.GONE);
		}

		// Same steps for H1.
		if(isTimeframeEnabled("H1") && hasSignal("H1"))
		{

			// As in every row, the H1 entry found here replaces whatever so held from the previous
			// enabled row.
			for(int i = 0; i < indicatorsData.size(); i++)
			{
				if(indicatorsData.get(i).timeFrame.equals("H1"))
				{
					so = indicatorsData.get(i);
					break;
				}
			}

			h1Time.setText(so.time);


			int resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma10 + suffix, null, null);
			ImageView indicatorIcon = findViewById(R.id.ma10h1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma20 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma20h1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma50 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma50h1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma100 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma100h1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.macd + suffix, null, null);
			indicatorIcon = findViewById(R.id.macdh1);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.bbands + suffix,
							null, null);
			indicatorIcon = findViewById(R.id.bbandsh1);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources()
							.getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ichimoku + suffix, null, null);
			indicatorIcon = findViewById(R.id.ichimokuh1);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.stochastic + suffix
							, null, null);
			indicatorIcon = findViewById(R.id.stochastich1);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources()
							.getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.williams + suffix, null, null);
			indicatorIcon = findViewById(R.id.williamsh1);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.zigzag + suffix, null
							, null);
			indicatorIcon = findViewById(R.id.zigzagh1);
			indicatorIcon.setImageResource(resID);


			// A recommendation value outside the four buy and sell constants still shows its
			// translated text, in the mode's plain text colour.
			recommendationH1.setText(so.translatedRecommendation);
			if(so.recommendation == SignalObject.SELL || so.recommendation == SignalObject.SELL_ACTIVE)
				recommendationH1.setTextColor(this.getResources().getColor(R.color.recom_red));
			else if(so.recommendation == SignalObject.BUY || so.recommendation == SignalObject.BUY_ACTIVE)
				recommendationH1.setTextColor(this.getResources().getColor(R.color.recom_green));
			else
				recommendationH1.setTextColor(indicatorsTextColor);

			findViewById(R.id.ma10h1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma20h1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma50h1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma100h1).setVisibility(View.VISIBLE);
			findViewById(R.id.macdh1).setVisibility(View.VISIBLE);
			findViewById(R.id.bbandsh1).setVisibility(View.VISIBLE);
			findViewById(R.id.ichimokuh1).setVisibility(View.VISIBLE);
			findViewById(R.id.stochastich1).setVisibility(View.VISIBLE);
			findViewById(R.id.williamsh1).setVisibility(View.VISIBLE);
			findViewById(R.id.zigzagh1).setVisibility(View.VISIBLE);
			findViewById(R.id.h1).setVisibility(View.VISIBLE);
			h1Time.setVisibility(View.VISIBLE);
			recommendationH1.setVisibility(View.VISIBLE);

		}
		else
		{
			findViewById(R.id.ma10h1).setVisibility(View.GONE);
			findViewById(R.id.ma20h1).setVisibility(View.GONE);
			findViewById(R.id.ma50h1).setVisibility(View.GONE);
			findViewById(R.id.ma100h1).setVisibility(View.GONE);
			findViewById(R.id.macdh1).setVisibility(View.GONE);
			findViewById(R.id.bbandsh1).setVisibility(View.GONE);
			findViewById(R.id.ichimokuh1).setVisibility(View.GONE);
			findViewById(R.id.stochastich1).setVisibility(View.GONE);
			findViewById(R.id.williamsh1).setVisibility(View.GONE);
			findViewById(R.id.zigzagh1).setVisibility(View.GONE);
			findViewById(R.id.h1).setVisibility(View.GONE);
			h1Time.setVisibility(View.GONE);
			recommendationH1.setVisibility(View.GONE);
		}

		// Same steps for H4.
		if(isTimeframeEnabled("H4") && hasSignal("H4"))
		{

			// When H4 is disabled, the scan never runs, because && evaluates hasSignal only after
			// isTimeframeEnabled returns true.
			for(int i = 0; i < indicatorsData.size(); i++)
			{
				if(indicatorsData.get(i).timeFrame.equals("H4"))
				{
					so = indicatorsData.get(i);
					break;
				}
			}

			h4Time.setText(so.time);


			int resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma10 + suffix, null, null);
			ImageView indicatorIcon = findViewById(R.id.ma10h4);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma20 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma20h4);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma50 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma50h4);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma100 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma100h4);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.macd + suffix, null, null);
			indicatorIcon = findViewById(R.id.macdh4);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.bbands + suffix,
							null, null);
			indicatorIcon = findViewById(R.id.bbandsh4);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ichimoku + suffix,
							null, null);
			indicatorIcon = findViewById(R.id.ichimokuh4);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.stochastic + suffix
							, null, null);
			indicatorIcon = findViewById(R.id.stochastich4);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.williams + suffix,
							null, null);
			indicatorIcon = findViewById(R.id.williamsh4);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.zigzag + suffix, null
							, null);
			indicatorIcon = findViewById(R.id.zigzagh4);
			indicatorIcon.setImageResource(resID);


			recommendationH4.setText(so.translatedRecommendation);
			if(so.recommendation == SignalObject.SELL || so.recommendation == SignalObject.SELL_ACTIVE)
				recommendationH4.setTextColor(this.getResources().getColor(R.color.recom_red));
			else if(so.recommendation == SignalObject.BUY || so.recommendation == SignalObject.BUY_ACTIVE)
				recommendationH4.setTextColor(this.getResources().getColor(R.color.recom_green));
			else
				recommendationH4.setTextColor(indicatorsTextColor);


			findViewById(R.id.ma10h4).setVisibility(View.VISIBLE);
			findViewById(R.id.ma20h4).setVisibility(View.VISIBLE);
			findViewById(R.id.ma50h4).setVisibility(View.VISIBLE);
			findViewById(R.id.ma100h4).setVisibility(View.VISIBLE);
			findViewById(R.id.macdh4).setVisibility(View.VISIBLE);
			findViewById(R.id.bbandsh4).setVisibility(View.VISIBLE);
			findViewById(R.id.ichimokuh4).setVisibility(View.VISIBLE);
			findViewById(R.id.stochastich4).setVisibility(View.VISIBLE);
			findViewById(R.id.williamsh4).setVisibility(View.VISIBLE);
			findViewById(R.id.zigzagh4).setVisibility(View.VISIBLE);
			findViewById(R.id.h4).setVisibility(View.VISIBLE);
			h4Time.setVisibility(View.VISIBLE);
			recommendationH4.setVisibility(View.VISIBLE);

		}
		else
		{
			findViewById(R.id.ma10h4).setVisibility(View.GONE);
			findViewById(R.id.ma20h4).setVisibility(View.GONE);
			findViewById(R.id.ma50h4).setVisibility(View.GONE);
			findViewById(R.id.ma100h4).setVisibility(View.GONE);
			findViewById(R.id.macdh4).setVisibility(View.GONE);
			findViewById(R.id.bbandsh4).setVisibility(View.GONE);
			findViewById(R.id.ichimokuh4).setVisibility(View.GONE);
			findViewById(R.id.stochastich4).setVisibility(View.GONE);
			findViewById(R.id.williamsh4).setVisibility(View.GONE);
			findViewById(R.id.zigzagh4).setVisibility(View.GONE);
			findViewById(R.id.h4).setVisibility(View.GONE);
			h4Time.setVisibility(View.GONE);
			recommendationH4.setVisibility(View.GONE);
		}

		// Same steps for D1.
		if(isTimeframeEnabled("D1") && hasSignal("D1"))
		{

			// D1 is the last row. so is a local of this call, so nothing carries over to the next
			// resume.
			for(int i = 0; i < indicatorsData.size(); i++)
			{
				if(indicatorsData.get(i).timeFrame.equals("D1"))
				{
					so = indicatorsData.get(i);
					break;
				}
			}

			d1Time.setText(so.time);


			int resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma10 + suffix, null, null);
			ImageView indicatorIcon = findViewById(R.id.ma10d1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma20 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma20d1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma50 + suffix, null, null);
			indicatorIcon = findViewById(R.id.ma50d1);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ma100 + suffix, null,
							null);
			indicatorIcon = findViewById(R.id.ma100d1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.macd + suffix, null, null);
			indicatorIcon = findViewById(R.id.macdd1);
			indicatorIcon.setImageResource(resID);
			resID =
					this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.bbands + suffix, null,
							null);
			indicatorIcon = findViewById(R.id.bbandsd1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.ichimoku + suffix,
					null, null);
			indicatorIcon = findViewById(R.id.ichimokud1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.stochastic + suffix,
					null, null);
			indicatorIcon = findViewById(R.id.stochasticd1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.williams + suffix,
					null, null);
			indicatorIcon = findViewById(R.id.williamsd1);
			indicatorIcon.setImageResource(resID);
			resID = this.getResources().getIdentifier("com.jaldalia.forexsignals:drawable/signals_" + so.zigzag + suffix, null
					, null);
			indicatorIcon = findViewById(R.id.zigzagd1);
			indicatorIcon.setImageResource(resID);

			// The D1 recommendation follows the same text and colour steps as the six rows above
			// it.
			recommendationD1.setText(so.translatedRecommendation);
			if(so.recommendation == SignalObject.SELL || so.recommendation == SignalObject.SELL_ACTIVE)
				recommendationD1.setTextColor(this.getResources().getColor(R.color.recom_red));
			else if(so.recommendation == SignalObject.BUY || so.recommendation == SignalObject.BUY_ACTIVE)
				recommendationD1.setTextColor(this.getResources().getColor(R.color.recom_green));
			else
				recommendationD1.setTextColor(indicatorsTextColor);

			findViewById(R.id.ma10d1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma20d1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma50d1).setVisibility(View.VISIBLE);
			findViewById(R.id.ma100d1).setVisibility(View.VISIBLE);
			findViewById(R.id.macdd1).setVisibility(View.VISIBLE);
			findViewById(R.id.bbandsd1).setVisibility(View.VISIBLE);
			findViewById(R.id.ichimokud1).setVisibility(View.VISIBLE);
			findViewById(R.id.stochasticd1).setVisibility(View.VISIBLE);
			findViewById(R.id.williamsd1).setVisibility(View.VISIBLE);
			findViewById(R.id.zigzagd1).setVisibility(View.VISIBLE);
			findViewById(R.id.d1).setVisibility(View.VISIBLE);
			d1Time.setVisibility(View.VISIBLE);
			recommendationD1.setVisibility(View.VISIBLE);

		}
		else
		{
			findViewById(R.id.ma10d1).setVisibility(View.GONE);
			findViewById(R.id.ma20d1).setVisibility(View.GONE);
			findViewById(R.id.ma50d1).setVisibility(View.GONE);
			findViewById(R.id.ma100d1).setVisibility(View.GONE);
			findViewById(R.id.macdd1).setVisibility(View.GONE);
			findViewById(R.id.bbandsd1).setVisibility(View.GONE);
			findViewById(R.id.ichimokud1).setVisibility(View.GONE);
			findViewById(R.id.stochasticd1).setVisibility(View.GONE);
			findViewById(R.id.williamsd1).setVisibility(View.GONE);
			findViewById(R.id.zigzagd1).setVisibility(View.GONE);
			findViewById(R.id.d1).setVisibility(View.GONE);
			d1Time.setVisibility(View.GONE);
			recommendationD1.setVisibility(View.GONE);
		}

	}

	/**
	 * Public and static, so it can be called with any Context. It returns true whenever
	 * ConnectivityManager reports an active network and false when it reports none; it does not
	 * ask whether that network is connected. Only the drawer's invite item uses it.
	 */
	public static boolean haveNetworkConnection(Context c)
	{
		ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm.getActiveNetworkInfo() != null)
			return true;
		else
			return false;
	}

	/**
	 * True when indicatorsData holds an entry for frame.
	 */
	private boolean hasSignal(String frame)
	{
		// Stops at the first entry whose timeFrame equals frame; the comparison is exact and
		// case-sensitive. This is the same test the search loops in setIndicatorsData use, which
		// is what lets those loops rely on finding a match.
		for(int i = 0; i < indicatorsData.size(); i++)
		{
			if(indicatorsData.get(i).timeFrame.equals(frame))
				return true;
		}
		return false;
	}

	private boolean isTimeframeEnabled(String frame)
	{

		// Reads the shared enabledPeriods list from InAppProperties on every call, so changes made
		// by other screens show up at the next setIndicatorsData. A frame is enabled when any
		// element's id equals it exactly; an empty list makes every row hidden.
		for(int i = 0; i < InAppProperties.getInstance().enabledPeriods.size(); i++)
		{
			if(InAppProperties.getInstance().enabledPeriods.get(i).id.equals(frame))
			{
				return true;
			}
		}

		return false;
	}
}
