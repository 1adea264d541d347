/*
 * Search screen that looks up visit patients for one doctor by a typed keyword and hands the
 * chosen patient back through EventBus. build reads the doctor id from the intent, sets up the
 * list and opens the keyboard. Each editor action validates the keyword, empties the list and
 * requests matches with the keyword and doctor id; results fill the list and buildAdapterView
 * renders each row. Tapping a row posts that VisitPatient on the default EventBus and closes the
 * screen, so whoever needs the choice must be subscribed to VisitPatient events.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.VisitPatient;
import com.torvitor.pins_assistant.ui.schedule.ClearableEditText;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class SearchTreamentActivity extends BaseRecyclerViewActivity<VisitPatient> {

  @BindView(R.id.search_input)
  ClearableEditText searchInput;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  /**
   * Null if the intent carried no doctor_id extra; it is still passed as the doctor_id parameter.
   */
  String doctorId;

  @Override
  protected int getAdapterLayout() {
    return R.layout.adapter_doctor_search_patient;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_doctor_search_patient;
  }

  @OnClick(R.id.cancel_btn)
  protected void clickCancel() {
    UiUtils.hideInputMethod(context, searchInput);
    finish();
  }

  @Override
  protected void build() {
    hideToolbar();
    doctorId = getIntent().getStringExtra("doctor_id");
    recyclerview.setLayoutManager(new LinearLayoutManager(context));
    recyclerview.addItemDecoration(new RecycleViewDivider(context));

    setAdapter(recyclerview);
    searchInput.setFocusable(true);
    searchInput.setFocusableInTouchMode(true);
    // Focus is enabled just before, so the keyboard can target the input as the screen opens.
    UiUtils.showInputMethod(context, searchInput);

  }


  @OnEditorAction(R.id.search_input)
  protected boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Reads the input directly and ignores actionId and event, so every editor action starts a
    // search.
    String key = searchInput.getText().toString();

    // An empty keyword, or one over 50 characters, shows a dialog and returns true, consuming the
    // action with no request; 50 characters pass, 51 do not.
    if (key.length() == 0) {
      AlertDialog.showDialog(context, "请输入姓名或身份证号");
      return true;
    }

    if (key.length() > 50) {
      AlertDialog.showDialog(context,"关键字不能超过50个字符");
      return true;
    }

    // Old results are cleared before the request, so a search that returns nothing or never
    // succeeds leaves the list empty.
    dataList.clear();
    adapter.notifyDataSetChanged();

    ParamMap map = newParam().addParam("search_word", key).addParam("doctor_id",doctorId);
    ant.run(apiService.findVisitPatient(map), new Callback<List<VisitPatient>>() {
      @Override
      public void onSuccess(List<VisitPatient> visitPatients) {

        // With no matches the list is hidden and the keyboard stays open for another attempt.
        if (visitPatients.isEmpty()){
          hide(recyclerview);
        }else {
          show(recyclerview);
          setDataList(visitPatients);
          UiUtils.hideInputMethod(context, searchInput);
        }

      }
    });

    // Returning true tells the input the action was handled.
    return true;
  }

  @Override
  protected void buildAdapterView(ViewHolder holder, VisitPatient data, int position) {
    holder.setText(R.id.patient_name, data.name);
    TextView textView = (TextView) holder.get(R.id.patient_info);
    TextView idCard = (TextView) holder.get(R.id.id_card);
    TextView tvCardText = (TextView) holder.get(R.id.card_text);
    TextView mFirstCreateTv = (TextView) holder.get(R.id.mFirstCreate);
    // Any non-null belong_id shows the mFirstCreate label for this row.
    if (data.belong_id != null) {
      mFirstCreateTv.setVisibility(View.VISIBLE);
    } else {
      mFirstCreateTv.setVisibility(View.GONE);

    }
    StringBuilder msg = new StringBuilder();
    // Sex and age are each followed by three spaces, while province, city and address run together
    // with no separator; blank parts are dropped.
    msg.append(StringUtils.isNotBlank(data.sex) ? data.sex + "   " : "");
    String bir = "";
    if (data.birthday != null) {
      Calendar curr = Calendar.getInstance();
      Calendar born = Calendar.getInstance();
      Date date = new Date(data.birthday);
      born.setTime(date);
      // Age is the difference of calendar years only, with birthday read as epoch milliseconds;
      // someone born late in one year shows 1 for all of the next year, even before turning one.
      int age = curr.get(Calendar.YEAR) - born.get(Calendar.YEAR);
      bir = age + "岁" + "   ";
    }
    msg.append(bir).append(StringUtils.isNotBlank(data.province) ? data.province : "")
        .append(StringUtils.isNotBlank(data.city) ? data.city : "")
        .append(StringUtils.isNotBlank(data.user_communicationaddr) ? data.user_communicationaddr : "");
    textView.setText(msg);
    // With an id card number the label is set and the number is shown through SysUtils.setStar;
    // otherwise only a placeholder text is shown.
    if (StringUtils.isNotBlank(data.idcard)) {
      tvCardText.setText("身份证号：");
      idCard.setText(SysUtils.setStar(data.idcard, 4, 4));
    } else {
      idCard.setText("暂无");
    }
    // The listener is set on every bind, so it captures this row's data even when the view is
    // reused for another position.
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventBus.getDefault().post(data);
            finish();
          }
        }
    );

  }

  // Only hides the keyboard; leaving the screen goes through the cancel button or a picked item.
  @Override
  public void onBackPressed() {
    UiUtils.hideInputMethod(context, searchInput);
  }
}
