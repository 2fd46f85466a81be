/*
 * Read-only view of a map entry: a merchant name, an address and start and end coordinates.
 */
package net.draberex.components.mapview;

public interface IMapdataMode {
	String merchantName();
	String endAddress();
	double endLatitude();
	double endLongitude();
	double startLatitude();
	double startLongitude();
}
