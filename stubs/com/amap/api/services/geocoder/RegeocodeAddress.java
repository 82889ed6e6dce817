// Stand-in for the Gaode search SDK's RegeocodeAddress (a server's client, not runnable here).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    RegeocodeAddress(String country, String province, String city, String district, String street) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    /**
     * This stub joins the five parts. The SDK returns the server's formatted string.
     */
    public String getFormatAddress() {
        return country + province + city + district + street;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
