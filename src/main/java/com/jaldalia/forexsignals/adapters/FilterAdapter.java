/*
 * Backs a filter screen in a RecyclerView that works in one of three modes: currency pairs,
 * periods or recommendations. Each mode shows a list of checkable rows followed by one empty
 * spacer row. The addAll methods switch the mode, copy the given items and set up the selection
 * list. onBindViewHolder draws each row as picked or unpicked from that selection, and a tap flips
 * both the cell and the selection in place. Currency pairs keep a list of excluded names, so a
 * pair is picked when it is absent from that list. Periods and recommendations keep lists of
 * enabled items, matched by id. Every tap sets pairsRequiredUpdate in InAppProperties.
 */
package com.jaldalia.forexsignals.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.R;
import com.jaldalia.forexsignals.objects.FilterNameIdPair;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * Public, so the edited selections can be read from outside the adapter. Whenever this adapter
     * fills them it makes new ArrayList copies, so toggling rows does not edit the lists in
     * InAppProperties or the caller's arguments.
     */
    public ArrayList<String> excludedPairList;
    public ArrayList<FilterNameIdPair> enabledRecommendations;
    public ArrayList<FilterNameIdPair> enabledPeriods;

    private ArrayList<String> pairsList;
    /**
     * Full currency list that searches filter from; pairsList holds only the pairs currently
     * shown.
     */
    private ArrayList<String> pairsListBackup;
    private ArrayList<FilterNameIdPair> customFiltersList;

    private Context mContext;
    /**
     * Mode values also arrive through addAll(list, mode), where a caller must pass 1 for periods
     * or 2 for recommendations. Any other value leaves pairsList or customFiltersList null in that
     * mode, so getItemCount returns 0.
     */
    private final int MODE_CURRENCIES = 0;
    private final int MODE_PERIODS = 1;
    private final int MODE_RECOMMENDATIONS = 2;
    private int mode;
    private int enabledTextColor;
    private int disabledTextColor;

    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_DUMMY = 1;

    public FilterAdapter(Context context) {
        this.mContext = context;
        // Text colours are fixed from the dark mode flag when the adapter is built. The checkmark
        // and divider drawables, in contrast, read the flag again at bind time.
        if (InAppProperties.getInstance().darkMode) {
            this.enabledTextColor = Color.WHITE;
            this.disabledTextColor = context.getResources().getColor(R.color.filters_unpicked_text_night);
        } else {
            this.enabledTextColor = Color.BLACK;
            this.disabledTextColor = context.getResources().getColor(R.color.filters_unpicked_text_day);
        }
    }

    @Override
    public int getItemCount() {
        // Each count includes one extra row for the spacer at the end. Example: three currency
        // pairs give 4 items, and position 3 is the spacer. A null list gives 0, so no spacer
        // appears before data arrives.
        switch (mode) {
            case MODE_CURRENCIES:
                if (pairsList == null) {
                    return 0;
                }

                return pairsList.size() + 1;

            case MODE_PERIODS:
            case MODE_RECOMMENDATIONS:
                if (customFiltersList == null) {
                    return 0;
                }

                return customFiltersList.size() + 1;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the spacer type, so onCreateViewHolder inflates the empty
        // layout for it.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_DUMMY;
        }

        return VIEW_TYPE_NORMAL;
    }

    /**
     * Switches to currency mode. The excluded list is seeded from InAppProperties only when it is
     * null, so toggles made earlier in this adapter survive a reload.
     */
    public void addAll(ArrayList<String> list) {
        customFiltersList = null;
        mode = MODE_CURRENCIES;
        pairsList = new ArrayList<>(list);
        pairsListBackup = new ArrayList<>(list);
        if (excludedPairList == null) {
            excludedPairList = new ArrayList<>(InAppProperties.getInstance().excludedPairs);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the currency lists so getItemCount and binding read only customFiltersList. As with
     * currencies, a selection list that already exists is kept.
     */
    public void addAll(ArrayList<FilterNameIdPair> list, int mode) {
        pairsList = null;
        pairsListBackup = null;
        this.mode = mode;
        if (mode == MODE_PERIODS) {
            if (enabledPeriods == null) {
                enabledPeriods = new ArrayList<>(InAppProperties.getInstance().enabledPeriods);
            }
        } else if (mode == MODE_RECOMMENDATIONS) {
            if (enabledRecommendations == null) {
                enabledRecommendations = new ArrayList<>(InAppProperties.getInstance().enabledRecommendations);
            }
        }
        customFiltersList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike addAll, these overloads always replace the selection list. The one-argument forms
     * seed it with the full list, so every item starts enabled.
     */
    public void addAllWithPeriods(ArrayList<FilterNameIdPair> list, ArrayList<FilterNameIdPair> enabledPeriods) {
        mode = MODE_PERIODS;
        this.enabledPeriods = new ArrayList<>(enabledPeriods);
        customFiltersList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addAllWithPeriods(ArrayList<FilterNameIdPair> list) {
        mode = MODE_PERIODS;
        this.enabledPeriods = new ArrayList<>(list);
        customFiltersList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addAllWithRecommendations(ArrayList<FilterNameIdPair> list, ArrayList<FilterNameIdPair> enabledRecommendations) {
        mode = MODE_RECOMMENDATIONS;
        this.enabledRecommendations = new ArrayList<>(enabledRecommendations);
        customFiltersList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addAllWithRecommendations(ArrayList<FilterNameIdPair> list) {
        mode = MODE_RECOMMENDATIONS;
        this.enabledRecommendations = new ArrayList<>(list);
        customFiltersList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addAllWithPairs(ArrayList<String> list, ArrayList<String> excludedPairList) {
        mode = MODE_CURRENCIES;
        this.pairsList = new ArrayList<>(list);
        this.pairsListBackup = new ArrayList<>(list);
        this.excludedPairList = new ArrayList<>(excludedPairList);
        notifyDataSetChanged();
    }

    /**
     * Seeds the excluded list with every pair, so all pairs start unpicked.
     */
    public void addAllWithPairs(ArrayList<String> list) {
        mode = MODE_CURRENCIES;
        this.pairsList = new ArrayList<>(list);
        this.pairsListBackup = new ArrayList<>(list);
        this.excludedPairList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Filters the shown pairs by a case-insensitive substring match against the full backup list;
     * a blank or whitespace-only query restores the whole list. Example: "usd" keeps "EURUSD" and
     * "USDJPY" and drops "GBPJPY". Nothing happens when the backup is null or empty, as it is
     * after addAll(list, mode).
     */
    public void showSearchResult(String query) {
        if (pairsListBackup != null && !pairsListBackup.isEmpty()) {
            ArrayList<String> clonedList = new ArrayList<>(pairsListBackup);
            pairsList.clear();

            if (query.trim().isEmpty()) {
                pairsList = clonedList;
            } else {
                ArrayList<String> resultList = new ArrayList<>();
                String queryLowerCase = query.toLowerCase();
                for (String s : clonedList) {
                    if (s.toLowerCase().contains(queryLowerCase)) {
                        resultList.add(s);
                    }
                }
                pairsList = resultList;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type returned by getItemViewType.
        if (i == VIEW_TYPE_DUMMY) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_empty_below_list, viewGroup, false);
            return new FilterViewHolder(v);
        }

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_filter, viewGroup, false);
        return new FilterViewHolder(v);
    }

    private String getItem(int position) {
        return pairsList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).hashCode();
    }

    @Override
    public void onBindViewHolder(FilterAdapter.FilterViewHolder viewHolder, int position) {
        // The spacer row is left as inflated, with no title or checkbox to fill.
        if (position == getItemCount() - 1) {
            return;
        }

        if (InAppProperties.getInstance().darkMode) {
            viewHolder.vDivider.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.gradient_pairs_divider_night));
        } else {
            viewHolder.vDivider.setBackgroundColor(viewHolder.v.getContext().getResources().getColor(R.color.filters_divider_day));
        }

        switch (mode) {
            case MODE_CURRENCIES: {
                String currency = pairsList.get(position);
                viewHolder.tvTitle.setText(currency);
                // In currency mode, membership in the excluded list means unpicked, the reverse of
                // the other two modes.
                if (excludedPairList.contains(currency)) {
                    setupUnpickedCell(viewHolder);
                } else {
                    setupPickedCell(viewHolder);
                }
                break;
            }

            case MODE_PERIODS: {
                FilterNameIdPair period = customFiltersList.get(position);
                viewHolder.tvTitle.setText(period.name);
                // isContain compares ids, so an enabled entry matches even if it is a different
                // object or carries a different name.
                if (isContain(enabledPeriods, period) >= 0) {
                    setupPickedCell(viewHolder);
                } else {
                    setupUnpickedCell(viewHolder);
                }
                break;
            }

            case MODE_RECOMMENDATIONS: {
                FilterNameIdPair recommendation = customFiltersList.get(position);
                viewHolder.tvTitle.setText(recommendation.name);
                if (isContain(enabledRecommendations, recommendation) >= 0) {
                    setupPickedCell(viewHolder);
                } else {
                    setupUnpickedCell(viewHolder);
                }
                break;
            }
        }
    }

    private void setupUnpickedCell(FilterViewHolder viewHolder) {
        if (InAppProperties.getInstance().darkMode) {
            viewHolder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_empty_night));
        } else {
            viewHolder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_empty_day));
        }
        viewHolder.tvTitle.setTextColor(disabledTextColor);
    }

    private void setupPickedCell(FilterViewHolder viewHolder) {
        if (InAppProperties.getInstance().darkMode) {
            viewHolder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_picked_night));
        } else {
            viewHolder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_picked_day));
        }
        viewHolder.tvTitle.setTextColor(enabledTextColor);
    }

    /**
     * Returns the index of the first enabled item whose id equals the selected item's id. It
     * returns -1 when there is no match, when either argument is null, or when the list is empty.
     * onClick uses the index to remove that entry.
     */
    private int isContain(ArrayList<FilterNameIdPair> enabledItems, FilterNameIdPair selectedItem) {
        if (enabledItems == null || enabledItems.size() == 0 || selectedItem == null) {
            return -1;
        }

        for (int i = 0; i < enabledItems.size(); i++) {
            if (enabledItems.get(i).id.equals(selectedItem.id)) {
                return i;
            }
        }

        return -1;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View v;
        RelativeLayout mElementLayout;
        TextView tvTitle;
        ImageView ivCheckBox;
        View vDivider;

        FilterViewHolder(View v) {
            super(v);
            this.v = v;
            this.mElementLayout = v.findViewById(R.id.settings_item_box);
            this.tvTitle = v.findViewById(R.id.title);
            this.ivCheckBox = v.findViewById(R.id.iv_filter_checkbox);
            this.vDivider = v.findViewById(R.id.filter_divider);

            // The spacer layout is wrapped by this same holder class. When the inflated view has
            // no settings_item_box, no click listener is attached, so the spacer ignores taps.
            if (mElementLayout != null) {
                mElementLayout.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or a data
            // change is not yet laid out, and that value cannot index the lists.
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }

            switch (mode) {
                case MODE_CURRENCIES: {
                    // The tapped cell is redrawn directly instead of notifying the adapter, so
                    // only this row changes.
                    String currency = pairsList.get(adapterPosition);
                    if (excludedPairList.contains(currency)) {
                        setupPickedCell(this);

                        // indexOf finds only the first occurrence, so a name listed twice still
                        // counts as excluded after one tap.
                        int indexToRemove = excludedPairList.indexOf(currency);
                        if (indexToRemove > -1) {
                            excludedPairList.remove(indexToRemove);
                        }
                    } else {
                        setupUnpickedCell(this);

                        excludedPairList.add(currency);
                    }
                    break;
                }

                case MODE_PERIODS: {
                    FilterNameIdPair period = customFiltersList.get(adapterPosition);
                    final int indexIfContain = isContain(enabledPeriods, period);

                    if (indexIfContain < 0) {
                        setupPickedCell(this);
                        enabledPeriods.add(period);
                    } else {
                        setupUnpickedCell(this);
                        enabledPeriods.remove(indexIfContain);
                    }
                    break;
                }

                case MODE_RECOMMENDATIONS: {
                    FilterNameIdPair recommendation = customFiltersList.get(adapterPosition);
                    final int indexIfContain = isContain(enabledRecommendations, recommendation);

                    if (indexIfContain < 0) {
                        setupPickedCell(this);
                        enabledRecommendations.add(recommendation);
                    } else {
                        setupUnpickedCell(this);
                        enabledRecommendations.remove(indexIfContain);
                    }
                    break;
                }
            }

            // Set on every tap, including one that undoes an earlier tap; nothing here clears it.
            InAppProperties.getInstance().pairsRequiredUpdate = true;
        }
    }
}
