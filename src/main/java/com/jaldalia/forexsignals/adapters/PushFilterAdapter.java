/*
 * Drives a RecyclerView checklist of push notification filters in one of three modes: currency
 * pairs, periods or recommendations. Each addAll overload loads the rows, reads the current picks
 * from preferences and sets the mode. From then on the mode decides which list getItemCount,
 * onBindViewHolder and the click handler read. Every non-null list gets one extra trailing spacer
 * row that is never bound. Clicks toggle a row's check mark in place and edit the public pick
 * lists in memory; nothing here writes them back, so the owner reads includedPairList,
 * enabledPeriods or enabledRecommendations to save them.
 */
package com.jaldalia.forexsignals.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.objects.FilterNameIdPair;

import java.util.ArrayList;

public class PushFilterAdapter extends RecyclerView.Adapter<PushFilterAdapter.FilterViewHolder> {
    /**
     * Picks for currency mode, filled by addAll from the push_pairs preference and then edited by
     * clicks; it stays null until that addAll runs.
     */
    public ArrayList<String> includedPairList;
    /**
     * Picks for period mode, loaded from push_tf with "H1" as the fallback string; clicks add or
     * remove entries by value.
     */
    public ArrayList<String> enabledPeriods;
    /**
     * Picks for recommendation mode, loaded from push_rc; isContain tests membership by id, not by
     * object equality.
     */
    public ArrayList<FilterNameIdPair> enabledRecommendations;
    /**
     * Rows shown in pair and period modes, possibly narrowed by a search; null in recommendation
     * mode.
     */
    private ArrayList<String> pairsList;
    /**
     * Unfiltered copy of pairsList taken at the end of addAll, so each search starts from the
     * full, picked-first order.
     */
    private ArrayList<String> pairsListBackup;
    /**
     * Rows for recommendation mode; null in the other two modes, which is what getItemCount
     * checks.
     */
    private ArrayList<FilterNameIdPair> customFiltersList;
    private Context mContext;
    private int enabledTextColor;
    private int disabledTextColor;
    public static final int MODE_CURRENCIES = 0;
    public static final int MODE_PERIODS = 1;
    public static final int MODE_RECOMMENDATIONS = 2;
    /**
     * Selects the list and the pick set that every count, bind and click uses; only the addAll
     * overloads set it.
     */
    private int mode;

    /**
     * The spacer is always the last position, whatever the mode.
     */
    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_DUMMY = 1;

    /**
     * Title colors are chosen once here from the dark-mode flag, while the check-mark drawables
     * re-read the flag on every call.
     */
    public PushFilterAdapter(Context context) {
        mContext = context;
        if (InAppProperties.getInstance().darkMode) {
            enabledTextColor = Color.WHITE;
            disabledTextColor = mContext.getResources().getColor(R.color.filters_unpicked_text_night);
        } else {
            enabledTextColor = Color.BLACK;
            disabledTextColor = mContext.getResources().getColor(R.color.filters_unpicked_text_day);
        }
    }

    @Override
    @NonNull
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The spacer uses its own layout, but both row kinds share FilterViewHolder.
        View v;
        if (viewType == VIEW_TYPE_DUMMY) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_empty_below_list, parent, false);
            return new FilterViewHolder(v);
        }
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter, parent, false);
        return new FilterViewHolder(v);
    }

    private String getItem(int i) {
        return pairsList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row label's String hash, so equal labels get equal ids; it reads
        // pairsList, which is null in recommendation mode.
        return getItem(position).hashCode();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        // The spacer has no data: its position equals the list size, so a get at that index would
        // be out of range.
        if (position == getItemCount() - 1) return;
        // Dark mode gives the divider a gradient drawable, day mode a flat color.
        if (InAppProperties.getInstance().darkMode) {
            holder.vDivider.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.gradient_pairs_divider_night));
        } else {
            holder.vDivider.setBackgroundColor(holder.v.getContext().getResources().getColor(R.color.filters_divider_day));
        }
        switch (mode) {
            case MODE_CURRENCIES: {
                String pair = pairsList.get(position);
                holder.tvTitle.setText(pair);
                // Each branch sets the picked or the unpicked look explicitly, since a recycled
                // holder keeps whatever look it showed last.
                if (includedPairList.contains(pair)) {
                    setupPickedCell(holder);
                } else {
                    setupUnpickedCell(holder);
                }
            }
            break;
            case MODE_PERIODS: {
                String period = pairsList.get(position);
                holder.tvTitle.setText(period);
                if (enabledPeriods.contains(period)) {
                    setupPickedCell(holder);
                } else {
                    setupUnpickedCell(holder);
                }
            }
            break;
            case MODE_RECOMMENDATIONS: {
                FilterNameIdPair recommendationPair = customFiltersList.get(position);
                holder.tvTitle.setText(recommendationPair.name);
                // isContain returns an index or -1, so any value from 0 up means the row is
                // picked.
                if (isContain(enabledRecommendations, recommendationPair) >= 0) {
                    setupPickedCell(holder);
                } else {
                    setupUnpickedCell(holder);
                }
            }
            break;
        }

    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case MODE_CURRENCIES:
                // A null list yields 0 rows and no spacer; otherwise one row is added for the
                // spacer, so an empty list shows the spacer alone.
                return pairsList == null ? 0 : pairsList.size() + 1;
            case MODE_PERIODS:
                return pairsList == null ? 0 : pairsList.size() + 1;
            case MODE_RECOMMENDATIONS:
                return customFiltersList == null ? 0 : customFiltersList.size() + 1;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) return VIEW_TYPE_DUMMY;
        else return VIEW_TYPE_NORMAL;
    }

    /**
     * Switches to recommendation mode and drops both pair lists, which also makes showSearchResult
     * return at once. The given list is kept by reference, not copied.
     */
    public void addAll(ArrayList<FilterNameIdPair> list) {
        this.pairsList = null;
        this.pairsListBackup = null;
        this.mode = MODE_RECOMMENDATIONS;
        this.enabledRecommendations = PreferencesManager.cutStringToFilterRecommendations(mContext, App.getPreferencesInstance().getString("push_rc", "2,1"));
        this.customFiltersList = list;
        notifyDataSetChanged();
    }


    /**
     * In currency mode the saved picks move to the front in their saved order and the rest follow
     * in the given order: list [A,B,C,D] with saved picks [C,X,A] gives [C,A,B,D], and X is
     * skipped as absent. The moved entries are removed from the caller's list. In period mode the
     * given order is kept and only enabledPeriods is loaded.
     */
    public void addAll(ArrayList<String> list, int mode) {
        this.customFiltersList = null;
        this.pairsList = new ArrayList<>();
        this.mode = mode;

        switch (mode) {
            case MODE_CURRENCIES:
                includedPairList = getPickedPairs();
                ArrayList<String> shrinkedList = new ArrayList<>();
                for (String includedPair : includedPairList) {
                    int pos = list.indexOf(includedPair);
                    if (pos != -1) {
                        shrinkedList.add(list.remove(pos));
                    }
                }
                // pairsList is replaced here, so the empty list made above is only filled in
                // period mode.
                pairsList = shrinkedList;
                break;
            case MODE_PERIODS:
                enabledPeriods = PreferencesManager.cutStringToPushPeriods(App.getPreferencesInstance().getString("push_tf", "H1"));
                break;
        }
        pairsList.addAll(list);
        pairsListBackup = new ArrayList<>(pairsList);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match against the full list. A blank or whitespace-only mask
     * restores every entry. Nothing happens before the first addAll of pairs or periods, nor after
     * one of recommendations.
     */
    public void showSearchResult(String mask) {
        if (pairsListBackup == null || pairsListBackup.isEmpty()) return;
        ArrayList<String> pairsCopy = new ArrayList<>(pairsListBackup);
        pairsList.clear();
        if (mask.trim().isEmpty()) {
            pairsList = pairsCopy;
        } else {
            ArrayList<String> result = new ArrayList<>();
            // The mask is lower-cased once and each entry per comparison, so the mask "usd"
            // matches "EURUSD".
            mask = mask.toLowerCase();
            for (String pair : pairsCopy) {
                if (pair.toLowerCase().contains(mask)) result.add(pair);
            }
            pairsList = result;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row views; the click listener goes on the row box only when the inflated layout
     * contains one.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View v;
        TextView tvTitle;
        ImageView ivCheckBox;
        View vDivider;
        RelativeLayout mElementLayout;

        FilterViewHolder(View view) {
            super(view);
            v = view;
            mElementLayout = view.findViewById(R.id.settings_item_box);
            tvTitle = view.findViewById(R.id.title);
            ivCheckBox = view.findViewById(R.id.iv_filter_checkbox);
            vDivider = view.findViewById(R.id.filter_divider);
            if (mElementLayout != null) mElementLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is reported while the adapter's data is being changed or after the
            // holder is removed, so there is no row to toggle.
            if (position == RecyclerView.NO_POSITION) return;
            // Each toggle restyles the cell directly, without a notify call, and changes only the
            // in-memory pick list.
            switch (mode) {
                case MODE_CURRENCIES: {
                    String pair = pairsList.get(position);
                    if (includedPairList.contains(pair)) {
                        setupUnpickedCell(this);
                        // Removing by index drops only the first matching entry.
                        int posToRemove = includedPairList.indexOf(pair);
                        if (posToRemove > -1) includedPairList.remove(posToRemove);
                    } else {
                        setupPickedCell(this);
                        includedPairList.add(pair);
                    }
                }
                break;
                case MODE_PERIODS: {
                    String period = pairsList.get(position);
                    int periodPosition = enabledPeriods.indexOf(period);
                    if (periodPosition < 0) {
                        setupPickedCell(this);
                        enabledPeriods.add(period);
                    } else {
                        setupUnpickedCell(this);
                        enabledPeriods.remove(periodPosition);
                    }
                }
                break;
                case MODE_RECOMMENDATIONS: {
                    FilterNameIdPair recommendationPair = customFiltersList.get(position);
                    // Matching by id lets a pick loaded from preferences count for the row even
                    // when it is a different object.
                    int recommendationPosition = isContain(enabledRecommendations, recommendationPair);
                    if (recommendationPosition < 0) {
                        setupPickedCell(this);
                        enabledRecommendations.add(recommendationPair);
                    } else {
                        setupUnpickedCell(this);
                        enabledRecommendations.remove(recommendationPosition);
                    }
                }
                break;
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupUnpickedCell(FilterViewHolder holder) {
        if (InAppProperties.getInstance().darkMode) {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_empty_night));
        } else {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_empty_day));
        }
        holder.tvTitle.setTextColor(disabledTextColor);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupPickedCell(FilterViewHolder holder) {
        if (InAppProperties.getInstance().darkMode) {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_picked_night));
        } else {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_picked_day));
        }
        holder.tvTitle.setTextColor(enabledTextColor);
    }

    /**
     * Linear search comparing ids with equals; it returns the first matching index, or -1 for a
     * null or empty list or a null pair. With picks whose ids are 7 and 3, a row with id 3 gives
     * 1.
     */
    private int isContain(ArrayList<FilterNameIdPair> filterNameIdPairs, FilterNameIdPair pair) {
        if ((filterNameIdPairs == null) || (filterNameIdPairs.size() == 0) || (pair == null)) return -1;
        int i = 0;
        while (i < filterNameIdPairs.size()) {
            if (filterNameIdPairs.get(i).id.equals(pair.id)) return i;
            i++;
        }
        return -1;
    }

    /**
     * Its result becomes includedPairList, the list that clicks then edit.
     */
    private ArrayList<String> getPickedPairs() {
        // When no pairs have been saved, the pairs that the notifications use are the default.
        return PreferencesManager.cutStringToArrayList(App.getPreferencesInstance().getString("push_pairs", PreferencesManager.DEFAULT_PUSH_PAIRS));
    }
}
