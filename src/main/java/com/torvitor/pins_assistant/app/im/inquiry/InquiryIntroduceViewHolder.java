/*
 * Chat card for an inquiry introduction. bindContentView reads the InquiryIntroduceBean from the
 * message's attachment and fills the patient, complaint, question, medicine, disease, history and
 * clinic fields, printing 无 for empty sections. List-valued fields arrive as JSON arrays and are
 * joined with newlines or commas. Record image URLs are copied into dataList, which the inner grid
 * adapter reads, so dataList must be refreshed before the adapter is attached or notified.
 * inflateContentView must run before binding, since binding writes into the views it looks up.
 */
package com.torvitor.pins_assistant.app.im.inquiry;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InquiryIntroduceViewHolder extends MsgViewHolderBase
{
    private TextView nameTv;
    private TextView genderTv;
    private TextView ageTv;
    private TextView mainContentTv;
    private TextView questionToAskTv;
    private TextView currentMedicineTv;
    private TextView currentDiseaseTv;
    private TextView otherDiseaseHistoryTv;
    private TextView medicineHistoryTv;
    private TextView clinicSituationTv;
    private RecyclerView recyclerView;

    /**
     * Optional per-position overrides for image URLs; onBindViewHolder checks here before falling
     * back to dataList.
     */
    SparseArray<String> urlArray = new SparseArray<>();
    /**
     * Image URLs from record_url for the current message; replaced on every bind because this
     * holder is reused across messages.
     */
    List<String> dataList = new ArrayList<>();
    /**
     * Grid adapter whose item count and images come from dataList; it inflates through the
     * holder's context, so it belongs to one holder.
     */
    RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>()
    {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_grid_photo_small, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            ImageView iv_photo = holder.get(R.id.iv_photo);
            // Position keys match dataList indices, so an override at 0 replaces the first record
            // image.
            String url = urlArray.get(position);
            if (url == null)
            {
                url = dataList.get(position);
            }
            ImageUtils.display(iv_photo, url);

            // Image taps are only reported to analytics.
            iv_photo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Zero items when record_url was empty, which leaves the grid blank.
            return dataList.size();
        }
    };

    public InquiryIntroduceViewHolder(BaseMultiItemFetchLoadAdapter adapter)
    {
        super(adapter);
    }

    @Override
    protected void inflateContentView()
    {
        // Views are looked up once here and reused by every bindContentView call.
        nameTv = findViewById(R.id.name_tv);
        genderTv = findViewById(R.id.gender_tv);
        ageTv = findViewById(R.id.age_tv);
        mainContentTv = findViewById(R.id.main_content_tv);
        questionToAskTv = findViewById(R.id.question_to_ask_tv);
        currentMedicineTv = findViewById(R.id.current_medicine_tv);
        currentDiseaseTv = findViewById(R.id.current_disease_tv);
        otherDiseaseHistoryTv = findViewById(R.id.other_disease_history_tv);
        medicineHistoryTv = findViewById(R.id.medicine_history_tv);
        clinicSituationTv = findViewById(R.id.clinic_situation_tv);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void bindContentView()
    {
        // The cast holds because CustomAttachParser builds InquiryIntroduceAttachment with an
        // InquiryIntroduceBean payload for type 3.
        InquiryIntroduceAttachment bean = (InquiryIntroduceAttachment) message.getAttachment();
        final InquiryIntroduceBean inquiryIntroduceBean = (InquiryIntroduceBean) bean.getAttachmentBean().data;

        // Shared by the edit text and the edit button; it reads inquiry_id from the bean captured
        // for this bind and reports the click.
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int inquiryId = inquiryIntroduceBean.inquiry_id;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        findViewById(R.id.edit_tv).setOnClickListener(listener);
        findViewById(R.id.edit_bt).setOnClickListener(listener);
        nameTv.setText(inquiryIntroduceBean.patient_name);
        genderTv.setText(inquiryIntroduceBean.patient_sex);
        // Age is shown with a 岁 suffix, so 35 becomes 35岁.
        ageTv.setText(inquiryIntroduceBean.patient_age + "岁");
        // An empty or null inquiry_content shows 无, and so does question below.
        if (!TextUtils.isEmpty(inquiryIntroduceBean.inquiry_content))
        {
            mainContentTv.setText(inquiryIntroduceBean.inquiry_content);
        }
        else
        {
            mainContentTv.setText("无");
        }
        if (!TextUtils.isEmpty(inquiryIntroduceBean.question))
        {
            questionToAskTv.setText(inquiryIntroduceBean.question);
        }
        else
        {
            questionToAskTv.setText("无");
        }
        // medicines is read as a JSON string array, and its entries are joined one per line with
        // the last newline cut, so ["A","B"] shows A and B on two lines.
        List<String> list = JsonTools.fromJsonToList(inquiryIntroduceBean.medicines, String.class);
        if (list.size() > 0)
        {
            StringBuilder currentMedicine = new StringBuilder();
            for (String currentMedicineName : list)
            {
                currentMedicine.append(currentMedicineName).append("\n");
            }
            if (currentMedicine.length() > 0)
            {
                currentMedicineTv.setText(currentMedicine.toString().substring(0, currentMedicine.length() - 1));
            }
        }
        else
        {
            currentMedicineTv.setText("无");
        }
        // Created before the try so the catch can add to it. When disease_name is not a JSON
        // array, such as plain 高血压, the raw text becomes the single entry.
        List<String> diseaseNameList = new ArrayList<>();
        try
        {
            diseaseNameList = JsonTools.fromJsonToList(inquiryIntroduceBean.disease_name, String.class);
        }
        catch (Exception e)
        {
            diseaseNameList.add(inquiryIntroduceBean.disease_name);
        }
        // A parsed empty array shows 无.
        if (diseaseNameList.size() > 0)
        {
            StringBuilder currentDiseaseBuilder = new StringBuilder();
            for (String currentDiseaseName : diseaseNameList)
            {
                // Names are comma-joined, and each substring below removes the final comma.
                currentDiseaseBuilder.append(currentDiseaseName).append(",");
            }
            if (currentDiseaseBuilder.length() > 0)
            {
                // The duration is appended only when disease_date is non-null and non-empty and
                // SysUtils.getDiseaseYear does not return -1.
                if (inquiryIntroduceBean.disease_date == null)
                {
                    currentDiseaseTv.setText(currentDiseaseBuilder.toString().substring(0, currentDiseaseBuilder.length() - 1));
                }
                else
                {
                    if (inquiryIntroduceBean.disease_date.isEmpty() || SysUtils.getDiseaseYear(inquiryIntroduceBean.disease_date) == -1)
                    {
                        currentDiseaseTv.setText(currentDiseaseBuilder.toString().substring(0, currentDiseaseBuilder.length() - 1));
                    }
                    else
                    {
                        // The duration is the current year minus the value from
                        // SysUtils.getDiseaseYear; if that returns 2018 in 2024, the text reads
                        // 糖尿病,6年.
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int diseaseYear = year - SysUtils.getDiseaseYear(inquiryIntroduceBean.disease_date);
                        currentDiseaseTv.setText(currentDiseaseBuilder.toString().substring(0, currentDiseaseBuilder.length() - 1) + "," + String.valueOf(diseaseYear) + "年");
                    }
                }

            }
        }
        else
        {
            currentDiseaseTv.setText("无");
        }


        // Same fallback as disease_name: an unparseable value is kept as one entry, then the
        // entries are comma-joined.
        List<String> otherDiseaseList = new ArrayList<>();
        try
        {
            otherDiseaseList = JsonTools.fromJsonToList(inquiryIntroduceBean.other_disease_history, String.class);
        }
        catch (Exception e)
        {
            otherDiseaseList.add(inquiryIntroduceBean.other_disease_history);
        }

        if (!otherDiseaseList.isEmpty())
        {
            StringBuilder otherDiseaseBuilder = new StringBuilder();
            for (String otherDiseaseName : otherDiseaseList)
            {
                otherDiseaseBuilder.append(otherDiseaseName).append(",");
            }
            if (otherDiseaseBuilder.length() > 0)
            {
                otherDiseaseHistoryTv.setText(otherDiseaseBuilder.toString().substring(0, otherDiseaseBuilder.length() - 1));
            }
        }
        else
        {
            otherDiseaseHistoryTv.setText("无");
        }

        // Read as a JSON string array and comma-joined, so ["A","B"] shows A,B.
        List<String> medicationHistoryList = JsonTools.fromJsonToList(inquiryIntroduceBean.medication_history, String.class);
        if (medicationHistoryList.size() > 0)
        {
            StringBuilder medicationHistoryBuilder = new StringBuilder();
            for (String medicationHistory : medicationHistoryList)
            {
                medicationHistoryBuilder.append(medicationHistory).append(",");
            }
            if (medicationHistoryBuilder.length() > 0)
            {
                medicineHistoryTv.setText(medicationHistoryBuilder.toString().substring(0, medicationHistoryBuilder.length() - 1));
            }
        }
        else
        {
            medicineHistoryTv.setText("无");
        }

        // The hospital comes first and the office is appended after a full-width comma; with an
        // empty hospital and office 内科, the text is 无，内科.
        if (TextUtils.isEmpty(inquiryIntroduceBean.clinic_hospital))
        {
            clinicSituationTv.setText("无");
        }
        else
        {
            clinicSituationTv.setText(inquiryIntroduceBean.clinic_hospital);
        }

        if (!TextUtils.isEmpty(inquiryIntroduceBean.clinic_office))
        {
            clinicSituationTv.append("，" + inquiryIntroduceBean.clinic_office);
        }


        // record_url holds a JSON array of image URLs.
        List<String> fileNameList = JsonTools.fromJsonToList(inquiryIntroduceBean.record_url, String.class);
        // Without record images the grid is emptied.
        if (fileNameList.isEmpty())
        {
            dataList.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // 图片加载&设置
        dataList.clear();
        // The list is replaced in place, then a 3-column grid and the adapter are set again on
        // each bind so the grid reflects this message.
        dataList.addAll(fileNameList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike DefaultViewHolder, this card is not a middle item, and it shows no read receipt.
     */
    @Override
    protected boolean isMiddleItem()
    {
        return false;
    }

    @Override
    protected boolean shouldDisplayReceipt()
    {
        return false;
    }

    @Override
    protected int getContentResId()
    {
        return R.layout.layout_im_inquiry_bill;
    }

    /**
     * Both sides use the same color resource, so incoming and outgoing cards share one background.
     */
    @Override
    protected int leftBackground()
    {
        return R.color.C_00000000;
    }

    @Override
    protected int rightBackground()
    {
        return R.color.C_00000000;
    }
}
