// Stand-in for com.zhy.adapter.recyclerview (hongyangAndroid baseAdapter): that library is not
// served by any registry, so this small replacement is written from the app's callers.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** Item holder that looks up child views by id once and caches them. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /** Returns the child view with this id (cached after the first lookup), or null if absent. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }
}
