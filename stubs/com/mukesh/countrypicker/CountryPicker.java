/*
 * Stand-in for CountryPicker of the country-picker library (com.mukesh:country-picker), which can't
 * be had here (see Country in this package). A small working dialog: a search field over the list
 * of countries; picking one reports it to the listener. The stand-in has no dial codes or flag
 * images, so those arrive as "" and 0.
 */
package com.mukesh.countrypicker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {

    private static final String DIALOG_TITLE = "dialogTitle";

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_TITLE, dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Country> allCountries = Country.getAllCountries();
        final List<Country> shownCountries = new ArrayList<>(allCountries);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        for (Country country : shownCountries) {
            adapter.add(country.getName());
        }

        EditText search = new EditText(requireContext());
        search.setSingleLine(true);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.getDefault());
                shownCountries.clear();
                adapter.clear();
                for (Country country : allCountries) {
                    if (country.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                        shownCountries.add(country);
                        adapter.add(country.getName());
                    }
                }
            }
        });

        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                Country country = shownCountries.get(position);
                listener.onSelectCountry(country.getName(), country.getCode(), "", 0);
            }
        });

        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString(DIALOG_TITLE))
                .setView(content)
                .create();
    }
}
