package com.torvitor.pins_assistant.app.view.recycleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.app.base.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with one list: {@link #adapter} shows {@link #dataList}, one {@link #getAdapterLayout()}
 * row per item, filled by {@link #buildAdapterView}.
 */
public abstract class BaseRecyclerViewActivity<T> extends BaseNewActivity {
    protected List<T> dataList = new ArrayList<>();

    protected RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getAdapterLayout(), parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            buildAdapterView(holder, dataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    };

    protected abstract int getAdapterLayout();

    protected abstract void buildAdapterView(ViewHolder holder, T data, int position);

    protected void setAdapter(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the rows with the given list (null clears them).
     */
    protected void setDataList(List<T> list) {
        if (list != dataList) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rows (null adds none).
     */
    protected void addDataList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
