/*
 * Retrofit endpoints that take a full URL per call and an access token in the authorization
 * header: a GET returning the city list, and a form-encoded POST of a field map whose reply wraps
 * a string.
 */
package com.jalnetro.tuochebang.api.service;

import com.jalnetro.tuochebang.activity.select.bean.CityListResponse;
import com.jalnetro.tuochebang.api.bean.BaseJsonResult;
import com.jalnetro.tuochebang.base.constant.KeyConstant;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {


    @GET()
    Observable<CityListResponse> getCityList(@Url String url, @Header(KeyConstant.headerAuthorization) String accessToken);

    @FormUrlEncoded
    @POST()
    Observable<BaseJsonResult<String>> postLocation(@Url String url, @Header(KeyConstant.headerAuthorization) String accessToken, @FieldMap Map<String, String> requestFields);
}
