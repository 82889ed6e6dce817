// Stand-in for the Gaode search SDK's GeocodeResult (a server's client, not runnable here); the
// stand-in answers no forward geocoding.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
