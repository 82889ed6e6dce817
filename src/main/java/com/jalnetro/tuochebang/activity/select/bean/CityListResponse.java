/*
 * Holds the city list reply: the base response fields plus cities grouped in lists under string
 * keys. Both the reply and each city item are serializable.
 */
package com.jalnetro.tuochebang.activity.select.bean;

import com.jalnetro.tuochebang.api.bean.BaseJsonResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CityListResponse extends BaseJsonResponse implements Serializable {

    public static class CityItem implements Serializable{
        public int id;
        public String tagIndex;
        public String name;
        public String allInitial;
        public String citycode;
        public String firstInitial;
    }

    public Map<String, List<CityItem>> data;
}
