/*
 * Base for the app's plain list adapters. It counts rows and returns items straight from mList,
 * and uses each position as the row id. Subclasses only inflate and fill rows in getView. The
 * options built in the constructor are the Universal Image Loader settings that subclasses pass
 * along when they load pictures.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over mList; subclasses write getView. defaultImageRes (0 for none) is the image options' placeholder. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    /**
     * This is the caller's own list object and is not copied, so the caller's edits show after
     * notifyDataSetChanged.
     */
    protected List<T> mList;
    protected DisplayImageOptions options;

    public BaseListAdapter(Context context, ArrayList<T> list, int defaultImageRes) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        // The same resource is used while loading, for an empty URI and on failure, and images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes).showImageOnFail(defaultImageRes)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted or removed.
        return position;
    }
}
