/*
 * Parses the user and role JSON once and serves every field through one lookup with an empty
 * default. Bad JSON leaves an empty object, so every getter then returns the empty string rather
 * than failing.
 */
package com.caldario.issue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's user and role JSON. A missing key reads as "", and numbers as their text.
 */
final class UserInfo {
    /**
     * Starts empty, so a parse failure in the constructor still leaves a usable object.
     */
    private JSONObject data = new JSONObject();

    UserInfo(String json) {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String get(String key) {
        // optString turns non-string values into text, so a roleLevel of 12 reads as "12"; a key
        // that is absent gives the empty default.
        return data.optString(key, "");
    }

    public String getUserID() {
        return get("userID");
    }

    public String getRoleID() {
        return get("roleID");
    }

    public String getRoleName() {
        return get("roleName");
    }

    public String getRoleLevel() {
        return get("roleLevel");
    }

    public String getRoleCurrency() {
        return get("roleCurrency");
    }

    public String getRoleCapability() {
        return get("roleCapability");
    }

    public String getVIP() {
        return get("vip");
    }

    public String getZoneID() {
        return get("zoneID");
    }

    public String getZoneName() {
        return get("zoneName");
    }

    public String getGuildName() {
        return get("guildName");
    }

    public String getCreateTime() {
        return get("createTime");
    }

    public String getRatio() {
        return get("ratio");
    }

    public String getProductName() {
        return get("productName");
    }

    public String getProductDesc() {
        return get("productDesc");
    }
}
