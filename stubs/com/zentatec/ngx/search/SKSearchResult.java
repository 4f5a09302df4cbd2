// Stand-in for the com.zentatec.ngx map SDK's SKSearchResult (a = id, b = type, c = name, i = location).
package com.zentatec.ngx.search;

import com.zentatec.ngx.SKCoordinate;

public class SKSearchResult {
    public enum SKSearchResultType { COUNTRY, STATE, CITY, ZIPCODE, SUBURB, NEIGHBOURHOOD, STREET, HOUSE_NUMBER, POI }

    public long a;
    public SKSearchResultType b;
    public String c;
    public SKCoordinate i;

    public SKSearchResult(long id) {
        this.a = id;
    }
}
