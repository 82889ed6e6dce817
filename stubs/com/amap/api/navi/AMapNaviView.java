// Stand-in for the Gaode navigation SDK's AMapNaviView (a renderer, not rebuilt): a plain view.
package com.amap.api.navi;

import android.content.Context;
import android.view.View;

public class AMapNaviView extends View {
    public AMapNaviView(Context context) {
        super(context);
    }
}
