/*
 * Vertical LinearLayout that renders a device's parameter details from a JSON string.
 * setParamString picks a builder by model number; the builder parses the JSON into its details
 * bean and creates viewholders in display order. Each viewholder appends its own row to this
 * layout when constructed, so the order of constructor calls is the order on screen. Rows are only
 * added, never removed, so each setParamString call stacks another full set below any earlier one.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamBean103;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamBean114;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamBean122;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamDetailBean;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.PulserDetails101;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.PulserDetails102;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.PulserDetails103;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.PulserDetails111;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.PulserDetails114;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.PulserDetails122;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.PulserDetails131;

public class PulserDetailView extends LinearLayout {

    BaseNewActivity activity;

    /**
     * The cast requires the hosting Context to be a BaseNewActivity; any other context throws
     * ClassCastException at inflation.
     */
    public PulserDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        activity = (BaseNewActivity) context;
    }

    /**
     * model and result keep the last values passed to setParamString; the builders read result
     * from the field.
     */
    int model;
    String result;

    /**
     * Models not matched by any case, for example 24, add no rows. Several models share one
     * builder, so 1, 5 and 6 all render through build101.
     */
    public void setParamString(int model, String result) {
        this.model = model;
        this.result = result;
        switch (model) {
            case 1:
            case 5:
            case 6:
                build101();
                break;
            case 2:
            case 3:
            case 7:
            case 8:
                build102();
                break;
            case 9:
            case 10:
            case 16:
                build131();
                break;
            case 15:
            case 30:
                build114();
                break;
            case 4:
            case 11:
                build111();
                break;
            case 12:
            case 13:
            case 14:
            case 28:
            case 29:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 32:
            case 33:
                build103();
                break;

            case 26:
            case 27:
                build122();
                break;
        }
    }

    /**
     * Renders base info, one blue title and parameter block from the first parser entry, then the
     * cycle, softstart and daycycle rows. An empty parser list makes get(0) throw.
     */
    private void build101() {
        PulserDetails101 details101 = JsonTools.fromJson(result, PulserDetails101.class);
        new BaseInfoViewholder(this).setParam(details101.model, details101.sn, details101.stim_onoff);

        new ElectrodeSimpleTitleViewholder(this).setParam(details101.stim_param.name, ColorStyle.blue);
        new ElectrodeParamViewholder(this).setParam(details101.stim_param.parser.get(0), ColorStyle.blue);
        new FunctionViewholder(this).setParam(details101.cycle);
        new FunctionViewholder(this).setParam(details101.softstart);
        new FunctionViewholder(this).setParam(details101.daycycle);
    }

    /**
     * Uses exactly the first two parser entries, the first in blue and the second in green, each
     * with a title built from cure_area and imp_target. Fewer than two entries makes get(1) throw.
     */
    private void build102() {
        PulserDetails102 details102 = JsonTools.fromJson(result, PulserDetails102.class);
        new BaseInfoViewholder(this).setParam(details102.model, details102.sn, details102.stim_onoff);
        ParamDetailBean electrodeParam0 = details102.stim_param.parser.get(0);
        new ElectrodeTitleViewholder(this).setParam(electrodeParam0.cure_area, electrodeParam0.imp_target, ColorStyle.blue);
        new ElectrodeParamViewholder(this).setParam(electrodeParam0, ColorStyle.blue);
        ParamDetailBean electrodeParam1 = details102.stim_param.parser.get(1);
        new ElectrodeTitleViewholder(this).setParam(electrodeParam1.cure_area, electrodeParam1.imp_target, ColorStyle.green);
        new ElectrodeParamViewholder(this).setParam(electrodeParam1, ColorStyle.green);

        new FunctionViewholder(this).setParam(details102.cycle);
        new FunctionViewholder(this).setParam(details102.softstart);
        new FunctionViewholder(this).setParam(details102.daycycle);
    }

    /**
     * Electrode colors alternate by index, so entries 0, 1 and 2 get blue, green and blue. Each
     * program inside an electrode's stim_pulse gets a height-1 spacer, a title and its parameters.
     * Two list blocks follow, each starting with a header row set before setParam appends the
     * parsed rows.
     */
    private void build103() {
        PulserDetails103 detail103 = JsonTools.fromJson(result, PulserDetails103.class);
        new BaseInfoViewholder(this).setParam(detail103.model, detail103.sn, detail103.stim_onoff);
        new GroupActViewholder(this).setParam(detail103.group_act);
        int i = 0;
        for (ParamBean103 electrodeParam : detail103.stim_param.parser) {
            ColorStyle color;
            if (i % 2 == 1) color = ColorStyle.green;
            else color = ColorStyle.blue;
            i++;
            new ElectrodeTitleViewholder(this).setParam(electrodeParam.cure_area, electrodeParam.imp_target, color);
            for (ParamBean103.ProgramParamBean progarm : electrodeParam.stim_pulse.parser) {
                new BlankViewholder(this).setHeight(1);
                new ElectrodeSimpleTitleViewholder(this).setParam(progarm.name.parser, color);
                new ElectrodeParamViewholder(this).setParam(progarm, color);
            }
        }
        new FunctionViewholder(this).setParam(detail103.cycle);
        new FunctionViewholder(this).setParam(detail103.softstart);
        new FunctionListViewholder(this).addItemHeader("频率", "持续时间").setParam(detail103.vfs);
        new FunctionListViewholder(this).addItemHeader("程序组", "运行时间段").setParam(detail103.schedule);
    }

    /**
     * Renders two fixed-title blocks through setParamG111: parser entry 0 in blue, then entry 1 in
     * green. Fewer than two entries makes get(1) throw.
     */
    private void build111() {
        PulserDetails111 details111 = JsonTools.fromJson(result, PulserDetails111.class);
        new BaseInfoViewholder(this).setParam(details111.model, details111.sn, details111.stim_onoff);

        new ElectrodeSimpleTitleViewholder(this).setParam("正常模式参数", ColorStyle.blue);
        new ElectrodeParamViewholder(this).setParamG111(details111.stim_param.parser.get(0), ColorStyle.blue);
        new ElectrodeSimpleTitleViewholder(this).setParam("磁铁模式参数", ColorStyle.green);
        new ElectrodeParamViewholder(this).setParamG111(details111.stim_param.parser.get(1), ColorStyle.green);

        new FunctionViewholder(this).setParam(details111.softstart);
    }

    /**
     * Renders the same sequence as build101, with a group_act row after the base info.
     */
    private void build131() {

        PulserDetails131 pulserDetails131 = JsonTools.fromJson(result, PulserDetails131.class);
        new BaseInfoViewholder(this).setParam(pulserDetails131.model, pulserDetails131.sn, pulserDetails131.stim_onoff);
        new GroupActViewholder(this).setParam(pulserDetails131.group_act);
        new ElectrodeSimpleTitleViewholder(this).setParam(pulserDetails131.stim_param.name, ColorStyle.blue);
        new ElectrodeParamViewholder(this).setParam(pulserDetails131.stim_param.parser.get(0), ColorStyle.blue);
        new FunctionViewholder(this).setParam(pulserDetails131.cycle);
        new FunctionViewholder(this).setParam(pulserDetails131.softstart);
        new FunctionViewholder(this).setParam(pulserDetails131.daycycle);
    }

    /**
     * One height-4 spacer goes before the program loop; each program then gets a height-1 spacer,
     * a blue title and its parameters. adaptive goes through setSimple, so a null value hides that
     * row instead of throwing.
     */
    protected void build122() {
        PulserDetails122 details122 = JsonTools.fromJson(result, PulserDetails122.class);
        new BaseInfoViewholder(this).setParam(details122.model, details122.sn, details122.stim_onoff);
        new GroupActViewholder(this).setParam(details122.group_act);

        new BlankViewholder(this).setHeight(4);
        for (ParamBean122 electrodeParam : details122.stim_param.parser) {
            new BlankViewholder(this).setHeight(1);
            new ElectrodeSimpleTitleViewholder(this).setParam(electrodeParam.name.parser, ColorStyle.blue);
            new ElectrodeParamViewholder(this).setParam(electrodeParam, ColorStyle.blue);
        }
        new FunctionViewholder(this).setParam(details122.cycle);
        new FunctionViewholder(this).setParam(details122.softstart);
        new FunctionListViewholder(this).addItemHeader("频率", "持续时间").setParam(details122.vfs);
        new FunctionViewholder(this).setSimple(details122.adaptive);
        new FunctionListViewholder(this).addItemHeader("程序组", "运行时间段").setParam(details122.schedule);
    }

    /**
     * Only the first two parser entries are drawn, with normal-mode and magnet-mode titles;
     * entries from index 2 on are skipped and an empty list draws no electrode blocks. charge_pos
     * goes through setSimple, so a null value hides its row.
     */
    protected void build114() {
        PulserDetails114 pulserDetails114 = JsonTools.fromJson(result, PulserDetails114.class);
        new BaseInfoViewholder(this).setParam(pulserDetails114.model, pulserDetails114.sn, pulserDetails114.stim_onoff);
        new GroupActViewholder(this).setParam(pulserDetails114.group_act);
        for (int i = 0; i < pulserDetails114.stim_param.parser.size(); i++) {
            ParamBean114 electrodeParam = pulserDetails114.stim_param.parser.get(i);
            if (i == 0) {
                new ElectrodeSimpleTitleViewholder(this).setParam(getContext().getString(R.string.label_normal_mode), ColorStyle.blue);
                new ElectrodeParamViewholder(this).setParam114R(electrodeParam, ColorStyle.blue);
            } else if (i == 1) {
                new ElectrodeSimpleTitleViewholder(this).setParam(getContext().getString(R.string.label_magnet_mode), ColorStyle.green);
                new ElectrodeParamViewholder(this).setParam114R(electrodeParam, ColorStyle.green);
            }
        }
        new FunctionViewholder(this).setParam(pulserDetails114.hr);
        new FunctionViewholder(this).setParam(pulserDetails114.magnet);
        new FunctionViewholder(this).setParam(pulserDetails114.fall);
        new FunctionViewholder(this).setParam(pulserDetails114.softstart);
        new FunctionViewholder(this).setParam(pulserDetails114.schedule);
        new FunctionViewholder(this).setSimple(pulserDetails114.charge_pos);
    }

}
