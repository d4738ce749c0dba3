/*
 * Reads and writes team announcements stored as a JSON array of objects with id, creator, title,
 * time and content. parseNotes walks the array from its last element backwards into
 * TeamAnnouncement objects, and firstNote takes only that last element. createNoteJson builds a
 * one-element array in the same shape, with a random id, the current account and a time in
 * seconds.
 */
package app.team;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.nim.NimKit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import team.model.TeamAnnouncement;

public class NoteJson {
    /**
     * 解析 群公告 返回的json列表，从最后一条开始
     *
     * @param showNoteCount 展示群公告的数量
     */
    public static List<TeamAnnouncement> parseNotes(String teamId, final String json, int showNoteCount) {
        // Null or empty JSON returns null rather than an empty list; firstNote handles both cases.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<TeamAnnouncement> teamNotes = new ArrayList<TeamAnnouncement>();
        try {
            JSONArray jsonArray = JSON.parseArray(json);
            int size = jsonArray.size();
            int index = 0;
            // Walking backwards returns the last entries first. With five entries and
            // showNoteCount 2, the result holds elements 4 and 3.
            for (int i = size - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String creator = jsonObject.getString("creator");
                String noteTitle = jsonObject.getString("title");
                long time = jsonObject.getLong("time");
                String content = jsonObject.getString("content");
                TeamAnnouncement teamNote = new TeamAnnouncement(id, teamId, creator, noteTitle, time, content);
                teamNotes.add(teamNote);
                index++;

                // The limit is checked after adding, so a showNoteCount of 0 or less still returns
                // one note.
                if (index >= showNoteCount) {
                    break;
                }
            }
        } catch (JSONException e) {
            // Notes parsed before a JSONException stay in the list, so the result can be partial.
            e.printStackTrace();
        }
        return teamNotes;
    }

    private static String currentAccount() {
        return NimKit.getAccount();
    }

    public static TeamAnnouncement firstNote(String teamId, final String json) {
        List<TeamAnnouncement> noteList = parseNotes(teamId, json, 1);
        if (noteList != null && !noteList.isEmpty()) {
            return noteList.get(0);
        }
        return null;
    }

    public static String createNoteJson(String teamId, String title, String content) {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("id", UUID.randomUUID().toString());
        object.put("creator", currentAccount());
        object.put("title", title);
        object.put("content", content);
        // Time is stored in seconds, so 12345 ms becomes 12.
        object.put("time", System.currentTimeMillis() / 1000);
        jsonArray.add(object);
        return jsonArray.toString();
    }
}
