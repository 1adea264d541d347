/*
 * Shows a scrollable list of pee diary entries passed in through an Intent, with one row per
 * PeeBean. startActivity packs the list as a parcelable extra under DATA, and build reads it back.
 * build then installs a linear layout with dividers, attaches the adapter and hands over the list.
 * For each row, buildAdapterView fills eight text views from one entry: the time as a formatted
 * date, amounts as millilitre strings and levels as score labels.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.diary.DiarySnmBean;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiarySnmPeeDetailActivity extends BaseRecyclerViewActivity<DiarySnmBean.PeeBean> {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Maps a level from 0 to 5 to its label, so a difficulty_level of 2 shows "2分"; a level
     * outside 0..5 throws ArrayIndexOutOfBoundsException.
     */
    String[] peeArrays = {"0分", "1分", "2分", "3分", "4分", "5分"};

    private List<DiarySnmBean.PeeBean> peeList;

    public static void startActivity(Context context, ArrayList<DiarySnmBean.PeeBean> peeList) {
        Intent intent = new Intent(context, DiarySnmPeeDetailActivity.class);
        intent.putParcelableArrayListExtra(DATA, peeList);
        context.startActivity(intent);
    }

    /**
     * Extra key shared by startActivity and build; both sides must use it for the list to arrive.
     */
    public static final String DATA = "DATA";

    @Override
    protected void buildAdapterView(ViewHolder holder, DiarySnmBean.PeeBean pee, int index) {
        TextView mTvTime = (TextView) holder.get(R.id.tv_time);
        TextView mTvPeeAmount = (TextView) holder.get(R.id.tv_pee_amount);
        TextView mTvAnxiousLevel = (TextView) holder.get(R.id.tv_anxious_level);
        TextView mTvSeeAmount = (TextView) holder.get(R.id.tv_seep_amount);
        TextView mTvDifficultyLevel = (TextView) holder.get(R.id.tv_difficulty_level);
        TextView mTvCatheterize = (TextView) holder.get(R.id.tv_catheterize);
        TextView mTvInterrupt = (TextView) holder.get(R.id.tv_interrupt);
        TextView mTvNote = (TextView) holder.get(R.id.tv_note);

        mTvTime.setText(DateFormatUtils.parseYYMMDDHHmm(pee.getTime()));
        // An amount of 250 renders as "250mL"; the seep and drainage amounts below use the same
        // format.
        mTvPeeAmount.setText(String.format(Locale.getDefault(), "%dmL", pee.getAmount()));
        mTvAnxiousLevel.setText(peeArrays[pee.getAnxious_level()]);
        mTvSeeAmount.setText(String.format(Locale.getDefault(), "%dmL", pee.getSeep_amount()));
        mTvDifficultyLevel.setText(peeArrays[pee.getDifficulty_level()]);
        mTvCatheterize.setText(String.format(Locale.getDefault(), "%dmL", pee.getDrainage_amount()));
        mTvInterrupt.setText(pee.getInterrupt());
        // A null or empty note shows "无".
        mTvNote.setText(TextUtils.isEmpty(pee.getNote()) ? "无" : pee.getNote());
    }

    @Override
    protected int getAdapterLayout() {
        return R.layout.item_diary_snm_pee_detail;
    }

    @Override
    protected void build() {
        setTitle("排尿记录详情");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, 20));
        // The adapter is attached to the recycler before any data is supplied.
        setAdapter(recyclerView);
        // If the intent carries no DATA extra, this is null, and that null is passed on to
        // setDataList.
        peeList = getIntent().getParcelableArrayListExtra(DATA);
        setDataList(peeList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_snm_pee_detail;
    }
}
