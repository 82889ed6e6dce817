// Stand-in for the Gaode map SDK's BitmapDescriptor (a renderer, not rebuilt): names an image.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
