/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (not served by Maven Central): the row
 * holder of the BaseQuickAdapter stand-in, with only getView(int), which finds a view of the row.
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return (V) itemView.findViewById(viewId);
    }
}
