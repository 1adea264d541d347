/*
 * Holds update metadata, all as strings.
 */
package com.torvitor.pins_assistant.data.model;

public class UpdateInfo {

    public String name;
    public String forced;
    public String description;
    public String chang_log;
    public String version_code;
    public String download_url;

    /**
     * Parses version_code, returning 0 when it is null or not an integer. For example, "12" gives
     * 12 and "1.2" gives 0.
     */
    public int getVersionCode() {
        try {
            return Integer.valueOf(version_code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
