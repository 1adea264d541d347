package com.torvitor.pins_assistant.app.shence;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torvitor.pins_assistant.App;

/**
 * Starts the analytics SDK. No server URL is configured, so events are kept on the device.
 */
public class SensorData {

    public static void initSensorData() {
        SAConfigOptions options = new SAConfigOptions("");
        SensorsDataAPI.startWithConfigOptions(App.application, options);
    }
}
