/*
 * Drives a RecyclerView checklist of the widget's currency pairs or periods, with the picks stored
 * straight in preferences under wdg_pairs and wdg_tf. addAll puts saved picks first and sets the
 * mode. Binding and clicking then re-read the saved list for each row, so the preference string is
 * the only record of what is picked. A click toggles the entry and saves at once, but the last
 * remaining pick cannot be removed, and a toast says so. Every list ends with one unbound spacer
 * row.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.App;
import com.jaldalia.forexsignals.PreferencesManager;
import com.jaldalia.forexsignals.R;

import java.util.ArrayList;

public class WidgetFilterAdapter extends RecyclerView.Adapter<WidgetFilterAdapter.FilterViewHolder> {
    private ArrayList<String> pairsList;
    private Context mContext;
    private int enabledTextColor;
    private int disabledTextColor;
    /**
     * These constants are private, so callers pass the raw values 0 or 1; any other value leaves
     * the rows in the given order, binds only the divider and makes clicks do nothing.
     */
    private final int MODE_CURRENCIES = 0;
    private final int MODE_PERIODS = 1;
    private int mode;
    private boolean darkMode = false;

    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_DUMMY = 1;

    public WidgetFilterAdapter(Context context) {
        mContext = context;
        // The theme comes from the "dark" preference, default false, not from the in-app
        // properties. It is fixed for the life of the adapter.
        darkMode = App.getPreferencesInstance().getBoolean("dark", false);
        if (darkMode) {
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
        // The id is the row label's String hash, so equal labels get equal ids.
        return getItem(position).hashCode();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        // The spacer has no data: its position equals the list size, so a get at that index would
        // be out of range.
        if (position == getItemCount() - 1) return;
        if (darkMode) {
            holder.vDivider.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.gradient_pairs_divider_night));
        } else {
            holder.vDivider.setBackgroundColor(holder.v.getContext().getResources().getColor(R.color.filters_divider_day));
        }
        switch (mode) {
            case MODE_CURRENCIES: {
                String pair = pairsList.get(position);
                holder.tvTitle.setText(pair);
                // getWidgetPairs parses the preference again for every bound row, so the check
                // mark matches whatever the last click saved.
                if (getWidgetPairs().contains(pair)) {
                    setupPickedCell(holder);
                } else {
                    setupUnpickedCell(holder);
                }
            }
            break;
            case MODE_PERIODS: {
                String period = pairsList.get(position);
                holder.tvTitle.setText(period);
                if (getWidgetTimeframes().contains(period)) {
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
        // One extra row for the spacer, and 0 before the first addAll.
        return pairsList == null ? 0 : pairsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) return VIEW_TYPE_DUMMY;
        else return VIEW_TYPE_NORMAL;
    }

    /**
     * The mode parameter shadows the field, so the switch below follows the argument, while the
     * field stays on currency until the rebuilt list is in place. Saved picks move to the front in
     * their saved order and the leftovers follow; list [M1,H1,D1] with saved [D1,M1] gives
     * [D1,M1,H1]. The caller's list loses the moved entries.
     */
    public void addAll(ArrayList<String> list, int mode) {
        this.mode = MODE_CURRENCIES;
        ArrayList<String> shrinkedList = new ArrayList<>();
        switch (mode) {
            case MODE_CURRENCIES:
                for (String includedPair : getWidgetPairs()) {
                    int pos = list.indexOf(includedPair);
                    if (pos != -1) {
                        shrinkedList.add(list.remove(pos));
                    }
                }
                break;
            case MODE_PERIODS:
                for (String includedPeriod : getWidgetTimeframes()) {
                    int pos = list.indexOf(includedPeriod);
                    if (pos != -1) {
                        shrinkedList.add(list.remove(pos));
                    }
                }
                break;
        }
        shrinkedList.addAll(list);
        pairsList = shrinkedList;
        this.mode = mode;
        notifyDataSetChanged();
    }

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
            // Each case reads the saved list fresh, edits it and writes it back at once, so the
            // adapter keeps no pick state of its own.
            switch (mode) {
                case MODE_CURRENCIES: {
                    String pair = pairsList.get(getAdapterPosition());
                    ArrayList<String> savedPairs = getWidgetPairs();
                    int posToRemove = savedPairs.indexOf(pair);
                    if (posToRemove >= 0) {
                        // Removing the only saved pick is refused: with saved [EURUSD], clicking
                        // EURUSD finds a size of 1, shows the toast and leaves both the cell and
                        // the preference unchanged.
                        if (savedPairs.size() < 2) {
                            Toast.makeText(v.getContext(), v.getResources().getString(R.string.at_least_one), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The cell is restyled directly, without a notify call; the next bind
                        // re-reads the saved string anyway.
                        setupUnpickedCell(this);
                        savedPairs.remove(posToRemove);
                        saveWidgetPairs(savedPairs);
                    } else {
                        setupPickedCell(this);
                        savedPairs.add(pair);
                        saveWidgetPairs(savedPairs);
                    }
                }
                break;
                case MODE_PERIODS: {
                    String period = pairsList.get(getAdapterPosition());
                    ArrayList<String> savedPeriods = getWidgetTimeframes();
                    int posToRemove = savedPeriods.indexOf(period);
                    if (posToRemove >= 0) {
                        if (savedPeriods.size() < 2) {
                            Toast.makeText(v.getContext(), v.getResources().getString(R.string.at_least_one), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setupUnpickedCell(this);
                        savedPeriods.remove(posToRemove);
                        saveWidgetTimeframes(savedPeriods);
                    } else {
                        setupPickedCell(this);
                        savedPeriods.add(period);
                        saveWidgetTimeframes(savedPeriods);
                    }
                }
                break;
            }
        }
    }

    /**
     * Uses the darkMode captured at construction, the same flag that chose the text colors, so the
     * icon and the title always follow one theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupUnpickedCell(FilterViewHolder holder) {
        if (darkMode) {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_empty_night));
        } else {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_empty_day));
        }
        holder.tvTitle.setTextColor(disabledTextColor);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupPickedCell(FilterViewHolder holder) {
        if (darkMode) {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_picked_night));
        } else {
            holder.ivCheckBox.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.ic_checkmark_picked_day));
        }
        holder.tvTitle.setTextColor(enabledTextColor);
    }

    /**
     * These helpers hold every read and write of wdg_tf and wdg_pairs in this adapter; each list
     * is stored as one string, split by cutStringToArrayList and joined by
     * buildStringFromArrayList.
     */
    private ArrayList<String> getWidgetTimeframes() {
        return PreferencesManager.cutStringToArrayList(App.getPreferencesInstance().getString("wdg_tf", ""));
    }

    private void saveWidgetTimeframes(ArrayList<String> list) {
        // The whole list is written each time, replacing the previous string.
        App.getPreferencesInstance().put("wdg_tf", PreferencesManager.buildStringFromArrayList(list));
    }

    private ArrayList<String> getWidgetPairs() {
        return PreferencesManager.cutStringToArrayList(App.getPreferencesInstance().getString("wdg_pairs", ""));
    }

    private void saveWidgetPairs(ArrayList<String> list) {
        App.getPreferencesInstance().put("wdg_pairs", PreferencesManager.buildStringFromArrayList(list));
    }
}
