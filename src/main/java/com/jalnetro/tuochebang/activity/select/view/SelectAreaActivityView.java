/*
 * Operations the area presenter calls on its screen: showing city, address, step and search
 * results, and saving, then leaving.
 */
package com.jalnetro.tuochebang.activity.select.view;

import com.amap.api.services.core.PoiItem;
import com.jalnetro.tuochebang.base.classes.IBaseView;

import java.util.List;

public interface SelectAreaActivityView extends IBaseView {
    void saveDataAndBack();

    void setCityName(String cityName);

    void setStep(int step);

    void showSearchList(List<PoiItem> tips);

    void setDetailAddress(String address);
}
