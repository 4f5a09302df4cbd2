// Stand-in for the Places SDK's Place.
package com.google.android.libraries.places.api.model;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    public enum Field { ID, NAME, LAT_LNG, ADDRESS, ADDRESS_COMPONENTS, UTC_OFFSET, PHONE_NUMBER, WEBSITE_URI }

    public String id;
    public String name;
    public LatLng latLng;
    public String address;
    public AddressComponents addressComponents;
    public Integer utcOffsetMinutes;
    public String phoneNumber;
    public Uri websiteUri;

    public String getId() { return id; }
    public String getName() { return name; }
    public LatLng getLatLng() { return latLng; }
    public String getAddress() { return address; }
    public AddressComponents getAddressComponents() { return addressComponents; }
    public Integer getUtcOffsetMinutes() { return utcOffsetMinutes; }
    public String getPhoneNumber() { return phoneNumber; }
    public Uri getWebsiteUri() { return websiteUri; }
}
