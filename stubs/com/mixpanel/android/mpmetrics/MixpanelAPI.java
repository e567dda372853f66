/*
 * Stand-in for MixpanelAPI of the Mixpanel analytics SDK, an analytics service that no registry
 * here serves. Only the members the older screens call (through MixpanelHelpers). Nothing is sent
 * anywhere: events, super properties, the distinct id and the people profile are kept in memory,
 * one instance per token.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelAPI {

    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final List<JSONObject> events = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timedEvents = new HashMap<>();
    private final People people = new People();
    private String distinctId = UUID.randomUUID().toString();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            instances.put(token, instance);
        }
        return instance;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    /** Keeps the event with the super properties, the distinct id and, for a timed event, its duration. */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            JSONObject all = new JSONObject(superProperties.toString());
            if (properties != null) {
                copy(properties, all);
            }
            all.put("distinct_id", distinctId);
            Long start = timedEvents.remove(eventName);
            if (start != null) {
                all.put("$duration", (System.currentTimeMillis() - start) / 1000.0);
            }
            event.put("event", eventName);
            event.put("properties", all);
        } catch (JSONException e) {
            return;
        }
        events.add(event);
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public synchronized void identify(String id) {
        distinctId = id;
    }

    public synchronized void alias(String alias, String original) {
        distinctId = alias;
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void timeEvent(String eventName) {
        timedEvents.put(eventName, System.currentTimeMillis());
    }

    /** Nothing to send to: the kept events are dropped. */
    public synchronized void flush() {
        events.clear();
    }

    public People getPeople() {
        return people;
    }

    private static void copy(JSONObject from, JSONObject to) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /** The profile of the identified user: its properties, kept in memory. */
    public static class People {

        private final Map<String, Object> properties = new HashMap<>();
        private String distinctId;
        private String pushSenderId;

        public synchronized void identify(String id) {
            distinctId = id;
        }

        public synchronized void set(String property, Object value) {
            properties.put(property, value);
        }

        public synchronized void setOnce(String property, Object value) {
            if (!properties.containsKey(property)) {
                properties.put(property, value);
            }
        }

        public synchronized void increment(String property, double value) {
            Object current = properties.get(property);
            double base = current instanceof Number ? ((Number) current).doubleValue() : 0;
            properties.put(property, base + value);
        }

        public synchronized void initPushHandling(String senderId) {
            pushSenderId = senderId;
        }
    }
}
