/*
 * Fills one row of an electrode parameter table from one of several parameter beans, showing each
 * ParamItem's parser text and sometimes its name as a label. The constructor inflates the row and
 * adds it to the container. The setParam overloads write the same seven value cells and tint the
 * background by ColorStyle. setParamG111 hides the electrode column and reuses the range cells for
 * ontime and offtime or mag_ctrl. setParam114R calls showG114 to switch in the duration, threshold
 * and wait columns, then decides per style which of them stay. Visibility and labels persist on
 * the row; showG114(false) restores the electrode column but never resets labels rewritten by the
 * G111 or 114R setters.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamBean103;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamBean114;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamBean122;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamDetailBean;

public class ElectrodeParamViewholder {
    @BindView(R.id.electrode)
    TextView electrode;
    @BindView(R.id.amp)
    TextView amp;
    @BindView(R.id.pw)
    TextView pw;
    @BindView(R.id.freq)
    TextView freq;
    @BindView(R.id.amp_range)
    TextView ampRange;
    @BindView(R.id.pw_range)
    TextView pwRange;
    @BindView(R.id.freq_range)
    TextView freqRange;
    @BindView(R.id.threshold)
    TextView threshold;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.wait_time)
    TextView waitTime;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.text6)
    TextView text6;
    @BindView(R.id.text7)
    TextView text7;
    @BindView(R.id.text8)
    TextView text8;
    @BindView(R.id.text9)
    TextView text9;
    @BindView(R.id.text10)
    TextView text10;
    View view;


    public ElectrodeParamViewholder(ViewGroup root) {
        view = LayoutInflater.from(root.getContext()).inflate(R.layout.view_pulser_electrode_param, root, false);
        ButterKnife.bind(this, view);
        root.addView(view);
    }

    /**
     * Any ColorStyle other than blue or green, null included, leaves the background as it was.
     */
    public void setParam(final ParamDetailBean paramDetail, final ColorStyle colorStyle) {
        electrode.setText(paramDetail.polarity.parser);//极性
        amp.setText(paramDetail.amp.parser);  //幅度
        pw.setText(paramDetail.pw.parser); //PW持续
        freq.setText(paramDetail.freq.parser); //频率

        ampRange.setText(paramDetail.amp_range.parser); //幅度范围
        pwRange.setText(paramDetail.pw_range.parser); //持续范围
        freqRange.setText(paramDetail.freq_range.parser);// 频率范围

        // Blue takes the C_F1F8FF resource while green uses a literal, so changing the green shade
        // means editing the string in every setter of this class.
        if (colorStyle == ColorStyle.blue) {
            view.setBackgroundColor(UiUtils.getColor(R.color.C_F1F8FF));
        } else if (colorStyle == ColorStyle.green) {
            view.setBackgroundColor(Color.parseColor("#ECF6E2"));
        }
    }

    /**
     * Same cells and tinting as the ParamDetailBean overload, read from
     * ParamBean103.ProgramParamBean.
     */
    public void setParam(final ParamBean103.ProgramParamBean paramDetail, final ColorStyle colorStyle) {
        electrode.setText(paramDetail.polarity.parser);//极性
        amp.setText(paramDetail.amp.parser);  //幅度
        pw.setText(paramDetail.pw.parser); //PW持续
        freq.setText(paramDetail.freq.parser); //频率

        ampRange.setText(paramDetail.amp_range.parser); //幅度范围
        pwRange.setText(paramDetail.pw_range.parser); //持续范围
        freqRange.setText(paramDetail.freq_range.parser);// 频率范围

        if (colorStyle == ColorStyle.blue) {
            view.setBackgroundColor(UiUtils.getColor(R.color.C_F1F8FF));
        } else if (colorStyle == ColorStyle.green) {
            view.setBackgroundColor(Color.parseColor("#ECF6E2"));
        }
    }

    /**
     * 设置 G111 的参数表格行
     */
    public void setParamG111(final ParamDetailBean param, final ColorStyle colorStyle) {
        // The electrode value and its label text1 are hidden for this row; nothing in this method
        // shows them again.
        UiUtils.hide(electrode);
        UiUtils.hide(text1);
        amp.setText(param.amp.parser);
        pw.setText(param.pw.parser);
        freq.setText(param.freq.parser);
        ampRange.setText(param.amp_range.parser);

        // pwRange and freqRange are reused as value cells, with text6 and text7 relabelled from
        // item names, so the bean's pw_range and freq_range are not displayed.
        text6.setText(param.ontime.name);
        pwRange.setText(param.ontime.parser);
        // The style also decides the last cell: offtime for blue, mag_ctrl for green; any other
        // style leaves text7 and freqRange with their earlier content.
        if (colorStyle == ColorStyle.blue) {
            view.setBackgroundColor(UiUtils.getColor(R.color.C_F1F8FF));
            text7.setText(param.offtime.name);
            freqRange.setText(param.offtime.parser);
        } else if (colorStyle == ColorStyle.green) {
            view.setBackgroundColor(Color.parseColor("#ECF6E2"));
            text7.setText(param.mag_ctrl.name);
            freqRange.setText(param.mag_ctrl.parser);
        }
    }

    /**
     * Same cells and tinting as the ParamDetailBean overload, read from ParamBean122.
     */
    public void setParam(final ParamBean122 paramDetail, final ColorStyle colorStyle) {
        electrode.setText(paramDetail.polarity.parser);//极性
        amp.setText(paramDetail.amp.parser);  //幅度
        pw.setText(paramDetail.pw.parser); //PW持续
        freq.setText(paramDetail.freq.parser); //频率

        ampRange.setText(paramDetail.amp_range.parser); //幅度范围
        pwRange.setText(paramDetail.pw_range.parser); //持续范围
        freqRange.setText(paramDetail.freq_range.parser);// 频率范围

        if (colorStyle == ColorStyle.blue) {
            view.setBackgroundColor(UiUtils.getColor(R.color.C_F1F8FF));
        } else if (colorStyle == ColorStyle.green) {
            view.setBackgroundColor(Color.parseColor("#ECF6E2"));
        }
    }


    /**
     * true hides the electrode column and shows duration, threshold and waitTime with labels text8
     * to text10; false does the reverse. No text is set here.
     */
    public void showG114(boolean isShow) {
        if (isShow) {
            text1.setVisibility(View.GONE);
            electrode.setVisibility(View.GONE);

            text8.setVisibility(View.VISIBLE);
            text9.setVisibility(View.VISIBLE);
            duration.setVisibility(View.VISIBLE);
            threshold.setVisibility(View.VISIBLE);
            text10.setVisibility(View.VISIBLE);
            waitTime.setVisibility(View.VISIBLE);
        } else {
            text1.setVisibility(View.VISIBLE);
            electrode.setVisibility(View.VISIBLE);

            text8.setVisibility(View.GONE);
            text9.setVisibility(View.GONE);
            duration.setVisibility(View.GONE);
            threshold.setVisibility(View.GONE);
            text10.setVisibility(View.GONE);
            waitTime.setVisibility(View.GONE);
        }
    }

    public void setParam114R(final ParamBean114 param, final ColorStyle colorStyle) {
        // showG114(true) must run first, because the style branches below hide some of the columns
        // it has just shown; reversing the order would undo those hides.
        showG114(true);

        amp.setText(param.amp.parser);
        pw.setText(param.pw.parser);
        freq.setText(param.freq.parser);

        ampRange.setText(param.amp_range.parser);
        pwRange.setText(param.pw_range.parser);
        freqRange.setText(param.freq_range.parser);

        duration.setText(param.ontime.parser);
        text8.setText(param.ontime.name);

        // Blue keeps duration and the wait column, filled from offtime, and uses bg_gray_2 rather
        // than the C_F1F8FF of the other setters.
        if (colorStyle == ColorStyle.blue) {
            view.setBackgroundColor(UiUtils.getColor(R.color.bg_gray_2));
            text9.setVisibility(View.GONE);
            threshold.setVisibility(View.GONE);
            text10.setVisibility(View.VISIBLE);
            waitTime.setVisibility(View.VISIBLE);
            text10.setText(param.offtime.name);
            waitTime.setText(param.offtime.parser);

        } else if (colorStyle == ColorStyle.green) {
            // Green keeps only the duration column among the extra ones.
            view.setBackgroundColor(Color.parseColor("#ECF6E2"));

            text9.setVisibility(View.GONE);
            threshold.setVisibility(View.GONE);
            text10.setVisibility(View.GONE);
            waitTime.setVisibility(View.GONE);
        } else {
            // Any other style, null included, keeps duration and threshold, fills threshold from
            // param.threshold and hides the wait column; text9 keeps whatever label it already
            // had.
            view.setBackgroundColor(Color.parseColor("#FFFAE5"));
            threshold.setText(param.threshold.parser);

            text10.setVisibility(View.GONE);
            waitTime.setVisibility(View.GONE);
        }

    }
}
