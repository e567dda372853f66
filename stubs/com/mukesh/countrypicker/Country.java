/*
 * Stand-in for Country of the country-picker library (com.mukesh:country-picker), which can't be
 * had here. Only the members the app calls. The countries are the ISO 3166 codes the platform
 * knows (java.util.Locale), named in the device language.
 */
package com.mukesh.countrypicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Country {

    private final String code;
    private final String name;

    Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The country with the given ISO 3166 alpha-2 code, in any letter case, or null if there is none. */
    public static Country getCountryByISO(String countryIsoCode) {
        if (countryIsoCode == null) {
            return null;
        }
        String code = countryIsoCode.toUpperCase(Locale.US);
        for (String isoCode : Locale.getISOCountries()) {
            if (isoCode.equals(code)) {
                return new Country(isoCode, new Locale("", isoCode).getDisplayCountry());
            }
        }
        return null;
    }

    /** Every country, sorted by name. */
    static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (String isoCode : Locale.getISOCountries()) {
            countries.add(new Country(isoCode, new Locale("", isoCode).getDisplayCountry()));
        }
        Collections.sort(countries, (first, second) -> first.name.compareToIgnoreCase(second.name));
        return countries;
    }
}
