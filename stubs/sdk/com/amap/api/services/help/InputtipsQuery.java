// Stand-in for AMap's com.amap.api.services.help.InputtipsQuery: the typed text to complete, within a city.
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** Whether only places of the city are suggested; here they always are. */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
