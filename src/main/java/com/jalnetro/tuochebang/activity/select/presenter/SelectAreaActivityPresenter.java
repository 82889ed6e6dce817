/*
 * Drives an area picker screen around one location bean: it shows a city list taken from a local
 * cache or the server, and runs map POI searches whose filtered results go to the view. start()
 * shows cached cities at once and refreshes the cache in the background, or loads and shows them
 * from the server when nothing is cached, then searches within the current city. Picking a city
 * clears the old location and searches again, while picking a search result fills the bean and
 * asks the view to save and go back. The bean survives recreation through the saved-instance
 * bundle under its class simple name.
 */
package com.jalnetro.tuochebang.activity.select.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.plugins.original.utils.LocalTempHelper;
import com.jalnetro.tuochebang.activity.select.adapter.SelectCityAdapter;
import com.jalnetro.tuochebang.activity.select.bean.CityListResponse;
import com.jalnetro.tuochebang.activity.select.model.LoadCityModel;
import com.jalnetro.tuochebang.activity.select.view.SelectAreaActivityView;
import com.jalnetro.tuochebang.base.classes.IBasePresenter;
import com.jalnetro.tuochebang.base.utils.UserUtils;

import gov.anzong.lunzi.util.AnzongStringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectAreaActivityPresenter extends IBasePresenter<SelectAreaActivityView> implements PoiSearch.OnPoiSearchListener {
    /**
     * Screen step; at 1, canFinish steps back to 0 instead of closing. Only setStep and canFinish
     * change it.
     */
    private int currentStep=0;
    /**
     * Location being edited; never null once the constructor returns. City clicks and search picks
     * write to it, and onSaveInstanceState saves it.
     */
    private GaodeMapLocationBean mGaodeMapLocationBean;
    /**
     * Cities grouped by key, from the cache or the server; null or empty means there is nothing to
     * show yet.
     */
    private Map<String, List<CityListResponse.CityItem>>  cityList;

    /**
     * Created lazily by getSelectCityAdapter so that every caller shares one instance.
     */
    private SelectCityAdapter mSelectCityAdapter;

    /**
     * Looks for the bean first in the saved state, then in the launch intent, and otherwise starts
     * from an empty one; the address is cleared in every case, including after a restore.
     */
    public SelectAreaActivityPresenter(SelectAreaActivityView view, Intent intent, Bundle savedInstanceState) {
        super(view);
        if (savedInstanceState != null && savedInstanceState.containsKey(GaodeMapLocationBean.class.getSimpleName())) {
            mGaodeMapLocationBean = (GaodeMapLocationBean) savedInstanceState.getSerializable(GaodeMapLocationBean.class.getSimpleName());
        }
        if (mGaodeMapLocationBean == null) {
            mGaodeMapLocationBean = (GaodeMapLocationBean) intent.getSerializableExtra(GaodeMapLocationBean.class.getSimpleName());
        }
        if (mGaodeMapLocationBean == null) {
            mGaodeMapLocationBean = new GaodeMapLocationBean();
        }
        mGaodeMapLocationBean.address="";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key the constructor reads, so the edited bean comes back after recreation.
        outState.putSerializable(GaodeMapLocationBean.class.getSimpleName(), mGaodeMapLocationBean);
    }
    public GaodeMapLocationBean getGaodeMapLocationBean(){
        return mGaodeMapLocationBean;
    }

    /**
     * With a non-empty cache the list shows at once and loadCityList(false) only refreshes the
     * cache; with no cache, loadCityList(true) shows the list when the reply arrives. Either way
     * the search then runs with the bean's city name, or an empty string if it is null.
     */
    public void start() {
        CityListResponse data = LocalTempHelper.getCityData(mView.getContext());
        if(data!=null&&data.data!=null&&data.data.size()>0){
            cityList = data.data;
        }
        if(cityList==null||cityList.isEmpty()){
            loadCityList(true);
        }else{
            startSelect();
            loadCityList(false);
        }
        startSearch(AnzongStringUtils.nullStrToEmpty(mGaodeMapLocationBean.cityName));
    }

    public SelectCityAdapter getSelectCityAdapter(){
        if (mSelectCityAdapter==null){
            mSelectCityAdapter = new SelectCityAdapter(this);
        }
        return mSelectCityAdapter;
    }

    /**
     * Resets to step 0 and wipes province, area, coordinates and address so nothing from the
     * earlier place stays with the new city name. The empty-key search then looks within that
     * city, because startSearch reads the city from the bean.
     */
    public void onCityItemClick(int position) {
        setStep(0);
        mView.setStep(0);
        mGaodeMapLocationBean.provinceName="";
        mGaodeMapLocationBean.cityName=getSelectCityAdapter().getItem(position).name;
        mGaodeMapLocationBean.areaName="";
        mGaodeMapLocationBean.latitude=null;
        mGaodeMapLocationBean.longitude=null;
        mGaodeMapLocationBean.address="";
        mView.setDetailAddress("");
        mView.setCityName(getSelectCityAdapter().getItem(position).name);
        startSearch("");
    }

    /**
     * Flattens every group into one list in the map's key-set order, skipping null or empty
     * groups, and gives it to the adapter; does nothing when there are no cities.
     */
    public void startSelect() {
        if(cityList==null||cityList.isEmpty()){
            return;
        }
        List<CityListResponse.CityItem> items = new ArrayList<>();
        for (String key :
                cityList.keySet()) {
            List<CityListResponse.CityItem> temp= cityList.get(key);
            if(temp!=null&&!temp.isEmpty()){
                items.addAll(temp);
            }
        }

        getSelectCityAdapter().setData(items);
    }

    /**
     * Back handling: from step 1 it returns to step 0 and reports false so the screen stays; at
     * any other step it reports true.
     */
    public boolean canFinish(){
        if (currentStep==1){
            currentStep=0;
            mView.setStep(currentStep);
            return false;
        }
        return true;
    }

    /**
     * With directShow true the reply is stored and shown; with false it only refreshes the cache,
     * because the list is already on screen. Null or empty replies and errors leave the shown list
     * and the cache as they are.
     */
    private void loadCityList(boolean directShow) {
        Observer<CityListResponse> cityListResponseObserver = new Observer<CityListResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CityListResponse cityListResponse) {
                if(cityListResponse!=null&&
                        cityListResponse.data!=null&&
                        !cityListResponse.data.isEmpty()){
                    LocalTempHelper.saveCityData(mView.getContext(),cityListResponse);
                    if(directShow){
                        cityList=cityListResponse.data;
                        startSelect();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        new LoadCityModel(this,cityListResponseObserver,UserUtils.getAccessToken(mView.getContext()));
    }

    /**
     * Copies the chosen POI's title, names and coordinates into the bean, then finishes through
     * the view. The POI needs a location point; onPoiSearched drops items without one.
     */
    public void setSelectTip(PoiItem tip) {
        mGaodeMapLocationBean.address = tip.getTitle();
        mView.setDetailAddress(tip.getTitle());
        mGaodeMapLocationBean.cityName=tip.getCityName();
        mGaodeMapLocationBean.provinceName=tip.getProvinceName();
        mGaodeMapLocationBean.areaName=tip.getAdName();
        mGaodeMapLocationBean.latitude=tip.getLatLonPoint().getLatitude();
        mGaodeMapLocationBean.longitude=tip.getLatLonPoint().getLongitude();
        mView.setCityName(mGaodeMapLocationBean.cityName);
        mView.saveDataAndBack();
    }

    /**
     * Searches by keyword in the fixed type list, inside the bean's city when its name is not
     * blank, otherwise with an empty area. City limiting is off, so results outside the city can
     * come back; one page of up to 100 results is requested and delivered to onPoiSearched.
     */
    public void startSearch(String searchKey) {
        PoiSearch.Query  query =new PoiSearch.Query(searchKey,"汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|事件活动|公共设施|室内设施|通行设施",
                mGaodeMapLocationBean != null && !AnzongStringUtils.isBlank(mGaodeMapLocationBean.cityName) ? mGaodeMapLocationBean.cityName : "");//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setCityLimit(false);
        query.setPageSize(100);
        query.setPageNum(1);
        // The base activity serves as the context the search needs.
        PoiSearch poiSearch =new PoiSearch(getBaseActivity(),query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();//异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only rcode 1000 with a non-empty list is used; any other reply leaves the view's current
        // list unchanged.
        if(rcode !=1000||result==null|| result.getPois()==null|| result.getPois().isEmpty()){
            return;
        }
        List<PoiItem> tips = new ArrayList<>();
        // Drops items with a blank title or no location point, since setSelectTip reads both.
        for (PoiItem poiItem : result.getPois()) {
            if(AnzongStringUtils.isBlank(poiItem.getTitle())||poiItem.getLatLonPoint()==null){
                continue;
            }
            tips.add(poiItem);
        }
        // If filtering removes every item, the view keeps its previous list.
        if(tips.isEmpty()){
            return;
        }
        mView.showSearchList(tips);
    }

    /**
     * Not used: this presenter only runs keyword searches.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    /**
     * Only stores the step; callers update the view themselves, as onCityItemClick does.
     */
    public void setStep(int currentStep){
        this.currentStep = currentStep;
    }
}
