/*
 * Shows the guide: an HTML string resource rendered in a WebView, plus a navigation drawer whose
 * six groups open other screens. prepareListData fills the header list and a header-to-empty-child
 * map, ExpandableListAdapter renders them, and the group click listener maps each position to an
 * action, so the header order there must match the switch cases. mDrawerLayout is assigned in
 * setupExpandableDrawer and used by the toolbar icon's click handler and by onResume, which closes
 * the drawer whenever the screen comes back into view.
 */
package com.jaldalia.forexsignals.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private ExpandableListView expListView;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    private WebView wvMainText;
    private Toolbar toolbar;
    private ImageView ivToolbarDrawer;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the chosen layout inflates with that theme.
        if (InAppProperties.getInstance().darkMode) {
            setTheme(R.style.AppTheme_DarkMode);
            setContentView(R.layout.activity_help_night);
        } else {
            setTheme(R.style.AppTheme_NoActionBar);
            setContentView(R.layout.activity_help_day);
        }

        Amplitude.getInstance().logEvent("help_link");

        wvMainText = findViewById(R.id.wv_main_text);
        ivToolbarDrawer = findViewById(R.id.toolbar_drawer_icon);

        toolbar = findViewById(R.id.main_toolbar);
        // The toolbar becomes the support action bar before setupExpandableDrawer builds the
        // ActionBarDrawerToggle with it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.guide));
        }

        setupColors();


        // mDrawerLayout is read only when the icon is tapped, by which time setupExpandableDrawer
        // below has assigned it.
        ivToolbarDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        setupExpandableDrawer();

        String htmlText = getResources().getString(R.string.help_activity_text);
        // A null base URL with UTF-8 encoding renders the string resource as standalone HTML.
        wvMainText.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closing here means that returning from a screen opened through the drawer shows the
        // guide with the drawer shut.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

    }


    private void setupColors() {
        if (!InAppProperties.getInstance().darkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons for the light theme
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            goFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes with a fade, the same animation used when the settings and apps screens are opened
     * from the drawer.
     */
    protected void goFinish() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void setupExpandableDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        expListView = findViewById(R.id.left_drawer);

        // The divider is one density-independent pixel rounded to whole pixels: density 2.0 gives
        // (int) 2.5 = 2 px, density 1.5 gives (int) 2.0 = 2 px.
        final int pxMargin = (int) (InAppProperties.getInstance().displayMetrixDensity + 0.5f);
        if (InAppProperties.getInstance().darkMode) {
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_night));
        } else {
            expListView.setDivider(AppCompatResources.getDrawable(this, R.drawable.ic_drawer_divider_day));
        }
        expListView.setDividerHeight(pxMargin);
        // The group indicator is removed because no group has child rows to expand.
        expListView.setGroupIndicator(null);
        expListView.setVerticalScrollBarEnabled(false);

        final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState aligns the toggle's icon with whether the drawer is currently open.
        mDrawerToggle.syncState();

        prepareListData(listDataHeader, listDataChild);

        // The header list and child map are filled before the adapter is created and attached.
        final ExpandableListAdapter drawerAdapter = new ExpandableListAdapter(HelpActivity.this, listDataHeader, listDataChild, ExpandableListAdapter.PAGE_GUIDE);
        expListView.setAdapter(drawerAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Positions follow the header order from prepareListData: 0 signals, 1 settings, 2
                // guide (this screen, so nothing happens), 3 invite, 4 our apps, 5 the privacy
                // policy in a browser; any other position does nothing.
                switch (groupPosition) {
                    case 0: {
                        Intent intent = new Intent(HelpActivity.this, MainActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(HelpActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    }
                    case 2: {
                        //Already opened
                        break;
                    }
                    case 3: {
                        // The invite is built only when there is a network connection, otherwise a
                        // toast is shown; its result is requested with MainActivity's
                        // REQUEST_INVITE code.
                        if (MainActivity.haveNetworkConnection(HelpActivity.this)) {

                            Amplitude.getInstance().logEvent("invite_link");

                            String title = HelpActivity.this.getString(R.string.invite_title);

                            Intent intent = new AppInviteInvitation.IntentBuilder(title)
                                    .setMessage(getString(R.string.invite_message))
                                    .setDeepLink(Uri.parse("https://invite.example/H3Ed"))
                                    .setCustomImage(Uri.parse("http://images.example/invite.png"))
                                    .setCallToActionText(getString(R.string.invite_call_to_action_text))
                                    .build();

                            startActivityForResult(intent, MainActivity.REQUEST_INVITE);

                            mDrawerLayout.closeDrawer(GravityCompat.START);

                        } else {
                            Toast.makeText(HelpActivity.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(HelpActivity.this, ActivityOurApps.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        break;
                    }
                    case 5: {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.broker.example/mobile-privacy-policy/"));
                        startActivity(intent);
                        break;
                    }

                    default: {
                        break;
                    }
                }

                // The drawer is closed after every click, including the no-op guide item;
                // returning false lets the list apply its default group click handling.
                mDrawerLayout.closeDrawer(GravityCompat.START);

                return false;
            }
        });
    }

    private void prepareListData(List<String> listDataHeader, Map<String, List<String>> listDataChildFiled) {
        // Drawer headers with empty child lists
        listDataHeader.add(getResources().getString(R.string.signals));
        listDataHeader.add(getResources().getString(R.string.settings));
        listDataHeader.add(getResources().getString(R.string.guide));
        listDataHeader.add(getResources().getString(R.string.invite_title));
        listDataHeader.add(getResources().getString(R.string.our_apps));
        listDataHeader.add(getResources().getString(R.string.privacy));

        // The map is keyed by header text, so two headers with identical translations would
        // collapse into one entry; get(0) to get(5) rely on the six adds above.
        listDataChildFiled.put(listDataHeader.get(0), new ArrayList<>());
        listDataChildFiled.put(listDataHeader.get(1), new ArrayList<>());
        listDataChildFiled.put(listDataHeader.get(2), new ArrayList<>());
        listDataChildFiled.put(listDataHeader.get(3), new ArrayList<>());
        listDataChildFiled.put(listDataHeader.get(4), new ArrayList<>());
        listDataChildFiled.put(listDataHeader.get(5), new ArrayList<>());
    }
}
