/*
 * Holds one team announcement as values set once by the constructor and read through getters. It
 * is Serializable, and its fields are Strings and a long.
 */
package team.model;

import java.io.Serializable;

/**
 * 群公告
 */
public class TeamAnnouncement implements Serializable {

    /**
     * Fields are final, so an announcement never changes after it is built.
     */
    private final String id;

    private final String teamId;

    private final String creator;

    private final long time;

    private final String content;

    public TeamAnnouncement(String id, String teamId, String creator, String title, long time, String content) {
        this.id = id;
        this.teamId = teamId;
        this.creator = creator;
        this.time = time;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getCreator() {
        return creator;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
