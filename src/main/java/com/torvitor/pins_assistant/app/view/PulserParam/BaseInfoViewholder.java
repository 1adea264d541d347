/*
 * Shows a pulser's basic info (model, serial, on state and, in the four-argument form, battery)
 * using the parser text of ParamItem values. The constructor inflates and binds the views once,
 * and setParam then fills them. The on state is coloured by its origin code. The battery is
 * coloured and given an icon either from a parsed percentage or from a status word, using static
 * helpers that map a fraction or a word to a color resource and an icon resource.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.LogUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamItem;

import java.text.NumberFormat;
import java.text.ParseException;

public class BaseInfoViewholder {
    @BindView(R.id.pulser_model)
    public TextView pulserModel;
    @BindView(R.id.pulser_serial)
    public TextView pulserSerial;
    @BindView(R.id.pulser_on)
    public TextView pulserOn;
    @BindView(R.id.pulser_battery_layout)
    public ViewGroup pulserBatteryLayout;
    @BindView(R.id.pulser_battery)
    public TextView pulserBattery;
    View view;

    public BaseInfoViewholder(ViewGroup root) {
        // Inflating with a non-null root and no attach flag attaches the layout to root and
        // returns root itself, so view is the container and no addView call is needed, unlike the
        // other holders.
        view = LayoutInflater.from(root.getContext()).inflate(R.layout.view_pulser_baseinfo, root);
        ButterKnife.bind(this, view);
    }

    /**
     * Leaves pulserBatteryLayout and pulserBattery untouched, so their visibility and text stay as
     * they were; only the four-argument overload shows the battery layout.
     */
    public void setParam(final ParamItem<String, Integer> modelItem,
                         final ParamItem<String, Integer> serialItem,
                         final ParamItem<String, Integer> onItem) {
        pulserModel.setText(modelItem.parser);
        pulserSerial.setText(serialItem.parser);
        pulserOn.setText(onItem.parser);

        // origin 0 picks C_FF6E80; any other value picks green2 here, while the four-argument form
        // uses C_6DC505 instead.
        if (onItem.origin == 0) {
            pulserOn.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.C_FF6E80)));
        } else {
            pulserOn.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.green2)));
        }
    }

    public void setParam(final ParamItem<String, Integer> modelItem,
                         final ParamItem<String, Integer> serialItem,
                         final ParamItem<String, Integer> batteryItem,
                         final ParamItem<String, Integer> onItem) {

        pulserModel.setText(modelItem.parser);
        pulserSerial.setText(serialItem.parser);
        pulserOn.setText(onItem.parser);
        UiUtils.show(pulserBatteryLayout);

        if (onItem.origin == 0) {
            pulserOn.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.C_FF6E80)));
        } else {
            pulserOn.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.C_6DC505)));
        }

        String batteryInfo = batteryItem.parser;
        // A trailing % selects numeric parsing; any other text is treated as a status word.
        if (batteryInfo.endsWith("%")) {
            // The percent format uses the default locale and divides by 100, so "85%" parses to
            // 0.85, which picks icon_battery_over80 and color C_212121.
            NumberFormat format = NumberFormat.getPercentInstance();
            try {

                Number percent = format.parse(batteryInfo);
                double d = percent.doubleValue();
                pulserBattery.setCompoundDrawablesWithIntrinsicBounds(0, 0, getBatteryResId(d), 0);
                pulserBattery.setTextColor(UiUtils.getColor(Integer.valueOf(getBatteryColorId(d))));
                pulserBattery.setText(batteryInfo);
            } catch (ParseException e) {
                LogUtils.e("解析电池电量出错" + batteryInfo, e);
            }
        } else {
            // Status words use the String overloads: EOS gives C_FF6E80 with icon_battery_0, LOW
            // gives C_FDBE3E with icon_battery_over0, and any other text gives C_212121 with
            // icon_battery_over95.
            pulserBattery.setText(batteryInfo);
            pulserBattery.setTextColor(UiUtils.getColor(Integer.valueOf(getBatteryColorId(batteryInfo))));
            pulserBattery.setCompoundDrawablesWithIntrinsicBounds(0, 0, getBatteryResId(batteryInfo), 0);
        }
    }

    public static int getBatteryColorId(String percent) {
        switch (percent) {
            case "EOS":
                return R.color.C_FF6E80;
            case "LOW":
                return R.color.C_FDBE3E;
            default:
                return R.color.C_212121;
        }
    }

    /**
     * Bands use strict greater-than: above 0.2 is C_212121, above 0 up to and including 0.2 is
     * C_FDBE3E, and 0 or below is C_FF6E80, so exactly 0.2 gets C_FDBE3E.
     */
    public static int getBatteryColorId(double percent) {
        if (percent > 0.2) {
            return R.color.C_212121;
        } else if (percent > 0) {
            return R.color.C_FDBE3E;
        } else {
            return R.color.C_FF6E80;
        }
    }

    /**
     * Each band's lower bound is exclusive, so exactly 0.95 falls to icon_battery_over80, and 0 or
     * any negative value gets icon_battery_0.
     */
    public static int getBatteryResId(double percent) {
        if (percent > 0.95) {
            return R.mipmap.icon_battery_over95;
        } else if (percent > 0.8) {
            return R.mipmap.icon_battery_over80;
        } else if (percent > 0.6) {
            return R.mipmap.icon_battery_over60;
        } else if (percent > 0.4) {
            return R.mipmap.icon_battery_over40;
        } else if (percent > 0.2) {
            return R.mipmap.icon_battery_over20;
        } else if (percent > 0) {
            return R.mipmap.icon_battery_over0;
        } else {
            return R.mipmap.icon_battery_0;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "eos" falls to the default icon_battery_over95 and
     * C_212121 in the color overload.
     */
    public static int getBatteryResId(String percent) {
        switch (percent) {
            case "EOS":
                return R.mipmap.icon_battery_0;
            case "LOW":
                return R.mipmap.icon_battery_over0;
            default:
                return R.mipmap.icon_battery_over95;
        }
    }
}
