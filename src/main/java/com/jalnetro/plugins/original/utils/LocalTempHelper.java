/*
 * Caches a city list in shared preferences as Gson JSON under one key. saveCityData writes the
 * list, and getCityData reads it back, returning null while nothing, or only blank text, is
 * stored.
 */
package com.jalnetro.plugins.original.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnetro.tuochebang.activity.select.bean.CityListResponse;
import com.jalnetro.tuochebang.base.constant.KeyConstant;

import gov.anzong.lunzi.util.AnzongSPUtils;
import gov.anzong.lunzi.util.AnzongStringUtils;

public class LocalTempHelper {

    public static CityListResponse getCityData(Context context) {
        String cacheString = (String) AnzongSPUtils.get(context, KeyConstant.savedCityList, "");
        if (AnzongStringUtils.isBlank(cacheString)) {
            return null;
        } else {
            return new Gson().fromJson(cacheString, CityListResponse.class);
        }
    }

    public static void saveCityData(Context context, CityListResponse bean) {
        // A null bean is ignored, so this method cannot erase a list saved earlier.
        if (bean == null) {
            return;
        }
        AnzongSPUtils.put(context, KeyConstant.savedCityList, new Gson().toJson(bean));
    }

}
