/*
 * Shows the drinking entries of one day as a vertical list, each row with time, type, amount and
 * note. Callers launch it through startActivity with a list of parcelable entries. build reads
 * that list back from the intent and passes it to the adapter from the base class. The adapter
 * calls buildAdapterView to fill each row.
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

public class DiarySnmDrinkingDetailActivity extends BaseRecyclerViewActivity<DiarySnmBean.DrinkingBean> {

  /**
   * Intent extra key under which startActivity stores the entries and build reads them.
   */
  public static final String DATA = "DATA";
  private List<DiarySnmBean.DrinkingBean> drinkingBeanList;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  /**
   * Called for each row; index is unused and all text comes from the entry. An amount of 250 shows
   * as "250mL". A null or empty note shows a fixed placeholder text instead of blank.
   */
  @Override
  protected void buildAdapterView(ViewHolder holder, DiarySnmBean.DrinkingBean diarySnm, int index) {
    TextView tv_time = (TextView) holder.get(R.id.tv_time);
    TextView tv_type = (TextView) holder.get(R.id.tv_type);
    TextView tv_mount = (TextView) holder.get(R.id.tv_mount);
    TextView tv_note = (TextView) holder.get(R.id.tv_note);

    tv_time.setText(DateFormatUtils.parseYYMMDDHHmm(diarySnm.getTime()));
    tv_type.setText(diarySnm.getType());
    tv_mount.setText(String.format(Locale.getDefault(), "%dmL", diarySnm.getAmount()));
    tv_note.setText(TextUtils.isEmpty(diarySnm.getNote()) ? "无" : diarySnm.getNote());
  }

  /**
   * The layout manager and adapter are set before the data, so the list can render as soon as
   * setDataList supplies rows.
   */
  @Override
  protected void build() {
    setTitle("饮水记录详情");
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.addItemDecoration(new RecycleViewDivider(context, 20));
    setAdapter(recyclerView);

    // The list is whatever the launching Intent carried; the activity does no loading of its own.
    drinkingBeanList = getIntent().getParcelableArrayListExtra(DATA);
    setDataList(drinkingBeanList);
  }

  /**
   * Puts the list into the Intent as a parcelable array list, so each entry must be parcelable.
   * build reads it back under the same key.
   */
  public static void startActivity(Context context, ArrayList<DiarySnmBean.DrinkingBean> dataList) {
    Intent intent = new Intent(context, DiarySnmDrinkingDetailActivity.class);
    intent.putParcelableArrayListExtra(DATA, dataList);
    context.startActivity(intent);
  }

  @Override
  protected int getAdapterLayout() {
    return R.layout.item_diary_snm_drinking_detail;
  }

  @Override
  protected int getLayoutId() {
    // The screen layout is the pee detail one, so it must contain the recycler_view id bound here.
    return R.layout.activity_diary_snm_pee_detail;
  }
}
