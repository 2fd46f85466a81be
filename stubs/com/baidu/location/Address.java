/* Stand-in for the Baidu location SDK's Address: the district and street of a BDLocation. */
package com.baidu.location;

public class Address {
    public String district;
    public String street;
}
