/*
 * List adapter for POI search results, showing each result's title with its snippet below it.
 * setData replaces the whole list and redraws it, and rows are inflated with the presenter's
 * activity as context.
 */
package com.jalnetro.tuochebang.activity.select.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.jalnetro.plugins.original.R;
import com.jalnetro.tuochebang.activity.select.presenter.SelectAreaActivityPresenter;

import gov.anzong.lunzi.util.AnzongStringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaAdapter extends BaseAdapter {

    private SelectAreaActivityPresenter mPresenter;
    private List<PoiItem> data;

    public SelectAreaAdapter(SelectAreaActivityPresenter presenter) {
        this.mPresenter = presenter;
        data = new ArrayList<>();
    }

    public void setData(List<PoiItem> data) {
        // Stores the given list itself rather than a copy; a null list gives a count of 0.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public PoiItem getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is offered; the holder is kept in the view's tag so
        // reused rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mPresenter.getBaseActivity()).inflate(R.layout.item_select_poi, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv.setText(getItem(i).getTitle());
        // A missing snippet is passed through nullStrToLine before display.
        viewHolder.tvHint.setText(AnzongStringUtils.nullStrToLine(getItem(i).getSnippet()));
        return view;
    }

    static class ViewHolder {
        TextView tv;
        TextView tvHint;

        void initView(View v) {
            tv = v.findViewById(R.id.tv);
            tvHint = v.findViewById(R.id.tv_hint);
        }
    }

}
