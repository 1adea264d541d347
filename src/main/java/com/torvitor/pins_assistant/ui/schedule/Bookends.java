/*
 * Presents a wrapped adapter's items followed by footer views as one list. Base items keep
 * positions 0..n-1 and footers follow at n, n+1 and so on. Because the base items come first, a
 * change the base adapter reports keeps its positions and is forwarded unchanged. Footers get view
 * types counted up from Integer.MIN_VALUE; creation, binding and recycling use these types to
 * decide whether to delegate to the base adapter or handle a footer here.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows footer views after its items. Changes the wrapped adapter reports
 * are passed on, so notifying either one refreshes the list.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Bookends<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Footer view types count up from here, far from any type the wrapped adapter uses. */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final A base;
    // Order here is display order; each footer's index is also its view-type offset.
    private final List<View> footers = new ArrayList<>();

    public Bookends(A base) {
        this.base = base;
        // Positions need no shifting because footers come after every base item. A move is
        // forwarded as a full refresh instead of a move.
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooter(View view) {
        footers.add(view);
        // With 5 base items, the first footer is inserted at 5 + 1 - 1 = 5.
        notifyItemInserted(base.getItemCount() + footers.size() - 1);
    }

    @Override
    public int getItemCount() {
        return base.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = base.getItemCount();
        if (position < count) return base.getItemViewType(position);
        // With 5 base items, position 6 is footer 1, whose type is MIN_VALUE + 1.
        return FOOTER_TYPE + (position - count);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isFooterType(viewType)) {
            // Recovers the footer index from its type. The view is detached from any earlier
            // parent, because a View can have only one parent and a re-created holder would
            // otherwise fail to attach.
            View footer = footers.get(viewType - FOOTER_TYPE);
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            // Without layout params the footer gets full width and wraps its content in height.
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return base.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footers are fixed views, so they need no binding.
        if (position < base.getItemCount()) {
            base.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position < base.getItemCount()) {
            base.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Recycled footer holders are never passed to the base adapter, which did not create them.
        if (!isFooterType(holder.getItemViewType())) {
            base.onViewRecycled(holder);
        }
    }

    private boolean isFooterType(int viewType) {
        // Non-negative types overflow to negative here (0 - MIN_VALUE wraps to MIN_VALUE), so they
        // are never taken for footers. A base type in [MIN_VALUE, MIN_VALUE + footers.size())
        // would be.
        int index = viewType - FOOTER_TYPE;
        return index >= 0 && index < footers.size();
    }
}
