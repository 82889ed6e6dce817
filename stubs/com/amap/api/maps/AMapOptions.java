// Stand-in for the Gaode map SDK's AMapOptions (a renderer, not rebuilt).
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
}
