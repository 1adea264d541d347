// Stand-in for com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter (not served by any registry): only the members this app calls.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * A list of groups, each an optional header, its children and an optional footer, laid out one
 * after another in adapter positions.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0x7f0e0001;
    private static final int TYPE_FOOTER = 0x7f0e0002;
    private static final int TYPE_CHILD = 0x7f0e0003;

    protected Context mContext;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    /** Called when a child item is tapped; a child binding may still set its own click listener. */
    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += countOfGroup(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] item = locate(position);
        return item[1] == HEADER ? TYPE_HEADER : item[1] == FOOTER ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] item = locate(position);
        int group = item[0];
        if (item[1] == HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (item[1] == FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            if (onChildClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int now = holder.getBindingAdapterPosition();
                    if (now == RecyclerView.NO_POSITION || onChildClickListener == null) {
                        return;
                    }
                    int[] at = locate(now);
                    if (at[1] >= 0) {
                        onChildClickListener.onChildClick(this, holder, at[0], at[1]);
                    }
                });
            }
            onBindChildViewHolder(holder, group, item[1]);
        }
    }

    /** Tells the list that this child was added; nothing happens for a position outside the data. */
    public void notifyChildInserted(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()
                || childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return;
        }
        int position = 0;
        for (int group = 0; group < groupPosition; group++) {
            position += countOfGroup(group);
        }
        if (hasHeader(groupPosition)) {
            position++;
        }
        notifyItemInserted(position + childPosition);
    }

    private static final int HEADER = -1;
    private static final int FOOTER = -2;

    private int countOfGroup(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** {group, child index, or HEADER / FOOTER} of an adapter position. */
    private int[] locate(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int count = countOfGroup(group);
            if (position < start + count) {
                int offset = position - start;
                if (hasHeader(group)) {
                    if (offset == 0) {
                        return new int[]{group, HEADER};
                    }
                    offset--;
                }
                return offset < getChildrenCount(group) ? new int[]{group, offset} : new int[]{group, FOOTER};
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }
}
