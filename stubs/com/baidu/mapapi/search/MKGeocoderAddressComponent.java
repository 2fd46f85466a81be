/* Stand-in for the legacy Baidu search SDK's MKGeocoderAddressComponent: province and city of an address. */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String province;
    public String city;
}
