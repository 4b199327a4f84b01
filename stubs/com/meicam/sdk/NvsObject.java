// Stand-in for the editing engine's attachable object base (not the real SDK).
package com.meicam.sdk;

import java.util.HashMap;

public class NvsObject {
    private final HashMap<String, Object> attachments = new HashMap<>();

    public void setAttachment(String key, Object value) {
        attachments.put(key, value);
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }
}
