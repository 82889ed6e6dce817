/*
 * Holds constants shared across the app: storage keys, HTTP header names, intent extra keys,
 * click-throttle bases and a request code, all public static final so callers read them without an
 * instance.
 */
package com.jalnetro.ywt.base.constant;

public class KeyConstant {

    // 保存的token
    public static final String savedToken = "flutter.saved_access_token";

    // 保存的城市列表
    public static final String savedCityList = "flutter.cached_city_list";

    // header authorization
    public static final String headerAuthorization = "user-token";

    // header referer
    public static final String headerReferer = "Referer";

    /**
     * Keys for intent extras; sender and receiver must use the same string, so renaming one breaks
     * any screen still reading the old key.
     */
    public static final String INTENT_KEY_NO_TOOLBAR = "noToolbar";
    public static final String INTENT_KEY_URL_PATH = "path";
    public static final String INTENT_KEY_HEADERS = "headers";
    public static final String INTENT_KEY_TICKET = "ticket";
    public static final String INTENT_KEY_CITY_NAME = "cityName";
    public static final String INTENT_KEY_DISTRICT_NAME = "districtName";
    public static final String INTENT_KEY_AREA_NAME = "areaName";
    public static final String INTENT_KEY_AREA_ID = "areaId";

    /**
     * 默认防抖间隔基数
     */
    public static final int DEFAULT_CLICK_THROTTLE_SHORT = 2;
    /**
     * Long throttle base, twice the short one (4 versus 2).
     */
    public static final int DEFAULT_CLICK_THROTTLE_LONG = 4;

    /**
     * Request code 0x89 (137 decimal); the result handler must compare against this same value.
     */
    public static final int REQUEST_CODE_SELECT_CITY = 0x89;

}
