// Stand-in for the Heytap (Oppo) push SDK (com.heytap.msp.push, not served): one message statistics record.
package com.heytap.msp.push.mode;

public class MessageStat {
    private int type;
    private final String appPackage;
    private String globalID;
    private String taskID;
    private final String eventID;
    private String property;
    private String statisticsExtra;
    private String dataExtra;

    public MessageStat(String appPackage, String eventID) {
        this.appPackage = appPackage;
        this.eventID = eventID;
    }

    public MessageStat(int type, String appPackage, String globalID, String taskID, String eventID,
                       String property, String statisticsExtra, String dataExtra) {
        this.type = type;
        this.appPackage = appPackage;
        this.globalID = globalID;
        this.taskID = taskID;
        this.eventID = eventID;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }
}
