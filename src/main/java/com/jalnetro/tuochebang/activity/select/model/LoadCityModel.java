/*
 * Builds the city list request from the shared API service, using the area list URL and the given
 * access token, and hands it with the presenter and observer to the base model.
 */
package com.jalnetro.tuochebang.activity.select.model;

import com.jalnetro.plugins.original.utils.EnvConfiguration;
import com.jalnetro.tuochebang.activity.select.bean.CityListResponse;
import com.jalnetro.tuochebang.api.URLInterface;
import com.jalnetro.tuochebang.base.classes.BaseModel;

import gov.anzong.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

public class LoadCityModel extends BaseModel<CityListResponse> {

    public LoadCityModel(FinalBasePresenter presenter, Observer<CityListResponse> observer, String accessToken) {
        super(presenter,
                EnvConfiguration.getInstance().apiService.getCityList(URLInterface.areaList,accessToken),
                observer);
    }
}
