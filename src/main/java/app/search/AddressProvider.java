/*
 * Supplies an address split into city, country, postal code and street name.
 */
package app.search;

public interface AddressProvider {
    String getCity();

    String getCountry();

    String getPostalCode();

    String getStreetName();
}
