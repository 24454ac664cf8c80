// Stand-in for Firebase Messaging's RemoteMessage (an AAR that can't go on a Maven class path):
// a push as delivered in an intent's extras: "from" is the sender, the other string extras are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!"from".equals(key) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
