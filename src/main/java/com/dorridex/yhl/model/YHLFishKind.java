package com.dorridex.yhl.model;

import org.json.JSONObject;

public class YHLFishKind {
    public String id;
    public String name;
    public boolean isSelected;

    public YHLFishKind() {
        id = "";
        name = "";
    }

    /** Reads an entry of the list MainActivity saves under SAVE_NAME_FISH_KIND_LIST. */
    public YHLFishKind(JSONObject object) {
        id = object.optString("id");
        name = object.optString("name");
    }
}
