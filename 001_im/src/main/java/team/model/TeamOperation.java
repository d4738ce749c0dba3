/*
 * Serializable bean describing a team command: cmd, team id, a begin and end time and a list of
 * client ids. Setters store values as given with no checks, so the list held is the caller's own
 * instance.
 */
package team.model;

import java.io.Serializable;
import java.util.List;

public class TeamOperation implements Serializable {

    private int cmd;
    private String teamId;

    private long endTime;

    private long beginTime;

    private List<String> idClients;

    public long getBeginTime() {
        return beginTime;
    }

    public int getCmd() {
        return cmd;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<String> getIdClients() {
        return idClients;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIdClients(List<String> idClients) {
        this.idClients = idClients;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
