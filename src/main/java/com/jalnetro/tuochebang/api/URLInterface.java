package com.jalnetro.tuochebang.api;

/**
 * Backend addresses. The host is the system property tuochebang.backend, by default this
 * machine's stub backend.
 */
public class URLInterface {
    public static final String HOST = System.getProperty("tuochebang.backend", "http://localhost:8089/");

    public static final String areaList = HOST + "area/list";
    public static final String postLocation = HOST + "driver/location";
}
