/*
 * Backs the list screens. getView inflates the row layout once per recycled row, keeps a
 * ViewHolder in the row's tag and calls the subclass's bindView with the item at that position.
 * getFilter builds a new visible list from the full list and swaps it in, so mData is what the
 * list shows and mAllData is what each search starts from. ViewHolder caches a row's child views
 * by id and offers setters that chain.
 */
package com.example.lj032.myapplication;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * List adapter of every screen: inflates the row layout, hands a ViewHolder to bindView, and
 * filters the rows on the text typed in a search box.
 */
public abstract class MyAdapter<T> extends BaseAdapter implements Filterable {
    /**
     * The rows shown now; replaced by each filter result.
     */
    private ArrayList<T> mData;
    /**
     * The list given to the constructor. The filter never changes it, and because it is the
     * caller's own list, rows the caller adds later reach the next search.
     */
    private ArrayList<T> mAllData;
    private int mLayoutRes;

    public MyAdapter(ArrayList<T> data, int layoutRes) {
        this.mData = data;
        this.mAllData = data;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder, so its children are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<T> list = new ArrayList<>();
                // Trimmed and lowercased once; matches lowercases each field too, so "ABC" finds
                // "abc". Empty text keeps every row.
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                if (mAllData != null) {
                    for (T item : mAllData) {
                        // Caption rows pass whatever the text is, and they keep their place
                        // because the full list is walked in order.
                        if (text.isEmpty() || isCaption(item) || matches(item, text)) {
                            list.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering; the shown list is replaced
                // rather than edited.
                mData = (ArrayList<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /* 表头行（列标题）搜索时留在最前；把表头放进数据的页面改写它 */
    public boolean isCaption(T obj) {
        return false;
    }

    /* 行的任一文字字段含有输入的文字 */
    private boolean matches(T item, String text) {
        // Only String fields declared on the item's own class are searched, not inherited ones; a
        // row with "滨江小区" in any such field matches "滨江".
        for (Field field : item.getClass().getDeclaredFields()) {
            if (field.getType() == String.class) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(item);
                    if (value != null && value.toString().toLowerCase().contains(text)) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is skipped, and the search goes on with the next
                    // one.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static class ViewHolder {
        private SparseArray<View> mViews = new SparseArray<>();
        private View item;

        public ViewHolder(View item) {
            this.item = item;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // An id not found in the row caches null, so it is looked up again on each call.
            View view = mViews.get(id);
            if (view == null) {
                view = item.findViewById(id);
                mViews.put(id, view);
            }
            // Unchecked cast: a view of another type fails with ClassCastException where the
            // caller assigns it.
            return (V) view;
        }

        public View getItemView() {
            return item;
        }

        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public ViewHolder setVisibility(int id, int visible) {
            getView(id).setVisibility(visible);
            return this;
        }

        public ViewHolder setColor(int id, int color) {
            ((TextView) getView(id)).setTextColor(color);
            return this;
        }

        public ViewHolder setTag(int id, Object obj) {
            getView(id).setTag(obj);
            return this;
        }

        public ViewHolder setChecked(int id, boolean checked) {
            ((CompoundButton) getView(id)).setChecked(checked);
            return this;
        }

        public ViewHolder setWebImage(int id, String url) {
            WebView webView = getView(id);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.loadUrl(url);
            return this;
        }
    }
}
