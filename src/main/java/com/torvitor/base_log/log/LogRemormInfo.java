/*
 * An immutable set of log store settings that LogStorePrinter reads: it writes logStore into every
 * record and places its daily files under path.
 */
package com.torvitor.base_log.log;

/**
 * Where the log store keeps its records. path is a folder under the app's files directory.
 */
public class LogRemormInfo {

    public final String endpoint;
    public final String project;
    public final String logStore;
    public final String topic;
    /**
     * LogStorePrinter treats a null path, or a null info, as the app's files directory itself.
     */
    public final String path;
    public final String accessKeyId;
    public final String accessKeySecret;
    public final String securityToken;

    public LogRemormInfo(String endpoint, String project, String logStore, String topic, String path,
                         String accessKeyId, String accessKeySecret, String securityToken) {
        this.endpoint = endpoint;
        this.project = project;
        this.logStore = logStore;
        this.topic = topic;
        this.path = path;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
