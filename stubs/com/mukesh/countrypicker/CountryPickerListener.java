/*
 * Stand-in for CountryPickerListener of the country-picker library (com.mukesh:country-picker),
 * which can't be had here (see Country in this package).
 */
package com.mukesh.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
