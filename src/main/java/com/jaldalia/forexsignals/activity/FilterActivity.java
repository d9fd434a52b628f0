/*
 * Shows a three-tab filter screen (currency pairs, periods, recommendations) whose single
 * RecyclerView is refilled through FilterAdapter each time a tab is picked. pickedTab is the
 * shared state: the tab click handlers set it, then setupTabs recolours the tab strip and
 * fillRecyclerView chooses which list and which adapter call to use. Reset and Select all rebuild
 * only the current tab. The OK button copies the adapter's selection lists into preferences and
 * into InAppProperties, and closes the screen only when none of its at-least-one checks fails;
 * otherwise it shows a toast and stays open.
 */
package com.jaldalia.forexsignals.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.adapters.FilterAdapter;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.FilterNameIdPair;

import java.util.ArrayList;

public class FilterActivity extends AppCompatActivity {

    private SearchView svSearchView;
    private RecyclerView recyclerView;
    private FilterAdapter mFilterAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvToolbarTitle;
    private TextView tvToolbarOk;
    private ImageView ivToolbarBackArrow;
    private Button btnReset;
    private Button btnSelectAll;
    private RelativeLayout activityLayout;

    private LinearLayout llTabLine;
    private LinearLayout llCurrenciesBox;
    private LinearLayout llPeriodsBox;
    private LinearLayout llRecommendationsBox;
    private View vCurrenciesUnderline;
    private View vPeriodsUnderline;
    private View vRecommendationsUnderline;
    private TextView tvTabCurrencies;
    private TextView tvTabPeriods;
    private TextView tvTabRecommendations;

    /**
     * Tab ids are compile-time constants, so they can serve as case labels in fillRecyclerView's
     * switch; TAB_PERIODS and TAB_RECOMMENDATIONS are also passed to FilterAdapter.addAll to say
     * which list is being shown.
     */
    private final int TAB_CURRENCIES = 0;
    private final int TAB_PERIODS = 1;
    private final int TAB_RECOMMENDATIONS = 2;
    /**
     * Starts on the currencies tab, which is why the first fillRecyclerView call shows pairs;
     * onBackPressed and the search box visibility both depend on this value.
     */
    private int pickedTab = TAB_CURRENCIES;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleContextWrapper before anything else uses it, so
        // every resource lookup in this activity goes through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The theme is set before setContentView so the chosen layout is inflated with that
        // theme's attributes; only the night layout's toolbar divider is hidden.
        if (InAppProperties.getInstance().darkMode) {
            setTheme(R.style.AppTheme_DarkMode);
            setContentView(R.layout.activity_filter_night);
            findViewById(R.id.divider_toolbar).setVisibility(View.GONE);
        } else {
            setTheme(R.style.AppTheme_NoActionBar);
            setContentView(R.layout.activity_filter_day);
        }

        Amplitude.getInstance().logEvent("filter_activity");

        svSearchView = findViewById(R.id.search_symbol);
        activityLayout = findViewById(R.id.filter_activity_layout);
        ivToolbarBackArrow = findViewById(R.id.toolbar_back_icon);
        tvToolbarOk = findViewById(R.id.tv_toolbar_ok_btn);
        tvToolbarTitle = findViewById(R.id.toolbar_title);
        btnReset = findViewById(R.id.btn_reset);
        btnSelectAll = findViewById(R.id.btn_select_all);

        recyclerView = findViewById(R.id.filters_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created empty and filled by fillRecyclerView below; setupColors runs only
        // after btnReset, btnSelectAll and the toolbar views have been looked up, because it
        // restyles them.
        mFilterAdapter = new FilterAdapter(this);
        recyclerView.setAdapter(mFilterAdapter);

        setupColors();

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first fill uses the currencies tab and does not touch the tab views, which are
        // looked up only afterwards.
        fillRecyclerView(false,false);

        llTabLine = findViewById(R.id.categories_line);
        llCurrenciesBox = findViewById(R.id.currencies_box);
        llPeriodsBox = findViewById(R.id.periods_box);
        llRecommendationsBox = findViewById(R.id.recommendations_box);
        vCurrenciesUnderline = findViewById(R.id.currencies_underline);
        vPeriodsUnderline = findViewById(R.id.periods_underline);
        vRecommendationsUnderline = findViewById(R.id.recommendations_underline);
        tvTabCurrencies = findViewById(R.id.tv_currencies);
        tvTabPeriods = findViewById(R.id.tv_periods);
        tvTabRecommendations = findViewById(R.id.tv_recommendations);
        // setupTabs reads every tab view found above, so it must stay after these lookups.
        setupTabs();

        // Each tab click sets pickedTab first, then setupTabs and fillRecyclerView read it; only
        // the currencies tab shows the search box, the other two show the toolbar title in its
        // place.
        llCurrenciesBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedTab = TAB_CURRENCIES;
                svSearchView.setVisibility(View.VISIBLE);
                tvToolbarTitle.setVisibility(View.GONE);
                setupTabs();
                fillRecyclerView(false,false);
            }
        });

        llPeriodsBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedTab = TAB_PERIODS;
                svSearchView.setVisibility(View.GONE);
                tvToolbarTitle.setVisibility(View.VISIBLE);
                setupTabs();
                fillRecyclerView(false,false);
            }
        });

        llRecommendationsBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedTab = TAB_RECOMMENDATIONS;
                svSearchView.setVisibility(View.GONE);
                tvToolbarTitle.setVisibility(View.VISIBLE);
                setupTabs();
                fillRecyclerView(false,false);
            }
        });

        // Reset and Select all rebuild only the tab currently shown and write nothing to
        // preferences; the new selection is saved only when OK is pressed. pairsRequiredUpdate is
        // still raised here, even if the screen is then left with the back arrow.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillRecyclerView(true,false);
                InAppProperties.getInstance().pairsRequiredUpdate = true;
            }
        });

        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillRecyclerView(false,true);
                InAppProperties.getInstance().pairsRequiredUpdate = true;
            }
        });

        tvToolbarOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needFinish starts true and any failed check turns it false. Each of the three
                // blocks saves on its own, so a valid list is still written to preferences and
                // InAppProperties even when another list blocks closing. The adapter's list object
                // itself is what InAppProperties receives.
                boolean needFinish = true;

                // A null list is skipped, leaving the stored value as it was.
                if (mFilterAdapter.excludedPairList != null) {
                    if (CacheManager.getInstance().cacheIsReady()) {
                        // Worked case: with 28 cached pair names and 28 excluded entries no pair
                        // would remain, so nothing is saved and the toast is shown; with 27
                        // excluded the list is saved. When the cache is not ready the count cannot
                        // be compared and the list is saved without this check.
                        if (CacheManager.getInstance().getAllPairsNames().size() != mFilterAdapter.excludedPairList.size()) {
                            App.getPreferencesInstance().put("ex_ps", PreferencesManager.buildStringFromArrayList(mFilterAdapter.excludedPairList));
                            InAppProperties.getInstance().excludedPairs = mFilterAdapter.excludedPairList;
                        } else {
                            //Do not save at least 1 pair must be picked
                            needFinish = false;
                        }
                    } else {
                        App.getPreferencesInstance().put("ex_ps", PreferencesManager.buildStringFromArrayList(mFilterAdapter.excludedPairList));
                        InAppProperties.getInstance().excludedPairs = mFilterAdapter.excludedPairList;
                    }
                }
                if (mFilterAdapter.enabledPeriods != null) {

                    if (mFilterAdapter.enabledPeriods.isEmpty()) {
                        //Do not save at least 1 period must be picked
                        needFinish = false;
                    } else {
                        App.getPreferencesInstance().put("fi_tf", PreferencesManager.buildStringFromFiltersArrayList(mFilterAdapter.enabledPeriods));
                        InAppProperties.getInstance().enabledPeriods = mFilterAdapter.enabledPeriods;
                    }

                }
                if (mFilterAdapter.enabledRecommendations != null) {
                    if (mFilterAdapter.enabledRecommendations.isEmpty()) {
                        //Do not save at least 1 recommendation must be picked
                        needFinish = false;
                    } else {
                        App.getPreferencesInstance().put("fi_rc", PreferencesManager.buildStringFromFiltersArrayList(mFilterAdapter.enabledRecommendations));
                        InAppProperties.getInstance().enabledRecommendations = mFilterAdapter.enabledRecommendations;
                    }

                }

                // The screen closes only when all checks passed; otherwise it stays open with the
                // at_least_one message so the user can pick more.
                if (needFinish) {
                    finish();
                } else {
                    Toast.makeText(FilterActivity.this, getResources().getString(R.string.at_least_one), Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivToolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish comes before overridePendingTransition so the slide animations apply to
                // this exit; the OK button closes without them.
                finish();
                overridePendingTransition(R.anim.slide_out_to_main, R.anim.slide_in_to_main);
            }
        });


        // Both submit and every keystroke call showSearchResult, so the list follows the text as
        // it is typed; returning false leaves the SearchView's default handling in place.
        svSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mFilterAdapter.showSearchResult(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // filter recycler view when text is changed
                mFilterAdapter.showSearchResult(s);
                return false;
            }
        });


    }

    /**
     * Recolours the three tab labels from pickedTab: the selected label is black in the day theme
     * and white in the dark theme, the others use the unselected colour. Underlines are shown only
     * for the selected tab in the day theme; in the dark theme the selected tab's underline is
     * left as it was and the others are hidden.
     */
    private void setupTabs() {
        int colorSelectedText = Color.BLACK;
        int colorUnselectedText = getResources().getColor(R.color.toolbar_day_blue);
        int tabLineBg = Color.WHITE;

        if (InAppProperties.getInstance().darkMode) {
            colorSelectedText = Color.WHITE;
            colorUnselectedText = getResources().getColor(R.color.filters_tab_picked_night);
            tabLineBg = getResources().getColor(R.color.filters_tab_line_bg_night);
        }

        llTabLine.setBackgroundColor(tabLineBg);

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

        if (pickedTab == TAB_RECOMMENDATIONS) {
            tvTabRecommendations.setTextColor(colorSelectedText);

            if (!InAppProperties.getInstance().darkMode) {
                vRecommendationsUnderline.setVisibility(View.VISIBLE);
            }
        } else {
            tvTabRecommendations.setTextColor(colorUnselectedText);
            vRecommendationsUnderline.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * reset takes precedence over selectAll when both are true. For currencies the one-argument
     * addAllWithPairs is the reset call and the two-argument form with an empty list is select
     * all; for periods and recommendations it is the reverse, the empty list going with reset.
     * With neither flag, plain addAll is used.
     */
    private void fillRecyclerView(boolean reset, boolean selectAll) {

        switch (pickedTab) {
            case TAB_CURRENCIES: {
                if (reset){
                    mFilterAdapter.addAllWithPairs(CacheManager.getInstance().getAllPairsNames());
                } else if (selectAll) {
                    mFilterAdapter.addAllWithPairs(CacheManager.getInstance().getAllPairsNames(), new ArrayList<String>());
                } else {
                    // Pair names are read from CacheManager on every fill, so the list reflects
                    // whatever the cache holds when the tab is picked.
                    mFilterAdapter.addAll(CacheManager.getInstance().getAllPairsNames());
                }
                break;
            }
            case TAB_PERIODS: {
                if (reset) {
                    mFilterAdapter.addAllWithPeriods(getPeriodsList(), new ArrayList<FilterNameIdPair>());
                } else if (selectAll) {
                    mFilterAdapter.addAllWithPeriods(getPeriodsList());
                } else{
                    mFilterAdapter.addAll(getPeriodsList(), TAB_PERIODS);
                }
                break;
            }
            case TAB_RECOMMENDATIONS: {
                if (reset) {
                    mFilterAdapter.addAllWithRecommendations(getRecommendationsList(), new ArrayList<FilterNameIdPair>());
                } else if (selectAll) {
                    mFilterAdapter.addAllWithRecommendations(getRecommendationsList());
                } else{
                    mFilterAdapter.addAll(getRecommendationsList(), TAB_RECOMMENDATIONS);
                }
            }

        }
    }

    /**
     * Both lists are rebuilt on every call by parsing a fixed comma-separated string through
     * PreferencesManager, so each tab switch gets fresh FilterNameIdPair lists; the recommendation
     * parse also takes this activity as context.
     */
    private ArrayList<FilterNameIdPair> getRecommendationsList() {
        return PreferencesManager.cutStringToFilterRecommendations(this, "2,1,0,-1,-2");
    }

    private ArrayList<FilterNameIdPair> getPeriodsList() {
        return PreferencesManager.cutStringToFilterPeriods("M1,M5,M15,M30,H1,H4,D1");
    }

    /**
     * The dark theme hides the gradient shadow and uses night drawables with white text; the day
     * theme uses a white background with blue accents. Either branch needs every view it restyles
     * to be found already.
     */
    private void setupColors() {
        int color = getResources().getColor(R.color.toolbar_day_blue);
        if (InAppProperties.getInstance().darkMode) {
            findViewById(R.id.gradient_shadow).setVisibility(View.GONE);
            activityLayout.setBackground(AppCompatResources.getDrawable(this, R.drawable.gradient_bg_night));
            btnReset.setTextColor(Color.WHITE);
            btnReset.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_settings_apply_btn_night));
            btnSelectAll.setTextColor(Color.WHITE);
            btnSelectAll.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_settings_apply_btn_night));
            ivToolbarBackArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_filter_back_arrow_night));
            tvToolbarOk.setTextColor(Color.WHITE);
            tvToolbarTitle.setTextColor(Color.WHITE);
            findViewById(R.id.btn_box).setBackground(AppCompatResources.getDrawable(FilterActivity.this,R.drawable.gradient_below_list_night));
        } else {
            activityLayout.setBackgroundColor(Color.WHITE);
            btnReset.setTextColor(getResources().getColor(R.color.toolbar_day_blue));
            btnReset.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_settings_apply_btn_day));
            btnSelectAll.setTextColor(getResources().getColor(R.color.toolbar_day_blue));
            btnSelectAll.setBackground(AppCompatResources.getDrawable(this, R.drawable.shape_settings_apply_btn_day));
            ivToolbarBackArrow.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_filter_back_arrow_day));
            tvToolbarOk.setTextColor(color);
            tvToolbarTitle.setTextColor(Color.BLACK);
            findViewById(R.id.btn_box).setBackground(AppCompatResources.getDrawable(FilterActivity.this,R.drawable.gradient_below_list_day));
            // The light status bar flag exists only from API 23 (M), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Dark status bar icons for the light theme
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up button finishes with the same slide animation as the toolbar back arrow.
            finish();
            overridePendingTransition(R.anim.slide_out_to_main, R.anim.slide_in_to_main);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for the given activity using the window token of its focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // On the currencies tab, Back first collapses an expanded search box and stays on the
        // screen; a second Back then finishes. The other tabs hide the search box, so Back closes
        // straight away.
        if (pickedTab == TAB_CURRENCIES && svSearchView != null && !svSearchView.isIconified()) {
            svSearchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

}
