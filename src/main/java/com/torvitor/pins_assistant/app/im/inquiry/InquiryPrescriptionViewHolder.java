/*
 * Chat card for a prescription. inflateContentView looks up the card root and two text views. Each
 * bindContentView then fills them from the message's InquiryPrescriptionBean and installs a click
 * listener on the root. The card is drawn in a bubble whose background uses the same color
 * resource on both sides.
 */
package com.torvitor.pins_assistant.app.im.inquiry;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.extension.AttachmentBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class InquiryPrescriptionViewHolder extends MsgViewHolderBase
{
    private View rootView;
    private TextView tvPatientName;
    private TextView tvContent;

    public InquiryPrescriptionViewHolder(BaseMultiItemFetchLoadAdapter adapter)
    {
        super(adapter);
    }

    @Override
    protected void inflateContentView()
    {
        rootView = findViewById(R.id.ll_prescription);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        tvContent = (TextView) findViewById(R.id.content);
    }
    @Override
    protected void bindContentView()
    {
        InquiryPrescriptionAttachment bean = (InquiryPrescriptionAttachment) message.getAttachment();
        // Typed by assignment through the generic getAttachmentBean; the parser builds this
        // attachment with an InquiryPrescriptionBean payload for type 2.
        AttachmentBean<InquiryPrescriptionBean> attachmentBean = bean.getAttachmentBean();

        tvPatientName.setText(attachmentBean.data.patient_name);
        tvContent.setText("诊断：" + attachmentBean.data.diseases_name);
        // The lambda captures this bind's bean, and each bind replaces the listener, so a recycled
        // holder's listener refers to the current message.
        rootView.setOnClickListener(v ->
                {
                    // A formulary_id of 0 takes an early return; both paths report the click to
                    // analytics.
                    if (attachmentBean.data.formulary_id == 0)
                    {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    @Override
    protected boolean isShowBubble()
    {
        return true;
    }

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
        return R.layout.layout_im_inquiry_prescription;
    }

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
