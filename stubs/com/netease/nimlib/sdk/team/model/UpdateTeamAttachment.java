// Stand-in for the IM SDK (com.netease.nimlib): a team notification listing the team fields that changed.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateTeamAttachment extends NotificationAttachment {
    private final HashMap<TeamFieldEnum, Object> updatedFields;

    public UpdateTeamAttachment(HashMap<TeamFieldEnum, Object> updatedFields) {
        super(NotificationType.UpdateTeam);
        this.updatedFields = updatedFields;
    }

    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    @Override
    protected JSONObject save() throws JSONException {
        JSONObject fields = new JSONObject();
        for (Map.Entry<TeamFieldEnum, Object> e : updatedFields.entrySet()) {
            fields.put(e.getKey().name(), String.valueOf(e.getValue()));
        }
        return super.save().put("fields", fields);
    }
}
