/*
 * Holds shared string keys for request headers, intent extras and saved values, plus one request
 * code and two click-throttle values, so that code that writes an entry and code that reads it use
 * the same spelling and number.
 */
package com.jalnetro.tuochebang.base.constant;

public class KeyConstant {
    public static final String headerReferer = "Referer";
    public static final String headerAuthorization = "user-token";
    public static final String INTENT_KEY_URL_PATH = "path";
    public static final String savedToken = "flutter.saved_access_token";
    public static final String savedCityList = "flutter.cached_city_list";

    public static final String INTENT_KEY_NO_TOOLBAR = "noToolbar";
    public static final String INTENT_KEY_HEADERS = "headers";
    public static final String INTENT_KEY_CITY_NAME = "cityName";
    public static final String INTENT_KEY_TICKET = "ticket";
    public static final String INTENT_KEY_AREA_NAME = "areaName";
    public static final String INTENT_KEY_DISTRICT_NAME = "districtName";
    public static final String INTENT_KEY_AREA_ID = "areaId";

    public static final int REQUEST_CODE_SELECT_CITY = 137;
    
    /**
     * Only the two sizes are fixed here, short below long; the unit is set by the code that reads
     * them.
     */
    public static final int DEFAULT_CLICK_THROTTLE_SHORT = 2;
    public static final int DEFAULT_CLICK_THROTTLE_LONG = 4;

}
