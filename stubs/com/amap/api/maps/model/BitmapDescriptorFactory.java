// Stand-in for the Gaode map SDK's BitmapDescriptorFactory (a renderer, not rebuilt).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
