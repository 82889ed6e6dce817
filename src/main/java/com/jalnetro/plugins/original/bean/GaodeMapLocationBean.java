/*
 * Carries one picked place between screens as a Serializable Intent extra. The coordinates are
 * boxed so that null can mean no position. The getters join the non-null name parts with no
 * separators, so province, city and district 北京市, 北京市 and 东城区 give 北京市北京市东城区.
 */
package com.jalnetro.plugins.original.bean;

import java.io.Serializable;

import gov.anzong.lunzi.util.AnzongStringUtils;

/**
 * A picked place: its coordinates, province, city, district and the detail address.
 */
public class GaodeMapLocationBean implements Serializable {
    public Double latitude;
    public Double longitude;
    public String provinceName;
    public String cityName;
    public String areaName;
    public String address;

    public String getFullAreaName() {
        return AnzongStringUtils.nullStrToEmpty(provinceName) + AnzongStringUtils.nullStrToEmpty(cityName)
                + AnzongStringUtils.nullStrToEmpty(areaName);
    }

    public String getFullAddress() {
        return getFullAreaName() + AnzongStringUtils.nullStrToEmpty(address);
    }
}
