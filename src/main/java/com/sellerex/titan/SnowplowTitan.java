/*
 * Wraps the Snowplow Android tracker in static calls. createTracker builds the network and tracker
 * configuration and registers a tracker. Every other call looks up Snowplow's default tracker
 * afresh; when none exists, it logs a warning through the Sentry logcat adapter and returns early.
 * Self-describing events arrive as JSON text and are turned into nested maps by jsonToMap. They
 * may carry parallel arrays of context schemas and bodies that become extra entities.
 * createTracker must therefore run before any tracking or session call, or those calls send
 * nothing.
 */
package com.sellerex.titan;

import android.content.Context;

import app.guard.NativeCore;
import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.snowplowanalytics.snowplow.Snowplow;
import com.snowplowanalytics.snowplow.configuration.EmitterConfiguration;
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration;
import com.snowplowanalytics.snowplow.controller.SessionController;
import com.snowplowanalytics.snowplow.controller.TrackerController;
import com.snowplowanalytics.snowplow.event.AbstractEvent;
import com.snowplowanalytics.snowplow.event.SelfDescribing;
import com.snowplowanalytics.snowplow.event.Structured;
import com.snowplowanalytics.snowplow.network.HttpMethod;
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson;

public class SnowplowTitan {
    static {
        NativeCore.a(SnowplowTitan.class, 2);
    }

    public static boolean enabled = false;

    public static String getSessionId() {
        TrackerController tracker = Snowplow.getDefaultTracker();
        // This is the fallback returned when there is no tracker or it keeps no session.
        String emptyResponse = StringLookup.get(1095263908);

        if(tracker == null || tracker.getSession() == null)
        {
            SentryLogcatAdapter.w(StringLookup.get(1251059688),StringLookup.get(853276549));
            return emptyResponse;
        }

        SessionController session = tracker.getSession();
        // Before the session's first event this returns null rather than the fallback string used
        // on the early exit.
        return session.getSessionId();
    }

    /**
     * Returns the user id kept by the session, which Snowplow generates per installation. It is
     * not the value passed to setUserId, which goes to the subject instead.
     */
    public static String getInstallationUserId() {
        TrackerController tracker = Snowplow.getDefaultTracker();
        String emptyResponse = StringLookup.get(1269692661);

        if(tracker == null || tracker.getSession() == null)
        {
            SentryLogcatAdapter.w(StringLookup.get(1526757087),StringLookup.get(630146839));
            return emptyResponse;
        }

        SessionController session = tracker.getSession();
        return session.getUserId();
    }

    public static void setUserId(String userId)
    {
        TrackerController tracker = Snowplow.getDefaultTracker();

        if(tracker == null)
        {
            SentryLogcatAdapter.w(StringLookup.get(143740685),StringLookup.get(847610395));
            return;
        }

        // The id goes to the subject, so later events carry it. A null id is stored as it is.
        tracker.getSubject().setUserId(userId);
    }

    public static void removeAllTrackers()
    {
        Snowplow.removeAllTrackers();
    }

    /**
     * The tracker argument is the namespace, and platform becomes the app id given to
     * TrackerConfiguration. Session and application context entities are attached to every event.
     * All automatic tracking is off, so the tracker sends only events passed to it explicitly.
     */
    public static void createTracker(String url, String tracker, String platform, boolean isPost, boolean isAdultVariant)
    {
        Context context = GameApp.getInstance().getApplicationContext();

        HttpMethod method = isPost ? HttpMethod.POST : HttpMethod.GET;
        NetworkConfiguration requestEmitter = new NetworkConfiguration(url, method);

        TrackerConfiguration configuration = new TrackerConfiguration(platform);
        configuration.setSessionContext(true);
        configuration.setApplicationContext(true);
        configuration.setLifecycleAutotracking(false);
        configuration.setScreenViewAutotracking(false);
        configuration.setExceptionAutotracking(false);
        configuration.setInstallAutotracking(false);

        if(isAdultVariant)
        {
            // emitRange sets how many stored events the emitter takes for one sending round; only
            // the adult variant overrides the default here.
            EmitterConfiguration config = new EmitterConfiguration().emitRange(28);
            Snowplow.createTracker(context, tracker, requestEmitter, configuration, config);
        }
        else
        {
            Snowplow.createTracker(context, tracker, requestEmitter, configuration);
        }

    }

    /**
     * Label and property are left out when null or empty. A primitive double cannot be absent, so
     * hasValue decides whether value is sent: value 0.0 with hasValue false adds no value field,
     * while with hasValue true it sends 0.
     */
    public static void trackStructuredEvent(String category, String action, String label, String property, double value, boolean hasValue)
    {
        TrackerController tracker = Snowplow.getDefaultTracker();

        if(tracker == null)
        {
            SentryLogcatAdapter.w(StringLookup.get(1607356114),StringLookup.get(2049680184));
            return;
        }

        Structured event = new Structured(category,action);

        if(label != null && !label.isEmpty())
        {
            event.label(label);
        }

        if(property != null && !property.isEmpty())
        {
            event.property(property);
        }

        if(hasValue)
        {
            event.value(value);
        }

        tracker.track(event);
    }

    /**
     * Schema i pairs with body i, and the loop follows contextSchemas.length, so contextsBodies
     * must be at least as long. If either array is null, the event is sent without contexts.
     * Tracking runs only after every body parses, so one malformed context drops the whole event.
     */
    public static void trackSelfDescribingEvent(String eventSchema, String eventBody, String[] contextSchemas, String[] contextsBodies)
    {
        TrackerController tracker = Snowplow.getDefaultTracker();
        String tag = StringLookup.get(21545553);

        if(tracker == null)
        {
            SentryLogcatAdapter.w(tag,StringLookup.get(681458115));
            return;
        }

        try
        {
            JSONObject eventJson = new JSONObject(eventBody);
            HashMap eventMap = jsonToMap(eventJson);

            SelfDescribingJson eventData = new SelfDescribingJson(eventSchema,eventMap);
            AbstractEvent event = new SelfDescribing(eventData);

            if(!(contextSchemas == null || contextsBodies == null))
            {
                ArrayList customContexts = new ArrayList<>();
                for(int i = 0; i < contextSchemas.length; i++)
                {
                    JSONObject contextJson = new JSONObject(contextsBodies[i]);
                    HashMap contextMap = jsonToMap(contextJson);

                    SelfDescribingJson context = new SelfDescribingJson(contextSchemas[i],contextMap);
                    customContexts.add(context);
                }

                event.getEntities().addAll(customContexts);
            }

            tracker.track(event);
        }
        catch (JSONException e)
        {
            // A parse failure is logged as an error and nothing is tracked.
            SentryLogcatAdapter.e(tag, StringLookup.get(1795891135), e);
        }
    }

    /**
     * Converts recursively: nested objects become HashMaps, and arrays become ArrayLists whose
     * object elements are converted too, while arrays nested directly in arrays stay JSONArray.
     * For example {"a":[{"b":1},[2]]} yields a map whose list holds a map {b=1} and an untouched
     * JSONArray [2]. Other values, including JSONObject.NULL, are stored unchanged.
     */
    public static HashMap jsonToMap(JSONObject json) throws JSONException
    {
        HashMap<String,Object> retMap = new HashMap<String, Object>();

        Iterator<String> jsonIter = json.keys();

        while(jsonIter.hasNext())
        {
            String key = jsonIter.next();
            Object value = json.get(key);
            if(value instanceof JSONObject)
            {
                value = jsonToMap((JSONObject)value);
            }
            else if(value instanceof JSONArray)
            {
                JSONArray array = (JSONArray) value;
                ArrayList valueList = new ArrayList();
                for(int i=0;i<array.length();i++)
                {
                    Object arrayValue = array.get(i);
                    if(arrayValue instanceof JSONObject)
                    {
                        arrayValue = jsonToMap((JSONObject)arrayValue);
                    }
                    valueList.add(arrayValue);
                }
                value = valueList;
            }
            retMap.put(key,value);
        }

        return retMap;
    }
}
