/*
 * Adapter for the alphabetical city list, drawing each city's name with a letter header above it.
 * A header is shown only where a city's initial differs from the row before it, so the grouping
 * depends on the data arriving sorted by initial. setData replaces the list and redraws it, and
 * the activity's side bar reads firstInitial from these same items to jump and to track scrolling.
 */
package com.jalnetro.tuochebang.activity.select.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.plugins.original.R;
import com.jalnetro.tuochebang.activity.select.bean.CityListResponse;
import com.jalnetro.tuochebang.activity.select.presenter.SelectAreaActivityPresenter;
import com.jalnetro.tuochebang.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

    private SelectAreaActivityPresenter mPresenter;
    private List<CityListResponse.CityItem> data;

    public SelectCityAdapter(SelectAreaActivityPresenter presenter) {
        this.mPresenter = presenter;
        data = new ArrayList<>();
    }

    public void setData(List<CityListResponse.CityItem> data) {
        // Stores the given list itself; a null list gives a count of 0.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CityListResponse.CityItem getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Inflates only when no recycled row is offered; otherwise the holder is read back from
        // the view's tag.
        if (view == null) {
            view = LayoutInflater.from(mPresenter.getBaseActivity()).inflate(R.layout.item_select_area, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The first row always shows its header. After that, initials A, A, B show the header on
        // rows 0 and 2 and hide it on row 1.
        if (i == 0) {
            viewHolder.tvKey.setVisibility(View.VISIBLE);
        } else {
            if (getItem(i).firstInitial.equals(getItem(i - 1).firstInitial)) {
                viewHolder.tvKey.setVisibility(View.GONE);
            } else {
                viewHolder.tvKey.setVisibility(View.VISIBLE);
            }
        }

        // The header text is set even when it is hidden, so a recycled row never keeps an older
        // letter.
        viewHolder.tvKey.setText(StringUtils.nullStrToEmpty(getItem(i).firstInitial));
        viewHolder.tv.setText(StringUtils.nullStrToEmpty(getItem(i).name));
        return view;
    }

    class ViewHolder {
        TextView tvKey;
        TextView tv;

        void initView(View v) {
            tvKey = v.findViewById(R.id.tv_key);
            tv = v.findViewById(R.id.tv);
        }
    }
}
