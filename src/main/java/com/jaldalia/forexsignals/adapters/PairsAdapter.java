/*
 * Feeds a RecyclerView with currency-pair rows, optionally headed by a promo cell, and filters
 * them by substring search. Until addAll runs, the shown list is null and the adapter reports no
 * rows. addAll picks the theme colours, copies the input into the shown list and a backup list,
 * and, when the promo flag is on, puts a blank PairObject at index 0 of both. showSearchResult
 * rebuilds the shown list from the backup, getItemViewType picks promo or pair layout per
 * position, and onBindViewHolder fills and wires the view. Pair taps open the indicators screen or
 * ask MainActivity to reload; recommendation taps go to the cabinet app, an external link or a
 * dialog.
 */
package com.jaldalia.forexsignals.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.Helper;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.activity.IndicatorsActivity;
import com.jaldalia.forexsignals.activity.MainActivity;
import com.jaldalia.forexsignals.activity.WebActivity;
import com.jaldalia.forexsignals.cacheManagers.CacheManager;
import com.jaldalia.forexsignals.objects.PairObject;
import com.jaldalia.forexsignals.objects.SignalObject;

import java.util.ArrayList;

public class PairsAdapter extends RecyclerView.Adapter<PairsAdapter.TGViewHolder> {

    /**
     * Type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final static int VIEW_TYPE_PAIR = 0;
    private final static int VIEW_TYPE_CABINET_ADS = 2;

    /**
     * Used for resources, inflation and starting activities; the click handlers cast it to
     * MainActivity, so those paths need it to be that activity.
     */
    private Context context;

    /**
     * Chosen in addAll from the dark-mode flag and applied on every bind; both stay 0 until addAll
     * runs.
     */
    private int textColor;
    private int subtextColor;

    /**
     * pairsList is what the RecyclerView shows; searchBackupList keeps the full set, promo
     * placeholder included when enabled, and every search rebuilds pairsList from it.
     */
    private ArrayList<PairObject> pairsList;
    private ArrayList<PairObject> searchBackupList;

    public PairsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole data set; both lists are new ArrayList copies, so later changes to the
     * caller's list do not reach the adapter.
     */
    public void addAll(ArrayList<PairObject> pairsList) {
        try {
            if (InAppProperties.getInstance().darkMode) {
                textColor = context.getResources().getColor(R.color.text_color_night);
                subtextColor = context.getResources().getColor(R.color.subtextNightTheme);
            } else {
                textColor = context.getResources().getColor(R.color.text_color_day);
                subtextColor = context.getResources().getColor(R.color.subtextDayTheme);
            }
        } catch (Exception e) {
            if (InAppProperties.getInstance().darkMode) {
                textColor = Color.WHITE;
            } else {
                textColor = Color.BLACK;
            }
        }
        this.pairsList = new ArrayList<>(pairsList);
        searchBackupList = new ArrayList<>(pairsList);
        // With the promo flag set, insertArrayList at index 0 turns [EUR/USD, GBP/USD] into
        // [blank, EUR/USD, GBP/USD]; an empty input stays empty, so no promo row appears then.
        if (InAppProperties.getInstance().displayCabinetPromoInList) {
            PairObject cabinetAdPair = new PairObject();
            // The blank placeholder at the head of both lists is the promo row; a search leaves
            // it out and a cleared search brings it back from the backup.
            searchBackupList = insertArrayList(cabinetAdPair, pairsList, 0);
            this.pairsList = new ArrayList<>(searchBackupList);
        }
        // A full refresh, since both the rows and their view types may have changed.
        notifyDataSetChanged();
    }

    /**
     * Matches the lowercased term as a substring of each lowercased pair name, e.g. "usd" keeps
     * EUR/USD and USD/JPY; the promo placeholder has a null pair, so a non-blank search drops it,
     * while a blank term restores the whole backup. Does nothing before addAll or when the backup
     * is empty.
     */
    public void showSearchResult(String searchTerm) {
        if (searchBackupList != null && !searchBackupList.isEmpty()) {
            // The copy keeps pairsList and searchBackupList from ever pointing at one list object,
            // so the clear() on the next line and on later searches cannot empty the backup.
            ArrayList<PairObject> backup = new ArrayList<>(searchBackupList);
            pairsList.clear();

            if (searchTerm.trim().isEmpty()) {
                pairsList = backup;
            } else {
                ArrayList<PairObject> result = new ArrayList<>();
                String text = searchTerm.toLowerCase();
                for (PairObject pair : backup) {
                    if (pair.pair != null && pair.pair.toLowerCase().contains(text)) {
                        result.add(pair);
                    }
                }
                pairsList = result;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Zero while pairsList is null, which keeps the RecyclerView from binding before addAll.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (pairsList != null) count = pairsList.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the promo cell when the flag is on and the placeholder sits there, so a
        // search that filters the placeholder out renders its first match as a pair.
        if (InAppProperties.getInstance().displayCabinetPromoInList && position == 0 && getItem(position).pair == null) {
            return VIEW_TYPE_CABINET_ADS;
        } else {
            return VIEW_TYPE_PAIR;
        }
    }

    /**
     * Both layouts go into the same holder class; findViewById returns null for ids the inflated
     * layout lacks, so each holder only has the fields of its own layout set.
     */
    @NonNull
    @Override
    public TGViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case VIEW_TYPE_PAIR:
                v = LayoutInflater.from(context).inflate(R.layout.list_item_pair, parent, false);
                return new TGViewHolder(v);
            case VIEW_TYPE_CABINET_ADS:
                v = LayoutInflater.from(context).inflate(R.layout.list_item_cabinet_promo, parent, false);
                return new TGViewHolder(v);
            default:
                return new TGViewHolder(null);
        }
    }

    private PairObject getItem(int i) {
        return pairsList.get(i);
    }

    /**
     * Derived from the row object's hashCode; RecyclerView only uses item ids when stable ids are
     * enabled, which this class does not do.
     */
    @Override
    public long getItemId(int i) {
        return getItem(i).hashCode();
    }

    /**
     * Copies actualList and places cabinetAdPair just before the element at index, e.g. index 1 on
     * [A, B] gives [A, X, B]. Only an index from 0 to size-1 inserts anything; a larger index or
     * an empty list returns a plain copy.
     */
    private static ArrayList<PairObject> insertArrayList(PairObject cabinetAdPair,
                                                         ArrayList<PairObject> actualList, int index) {
        ArrayList<PairObject> newArray = new ArrayList<>();
        int i = 0;
        for (PairObject pair : actualList) {
            if (index == i) {
                newArray.add(cabinetAdPair);
            }
            newArray.add(pair);
            i++;
        }
        return newArray;
    }

    @Override
    public void onBindViewHolder(@NonNull TGViewHolder holder, int position) {
        // Skips a bind for a position that no longer exists.
        if (position == RecyclerView.NO_POSITION) return;

        // The type comes from the holder's current adapter position while the data below comes
        // from position; in a normal bind the two are equal.
        int viewType = getItemViewType(holder.getAdapterPosition());

        switch (viewType) {
            case VIEW_TYPE_PAIR:
                // A null-named placeholder that lands in this branch is left as inflated, with no
                // text, images or listeners set.
                PairObject pairObject = getItem(position);
                if (pairObject.pair == null) {
                    return;
                }

                holder.tvTextPair.setText(pairObject.pair);
                holder.tvTextPair.setTextColor(textColor);

                // Shows time and date joined by one space.
                holder.tvPairTime.setText(pairObject.time + " " + pairObject.date);

                holder.tvAction.setText(pairObject.translatedRecommendation);

                // Names with a slash get two images looked up by drawable name, e.g. "EUR/USD"
                // looks for pair_eur and pair_usd; getIdentifier returns 0 for a missing name,
                // which selects the default picture.
                int idx = pairObject.pair.indexOf("/");
                if (idx != -1) {
                    String leftSide = pairObject.pair.substring(0,idx).toLowerCase();
                    String rightSide = pairObject.pair.substring(idx + 1).toLowerCase();

                    try {
                        int resourceId = context.getResources().getIdentifier("pair_" + leftSide,"drawable", "com.jaldalia.forexsignals");
                        if (resourceId != 0) {
                            holder.mFlagFirst.setImageResource(resourceId);
                        } else {
                            holder.mFlagFirst.setImageResource(R.drawable.default_pair_pic);
                        }

                        resourceId = context.getResources().getIdentifier("pair_" + rightSide,"drawable", "com.jaldalia.forexsignals");
                        if (resourceId != 0) {
                            holder.mFlagSecond.setImageResource(resourceId);
                        } else {
                            holder.mFlagSecond.setImageResource(R.drawable.default_pair_pic);
                        }

                        holder.mFlagFirst.setVisibility(View.VISIBLE);
                        holder.mFlagSecond.setVisibility(View.VISIBLE);
                        holder.mFlagBig.setVisibility(View.GONE);
                    } catch (Exception e) {
                        holder.mFlagFirst.setVisibility(View.GONE);
                        holder.mFlagSecond.setVisibility(View.GONE);
                        holder.mFlagBig.setVisibility(View.VISIBLE);
                        holder.mFlagBig.setImageResource(R.drawable.default_pair_pic);
                    }
                } else {
                    // Without a slash, one large image is named from symbolOnSite; if it contains
                    // '#', its first character is dropped, so "#ABC" looks for pair_abc. A null
                    // symbolOnSite throws and ends in the catch with the default picture.
                    try {
                        holder.mFlagFirst.setVisibility(View.GONE);
                        holder.mFlagSecond.setVisibility(View.GONE);
                        holder.mFlagBig.setVisibility(View.VISIBLE);
                        String bigPairSymbol = pairObject.symbolOnSite.contains("#") ?
                                pairObject.symbolOnSite.toLowerCase().substring(1) :
                                pairObject.symbolOnSite.toLowerCase();
                        int resourceId = context.getResources().getIdentifier("pair_" + bigPairSymbol,"drawable", "com.jaldalia.forexsignals");
                        if (resourceId != 0) {
                            holder.mFlagBig.setImageResource(resourceId);
                        } else {
                            holder.mFlagBig.setImageResource(R.drawable.default_pair_pic);
                        }
                    } catch (Exception e) {
                        holder.mFlagBig.setImageResource(R.drawable.default_pair_pic);
                    }
                }

                // Dark mode always uses textColor for the label and a gradient divider; day mode
                // also colours the label text per signal. In both, SELL and SELL_ACTIVE get the
                // red shape, BUY and BUY_ACTIVE the green one, and any other value clears the
                // background so a recycled view keeps no stale colour.
                holder.tvPairTime.setTextColor(subtextColor);

                if (InAppProperties.getInstance().darkMode) {
                    holder.tvAction.setTextColor(textColor);
                    holder.vDivider.setBackground(AppCompatResources.getDrawable(context, R.drawable.gradient_pairs_divider_night));
                    if (pairObject.recommendation == SignalObject.SELL || pairObject.recommendation == SignalObject.SELL_ACTIVE) {
                        holder.tvAction.setBackground(AppCompatResources.getDrawable(context, R.drawable.shape_recommendation_red_night));
                    } else if (pairObject.recommendation == SignalObject.BUY || pairObject.recommendation == SignalObject.BUY_ACTIVE) {
                        holder.tvAction.setBackground(AppCompatResources.getDrawable(context, R.drawable.shape_recommendation_green_night));
                    } else {
                        holder.tvAction.setBackground(null);
                    }
                } else {
                    holder.vDivider.setBackgroundColor(context.getResources().getColor(R.color.pairs_divider_day));
                    if (pairObject.recommendation == SignalObject.SELL || pairObject.recommendation == SignalObject.SELL_ACTIVE) {
                        holder.tvAction.setBackground(AppCompatResources.getDrawable(context, R.drawable.shape_pair_recommendation_red));
                        holder.tvAction.setTextColor(context.getResources().getColor(R.color.pair_red));
                    } else if (pairObject.recommendation == SignalObject.BUY || pairObject.recommendation == SignalObject.BUY_ACTIVE) {
                        holder.tvAction.setBackground(AppCompatResources.getDrawable(context, R.drawable.shape_pair_recommendation_green));
                        holder.tvAction.setTextColor(context.getResources().getColor(R.color.pair_green));
                    } else {
                        holder.tvAction.setBackground(null);
                        holder.tvAction.setTextColor(textColor);
                    }
                }

                // Listeners are set again on every bind and read the item through the holder's
                // current position at tap time, so they follow rows that moved or were filtered
                // after the bind.
                holder.tvAction.setOnClickListener(v -> {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // When the preference holds the "open_cabinet" key, the tap logs an analytics
                    // event, then launches the cabinet app with the row's symbol or, if that app
                    // is absent, opens an external link; without the key, MainActivity shows a
                    // dialog for the symbol.
                    if (App.getPreferencesInstance().contains("open_cabinet")) {
                        Amplitude.getInstance().logEvent("listview_button_app");
                        if (isCabinetAppInstalled()) {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ittrendex.jaldalia");
                            if (intent != null) {
                                // NEW_TASK with CLEAR_TASK starts the other app in a fresh task
                                // rather than on top of this one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("symbol", getItem(holder.getAdapterPosition()).symbolOnSite);
                                context.startActivity(intent);
                            }
                        } else {
                            Helper.openUri(context, "https://go.onelink.me/p2J4/5f5b5d44");
                        }
                    } else {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            ((MainActivity) context).showOpenInCabinetDialog(getItem(holder.getAdapterPosition()).symbolOnSite);
                        }
                    }
                });

                holder.v.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;

                    // Until the cache is ready, a tap asks MainActivity to request pairs again
                    // instead of opening the indicators screen.
                    if (!CacheManager.getInstance().cacheIsReady()) {
                        ((MainActivity) context).requestPairs(true, false, true, false);
                    } else {
                        Intent intentPair = new Intent(context, IndicatorsActivity.class);
                        // The indicators screen receives the display name from pair, not
                        // symbolOnSite.
                        intentPair.putExtra("symbol", getItem(adapterPosition).pair);
                        context.startActivity(intentPair);
                        ((MainActivity) context).overridePendingTransition(R.anim.slide_in_to_filters,R.anim.slide_out_to_filters);
                    }
                });
                break;
            // The promo cell uses two colours in swapped roles: the title and the button show the
            // background colour as text, and the title sits on the bonus colour.
            case VIEW_TYPE_CABINET_ADS:
                int bonusColor;
                int bonusBackgroundColor;
                if (InAppProperties.getInstance().darkMode) {
                    bonusColor = context.getResources().getColor(R.color.promo_cabinet_text_night);
                    bonusBackgroundColor = context.getResources().getColor(R.color.promo_cabinet_bg_night);
                    holder.mCabinetCellBg.setBackground(context.getResources().getDrawable(R.drawable.shape_cabinet_promo_cell_bg_night));
                    holder.mCabinetBonusContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_cabinet_bonus_rect_night));
                    holder.mCabinetGetBonus.setBackground(context.getResources().getDrawable(R.drawable.shape_cabinet_btn_get_night));
                } else {
                    bonusColor = context.getResources().getColor(R.color.promo_cabinet_text_day);
                    bonusBackgroundColor = context.getResources().getColor(R.color.promo_cabinet_bg_day);
                    holder.mCabinetCellBg.setBackground(context.getResources().getDrawable(R.drawable.shape_cabinet_promo_cell_bg_day));
                    holder.mCabinetBonusContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_cabinet_bonus_rect_day));
                    holder.mCabinetGetBonus.setBackground(context.getResources().getDrawable(R.drawable.shape_cabinet_btn_get_day));
                }
                holder.mCabinetBonusValue.setTextColor(bonusColor);
                holder.mCabinetBonusTitle.setTextColor(bonusBackgroundColor);
                holder.mCabinetBonusTitle.setBackgroundColor(bonusColor);
                holder.mCabinetPromoText.setTextColor(bonusColor);
                holder.mCabinetGetBonus.setTextColor(bonusBackgroundColor);
                // Opens the promo URL in any app that handles ACTION_VIEW; if none resolves, it
                // loads in WebActivity with the "trade" extra set to false.
                holder.mCabinetGetBonus.setOnClickListener(view -> {
                    String url = App.getCabinetPromoUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (i.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(i);
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("trade", false);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Treats the cabinet package as installed when PackageManager returns its info;
     * NameNotFoundException means it is absent.
     */
    private boolean isCabinetAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.ittrendex.jaldalia", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * One holder type serves both layouts; v is the row root, which gets the pair-row click
     * listener.
     */
    static class TGViewHolder extends RecyclerView.ViewHolder {
        private View v;
        private ImageView mFlagFirst;
        private ImageView mFlagSecond;
        private ImageView mFlagBig;
        private TextView tvTextPair;
        private TextView tvPairTime;
        private TextView tvAction;
        private View vDivider;
        private ConstraintLayout mCabinetCellBg;
        private LinearLayout mCabinetBonusContainer;
        private TextView mCabinetBonusValue;
        private TextView mCabinetBonusTitle;
        private TextView mCabinetPromoText;
        private TextView mCabinetGetBonus;

        TGViewHolder(View v) {
            super(v);
            this.v = v;
            mFlagFirst = v.findViewById(R.id.pair_flag_one);
            mFlagSecond = v.findViewById(R.id.pair_flag_two);
            mFlagBig = v.findViewById(R.id.pair_flag_big);
            tvTextPair = v.findViewById(R.id.tv_pair_name);
            tvPairTime = v.findViewById(R.id.tv_pair_time);
            tvAction = v.findViewById(R.id.tv_recommendation_btn);
            vDivider = v.findViewById(R.id.pair_divider);
            mCabinetCellBg = v.findViewById(R.id.cell_bg);
            mCabinetBonusContainer = v.findViewById(R.id.bonus_container);
            mCabinetBonusValue = v.findViewById((R.id.bonus_value));
            mCabinetBonusTitle = v.findViewById(R.id.bonus_title);
            mCabinetPromoText = v.findViewById(R.id.promo_text);
            mCabinetGetBonus = v.findViewById(R.id.get_bonus);
        }
    }
}
