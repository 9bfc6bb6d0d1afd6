package com.sellerex.titan;

import android.content.Context;

import app.guard.NativeCore;
import app.guard.StringLookup;

import io.sentry.android.core.o0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseEvent;
import unnamed.ConstantSupplier;
import unnamed.EmitterSettings;
import unnamed.EventEmitter;
import unnamed.NetworkSettings;
import unnamed.RequestMethod;
import unnamed.SchemaData;
import unnamed.SelfDescribingEvent;
import unnamed.ServiceController;
import unnamed.SessionController;
import unnamed.SessionState;
import unnamed.StructuredEvent;
import unnamed.TrackerLog;
import unnamed.TrackerRegistry;
import unnamed.TrackerServices;
import unnamed.TrackerSession;
import unnamed.TrackerSettings;
import unnamed.TrackerSubject;

public class SnowplowTitan {
    static {
        // Runs once, when the class is first loaded, before any of the static methods below can
        // execute.
        NativeCore.a(SnowplowTitan.class, 2);
    }

    public static boolean enabled = false;

    public static String getSessionId() {
        // Controller of the default tracker, created on first use
        TrackerServices services = TrackerRegistry.defaultServices;
        ServiceController tracker;
        if (services != null)
        {
            tracker = services.trackerController;
            if (tracker == null)
            {
                tracker = new ServiceController(services);
                services.trackerController = tracker;
            }
        }
        else
        {
            tracker = null;
        }
        // This is the fallback returned when there is no tracker, controller session or tracker
        // session.
        String emptyResponse = StringLookup.get(1095263908);

        if(tracker == null || tracker.getSession() == null)
        {
            o0.q(StringLookup.get(1251059688),StringLookup.get(853276549));
            return emptyResponse;
        }

        SessionController session = tracker.getSession();
        TrackerSession subject = ((TrackerServices) session.services).getTracker().session;
        if (subject == null)
        {
            Object[] args = new Object[0];
            TrackerLog.log(session.tag,StringLookup.get(1658497262), args);
            return emptyResponse;
        }

        SessionState sessionContext = subject.state;
        if(sessionContext != null)
            return (String) sessionContext.sessionId;

        // When the session has no state, this returns null rather than the fallback string used on
        // the other early exits.
        return null;
    }

    public static String getInstallationUserId() {
        // Controller of the default tracker, created on first use
        TrackerServices services = TrackerRegistry.defaultServices;
        ServiceController tracker;
        if (services != null)
        {
            tracker = services.trackerController;
            if (tracker == null)
            {
                tracker = new ServiceController(services);
                services.trackerController = tracker;
            }
        }
        else
        {
            tracker = null;
        }
        String emptyResponse = StringLookup.get(1269692661);

        if(tracker == null || tracker.getSession() == null)
        {
            o0.q(StringLookup.get(1526757087),StringLookup.get(630146839));
            return emptyResponse;
        }

        SessionController session = tracker.getSession();
        TrackerSession subject = ((TrackerServices) session.services).getTracker().session;
        if (subject == null)
        {
            Object[] args = new Object[0];
            TrackerLog.log(session.tag,StringLookup.get(1273682580), args);
            return emptyResponse;
        }

        // This may be null if no user id has been set on the session.
        return subject.userId;
    }

    public static void setUserId(String userId)
    {
        // Controller of the default tracker, created on first use
        TrackerServices services = TrackerRegistry.defaultServices;
        ServiceController tracker;
        if (services != null)
        {
            tracker = services.trackerController;
            if (tracker == null)
            {
                tracker = new ServiceController(services);
                services.trackerController = tracker;
            }
        }
        else
        {
            tracker = null;
        }

        if(tracker == null)
        {
            o0.q(StringLookup.get(143740685),StringLookup.get(847610395));
            return;
        }

        TrackerServices trackerServices = (TrackerServices) tracker.services;
        ServiceController subjectController = trackerServices.subjectController;
        if (subjectController == null)
        {
            subjectController = new ServiceController(trackerServices);
            trackerServices.subjectController = subjectController;
        }

        TrackerServices coreTracker = (TrackerServices) subjectController.services;
        // The id goes to both the subject settings and the live subject and its properties map, so
        // later events carry it. A null id is stored as it is.
        coreTracker.subjectSettings.userId = userId;

        TrackerSubject subject = coreTracker.getSubject();

        subject.userId = userId;
        ((HashMap) subject.properties).put(StringLookup.get(1571154746), userId);
    }

    public static void removeAllTrackers()
    {
        synchronized (TrackerRegistry.class)
        {
            // The default is cleared first, under the registry lock, so the getters and track
            // calls find no tracker and return early instead of using one that is being torn down.
            TrackerRegistry.defaultServices = null;
            HashMap instances = TrackerRegistry.instances;
            // Copy the registered trackers before the registry is cleared
            Collection collection = new ArrayList<>(instances.values());
            instances.clear();
            for (TrackerServices services : (Collection<TrackerServices>) collection)
            {
                if (services != null)
                {
                    // Fields are nulled under the services lock, so code holding that lock never
                    // sees a half-cleared instance.
                    synchronized (services)
                    {
                        EventEmitter emitter = services.emitter;
                        // The compareAndSet lets only one caller stop a running emitter, so stop
                        // and worker shutdown never run twice for the same emitter.
                        if (emitter != null && emitter.running.compareAndSet(true, false))
                        {
                            emitter.stop();
                            emitter.worker.shutdown();
                        }
                        services.shutdown();
                        services.tracker = null;
                        services.subject = null;
                        services.emitter = null;
                        services.trackerController = null;
                        services.networkController = null;
                        services.subjectController = null;
                        services.reset();
                    }
                }
            }
        }
    }

    public static void createTracker(String url, String tracker, String platform, boolean isPost, boolean isAdultVariant)
    {
        Context context = GameApp.getInstance().getApplicationContext();

        // isPost false selects GET.
        RequestMethod method = isPost ? RequestMethod.POST : RequestMethod.GET;
        NetworkSettings requestEmitter = new NetworkSettings(url, method);

        TrackerSettings configuration = new TrackerSettings();
        configuration.appId = platform;
        // Session and application contexts are attached, but all autotracking is off, so events
        // come only from the explicit track calls in this class.
        configuration.sessionContext = configuration.applicationContext = Boolean.TRUE;
        configuration.lifecycleAutotracking = Boolean.FALSE;
        configuration.screenViewAutotracking = Boolean.FALSE;
        configuration.exceptionAutotracking = Boolean.FALSE;
        configuration.installAutotracking = Boolean.FALSE;

        // Only this variant passes emitter settings. Otherwise the registry applies its own
        // emitter defaults.
        if(isAdultVariant)
        {
            EmitterSettings config = new EmitterSettings();
            config.supplier = new ConstantSupplier(28);
            TrackerRegistry.create(context, tracker, requestEmitter, configuration, config);
        }
        else
        {
            TrackerRegistry.create(context, tracker, requestEmitter, configuration);
        }

    }

    public static void trackStructuredEvent(String category, String action, String label, String property, double value, boolean hasValue)
    {
        // Controller of the default tracker, created on first use
        TrackerServices services = TrackerRegistry.defaultServices;
        ServiceController tracker;
        if (services != null)
        {
            tracker = services.trackerController;
            if (tracker == null)
            {
                tracker = new ServiceController(services);
                services.trackerController = tracker;
            }
        }
        else
        {
            tracker = null;
        }

        if(tracker == null)
        {
            o0.q(StringLookup.get(1607356114),StringLookup.get(2049680184));
            return;
        }

        StructuredEvent event = new StructuredEvent(category,action);

        // Null and empty strings are treated alike, and the field is left unset.
        if(label != null && !label.isEmpty())
        {
            event.label = label;
        }

        if(property != null && !property.isEmpty())
        {
            event.property = property;
        }

        // A double cannot be null, so hasValue decides whether the value is sent. Without it, 0
        // would be indistinguishable from "no value".
        if(hasValue)
        {
            event.value = value;
        }

        tracker.track(event);
    }

    public static void trackSelfDescribingEvent(String eventSchema, String eventBody, String[] contextSchemas, String[] contextsBodies)
    {
        // Controller of the default tracker, created on first use
        TrackerServices services = TrackerRegistry.defaultServices;
        ServiceController tracker;
        if (services != null)
        {
            tracker = services.trackerController;
            if (tracker == null)
            {
                tracker = new ServiceController(services);
                services.trackerController = tracker;
            }
        }
        else
        {
            tracker = null;
        }
        String tag = StringLookup.get(21545553);

        if(tracker == null)
        {
            o0.q(tag,StringLookup.get(681458115));
            return;
        }

        try
        {
            JSONObject eventJson = new JSONObject(eventBody);
            HashMap eventMap = jsonToMap(eventJson);

            SchemaData eventData = new SchemaData(eventSchema,eventMap);
            BaseEvent event = new SelfDescribingEvent(eventData);

            // If either array is null, the event is sent with no custom contexts.
            if(!(contextSchemas == null || contextsBodies == null))
            {
                ArrayList customContexts = new ArrayList<>();
                // The loop length comes from contextSchemas, so contextsBodies must be at least as
                // long. Only JSONException is caught below, so a shorter array throws out of this
                // method.
                for(int i = 0; i < contextSchemas.length; i++)
                {
                    JSONObject contextJson = new JSONObject(contextsBodies[i]);
                    HashMap contextMap = jsonToMap(contextJson);

                    SchemaData context = new SchemaData(contextSchemas[i],contextMap);
                    customContexts.add(context);
                }

                // Contexts are attached only after every body has parsed. One malformed body drops
                // the whole event, and nothing is tracked.
                event.contexts.addAll(customContexts);
            }

            tracker.track(event);
        }
        catch (JSONException e)
        {
            o0.e(tag, StringLookup.get(1795891135), e);
        }
    }

    /**
     * This recursively converts nested JSONObjects to HashMaps and JSONArrays to ArrayLists.
     * Arrays nested directly inside arrays stay as JSONArray, and JSONObject.NULL values are kept
     * as they are. Key order is not preserved, and an empty object gives an empty map.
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
