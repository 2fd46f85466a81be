/*
 * Route status codes: seeking is 1, book is 2 and be-booked is 3.
 */
package com.ixradex.model.carpool;

public class CarpoolRouteStatus {
    public static final int Seeking = 1;
    public static final int Book = 2;
    public static final int BeBooked = 3;
}
