/*
 * Lists the app's fixed set of languages as pairs of code and display name and highlights one of
 * them as selected. The constructor builds the list and then picks the starting selection from the
 * stored language code, then the context's locale, then English. Tapping a row stores its code in
 * selectedLocale and redraws every row, so only that row has the selected background.
 * selectedLocale is public, so the choice can be read from outside the adapter.
 */
package com.jaldalia.forexsignals.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.Helper;
import com.jaldalia.forexsignals.LocaleContextWrapper;
import com.jaldalia.forexsignals.R;

import java.util.ArrayList;
import java.util.Locale;

public class LanguagePickerAdapter extends RecyclerView.Adapter<LanguagePickerAdapter.LanguageHolder> {
    @ColorInt private int selectedColor;
    @ColorInt private int unselectedColor;
    /**
     * Each pair is (language code, display name). The code drives the flag lookup and the
     * selection, and the name is the text shown. Insertion order is display order.
     */
    private ArrayList<Pair<String, String>> languages = null;
    public String selectedLocale = "";

    public LanguagePickerAdapter(Context context) {
        selectedColor = ContextCompat.getColor(context, R.color.language_picker_selected_item_bg);
        unselectedColor = ContextCompat.getColor(context, R.color.language_picker_list_bg_color);

        languages = new ArrayList<>();

        Pair<String, String> languageEN = new Pair<>("en", context.getString(R.string.lang_english));
        languages.add(languageEN);

        Pair<String, String> languageRU = new Pair<>("ru", context.getString(R.string.lang_russian));
        languages.add(languageRU);

        Pair<String, String> languageDE = new Pair<>("de", context.getString(R.string.lang_german));
        languages.add(languageDE);

        Pair<String, String> languageES = new Pair<>("es", context.getString(R.string.lang_spanish));
        languages.add(languageES);

        Pair<String, String> languageFR = new Pair<>("fr", context.getString(R.string.lang_french));
        languages.add(languageFR);

        Pair<String, String> languageIN = new Pair<>("in", context.getString(R.string.lang_indonesian));
        languages.add(languageIN);

        Pair<String, String> languageAR = new Pair<>("ar", context.getString(R.string.lang_arabic));
        languages.add(languageAR);

        Pair<String, String> languageMS = new Pair<>("ms", context.getString(R.string.lang_malaysian));
        languages.add(languageMS);

        Pair<String, String> languagePL = new Pair<>("pl", context.getString(R.string.lang_polski));
        languages.add(languagePL);

        Pair<String, String> languagePT = new Pair<>("pt", context.getString(R.string.lang_portuguese));
        languages.add(languagePT);

        Pair<String, String> languageTH = new Pair<>("th", context.getString(R.string.lang_thai));
        languages.add(languageTH);

        Pair<String, String> languageVI = new Pair<>("vi", context.getString(R.string.lang_vietnamese));
        languages.add(languageVI);

        Pair<String, String> languageZH = new Pair<>("zh", context.getString(R.string.lang_chinese));
        languages.add(languageZH);

        // A blank stored code means none has been chosen, so the language of the context's current
        // locale is used instead.
        String curLang = Helper.getCurrentLanguageCode();
        if (curLang.trim().isEmpty()) {
            Locale currentLocale = LocaleContextWrapper.getCurrentLocale(context);
            curLang = currentLocale.getLanguage();
        }

        // The candidate is accepted only if it is one of the listed codes. Example: a locale
        // language of "ja" matches nothing and leaves selectedLocale empty, and the next step
        // falls back to "en".
        for (Pair<String, String> language : languages) {
            if (language.first.equals(curLang)) {
                selectedLocale = curLang;
                break;
            }
        }

        if (selectedLocale.trim().isEmpty()) {
            selectedLocale = "en";
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LanguagePickerAdapter.LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_language_picker, parent, false);
        return new LanguageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguagePickerAdapter.LanguageHolder viewHolder, int position) {
        Pair<String, String> language = getItem(position);

        viewHolder.ivFlag.setImageDrawable(ContextCompat.getDrawable(viewHolder.ivFlag.getContext(), Helper.getFlagImageForLang(language.first)));
        viewHolder.tvLanguage.setText(language.second);

        // The background is set in both branches because a recycled holder keeps the colour from
        // its previous row.
        if (selectedLocale.equals(language.first)) {
            viewHolder.llCell.setBackgroundColor(selectedColor);
        } else {
            viewHolder.llCell.setBackgroundColor(unselectedColor);
        }
    }

    @Override
    public int getItemCount() {
        if (languages == null) {
            return 0;
        }

        return languages.size();
    }

    private Pair<String, String> getItem(int position) {
        return languages.get(position);
    }

    class LanguageHolder extends RecyclerView.ViewHolder {
        private LinearLayout llCell;
        private ImageView ivFlag;
        private TextView tvLanguage;

        LanguageHolder(View v) {
            super(v);

            llCell = v.findViewById(R.id.language_picker_cell);
            ivFlag = v.findViewById(R.id.flag_image);
            tvLanguage = v.findViewById(R.id.language_name);

            // Every row is rebound after a tap, because the previously selected row, wherever it
            // is in the list, must lose its highlight.
            llCell.setOnClickListener(v1 -> {
                selectedLocale = getItem(getAdapterPosition()).first;
                notifyDataSetChanged();
            });
        }
    }
}
