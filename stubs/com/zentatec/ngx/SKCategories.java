// Stand-in for the com.zentatec.ngx map SDK's SKCategories.
package com.zentatec.ngx;

public class SKCategories {
    public enum SKPOICategory { SKPOI_CATEGORY_UNKNOWN, SKPOI_CATEGORY_RESTAURANT, SKPOI_CATEGORY_HOTEL, SKPOI_CATEGORY_MUSEUM, SKPOI_CATEGORY_PARKING }
}
