/*
 * Runs on one Looper and turns integer-coded messages into segment state changes: it begins and
 * ends manual segments and automatic tracking segments, attaches user ids, additional ids and key
 * values to them, and changes the app token. All of it reads and writes the shared MilalorState,
 * including the counters segmentCount, userSegmentCountA and userSegmentCountM. Every closed
 * segment goes through handleSegmentChange, which builds a payload and hands it either to a
 * configured callback as JSON or to the network handler as a gzip-compressed upload task. Tracking
 * and the first-touch check keep running by posting themselves again as delayed messages 8 and 16,
 * and message 11 drops the whole queue.
 */
package com.milalor.mobile.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * It's a handler instance that receives the messages and then starts or ends segments or update the settings of Milalor
 *
 * @see Handler
 */
public final class SegmentHandler extends Handler {

  /**
   * Shared state read and mutated by every method here; the only locking in this class is the
   * synchronized block on core.serializer in handleSegmentChange.
   */
  public final MilalorState core;

  /**
   * The constructor with Looper instance and the MilalorState instance.
   *
   * @param looper a Looper instance.
   * @param core an MilalorState instance.
   */
  public SegmentHandler(final Looper looper, final MilalorState core) {
    // Binding to the given looper means handleMessage, and everything it calls, runs on that
    // looper's thread in the order messages were posted.
    super(looper);
    this.core = core;
  }

  /**
   * It starts a segment and saves it to the MilalorState instance activeSegment field.
   *
   * @param segment a Segment instance that will be started.
   */
  public final void beginSegment(final Segment segment) {
    // Once the limit flag is set, further begins return before any counter changes, so the
    // counters stop growing.
    if (core.segmentLimitReached) {
      MilalorState.LOG.info("Handler", "MaxSegment of %s reached!", core.settings.getMaxSegments());
      return;
    }

    final long timeA = System.currentTimeMillis();
    final long timeB = SystemClock.uptimeMillis();
    // Both counters grow before the limit check, so the begin that overflows is still counted.
    // Example with max 3: three begins leave segmentCount at 3 and pass (3 < 3 is false); the
    // fourth makes it 4, ends the active segment with lifecycle 2 and sets the flag.
    core.segmentCount++;
    core.userSegmentCountA++;
    // A max of -1 or lower switches the cap off, and only the log line differs.
    if (core.settings.getMaxSegments() > -1) {
      if (core.settings.getMaxSegments() < core.segmentCount) {
        if (core.activeSegment != null) {
          MilalorState.LOG.info("Handler", "Ending last segment");
          handleSegmentChange(core.activeSegment, System.currentTimeMillis(), SystemClock.uptimeMillis(), 2, 2);
          core.activeSegment = null;
        }
        MilalorState.LOG.info("Handler", "MaxSegment of %s reached!", core.settings.getMaxSegments());
        core.segmentLimitReached = true;
        return;
      } else {
        MilalorState.LOG.info("Handler", "SegmentBegin Name = %s [%s/%s]", String.valueOf(segment.name), core.segmentCount, core.settings.getMaxSegments());
      }
    } else {
      MilalorState.LOG.info("Handler", "SegmentBegin Name = %s", String.valueOf(segment.name));
    }
    // A begin while a segment is open closes the old one with the same timestamps the new one
    // starts with, so the two share their boundary.
    if (core.activeSegment != null) {
      handleSegmentChange(core.activeSegment, timeA, timeB, 1, 2);
    }
    segment.startTime = timeA;
    segment.startUptime = timeB;
    // The segment keeps the counter values from the moment it began; handleSegmentChange later
    // copies them into the payload.
    segment.segmentCount = core.segmentCount;
    segment.userSegmentCount = core.userSegmentCountA;
    core.activeSegment = segment;
  }

  /**
   * Ends the active manual segment; if there is none, it only logs. Lifecycle 2 is chosen when the
   * segment's own count has reached the max, e.g. max 3 and segmentCount 3 gives 3 <= 3, otherwise
   * lifecycle 1.
   */
  public final void endSegment2() {
    if (core.activeSegment == null) {
      MilalorState.LOG.info("Handler", "EndSegment called without an active segment.");
      return;
    }

    int lifecycle = 1;
    if (core.settings.getMaxSegments() > -1 && core.settings.getMaxSegments() <= core.activeSegment.segmentCount) {
      MilalorState.LOG.info("Handler", "Ending last segment");
      lifecycle = 2;
    } else {
      MilalorState.LOG.info("Handler", "Segment ended.");
    }
    handleSegmentChange(core.activeSegment, System.currentTimeMillis(), SystemClock.uptimeMillis(), lifecycle, 2);
    core.activeSegment = null;
  }

  /**
   * Receives the message and does different actions by checking the identifier of the message.
   *
   * @param message the message whose {@code what} selects the action.
   */
  @Override
  public final void handleMessage(final Message message) {
    // Every branch runs inside this try, so an exception is logged and swallowed and the looper
    // keeps processing later messages.
    try {
      // After message 11 sets active to false, every message that is still delivered returns here.
      if (core == null || !core.active) {
        return;
      }

      final MilalorSettings settings = core.settings;
      if (settings == null) {
        MilalorState.LOG.error("Handler", "Settings is null");
        return;
      }

      switch (message.what) {
        case 1: // init
          MilalorState.LOG.info("Handler", "Milalor SDK Initialized");
          MilalorState.LOG.info("Handler", "SDK Version = %s, AppToken = %s", "1.15.0", settings.getAppToken());
          if (settings.getDefaultAdditionalId() != null) {
            MilalorState.LOG.info("Handler", "DefaultAdditionalId = %s", settings.getDefaultAdditionalId());
          }

          // Without metadata and its detectors, init stops before the root check, the detector and
          // the touch scheduling.
          if (core.metaData == null || core.metaData.detectors == null) {
            MilalorState.LOG.error("Handler", "MilalorMetaData failed to initialize!");
            return;
          }

          try {
            boolean root = core.deviceInfo.isRooted();
            // Only a successful isRooted call writes the flag; if it throws, the exception is
            // logged and init continues.
            core.metaData.device.rooted = root ? true : false;
            MilalorState.LOG.debug("Handler-root", "isRooted = %s", root);
          } catch (Exception e) {
            MilalorState.LOG.logException("Handler-root", e);
          }

          try {
            MilalorState.LOG.debug("Handler", "MilalorDetector Launched");
            final Detector detector = new Detector();
            core.metaData.detectors.attach(detector);
            Detector.start();
            MilalorState.LOG.debug("Handler", "MilalorDetector Complete");
          } catch (Exception ex) {
            MilalorState.LOG.logException("Handler", ex);
          }

          try {
            // Whether the "touch_checked" key is present decides isNew. When no preferences are
            // available, the install counts as new.
            SharedPreferences sharedPref = getPreferences();
            if (sharedPref != null) {
              core.isNew = !sharedPref.contains("touch_checked");
            } else {
              core.isNew = true;
              MilalorState.LOG.debug("Handler", "sharedPref = null for TouchSegment check.");
            }
            MilalorState.LOG.debug("Handler", "is_new = %s", core.isNew);
            MilalorState.LOG.debug("Handler", "isTouchSegmentDisabled = %s", settings.isTouchSegmentDisabled());
            MilalorState.LOG.debug("Handler", "getTouchSegmentDurationMillis = %s", settings.getTouchSegmentDurationMillis());
            if (!settings.isTouchSegmentDisabled()) {
              // Arms the first touch check, and case 16 keeps polling at the same interval from
              // then on.
              sendEmptyMessageDelayed(16, settings.getTouchSegmentDurationMillis());
            }
          } catch (Exception ex) {
            MilalorState.LOG.logException("Handler", ex);
          }

          break;
        case 16: // touch check
          MilalorState.LOG.verbose("Handler", "TOUCH_CHECK");
          // A non-zero touchUptime means a touch was recorded; while it stays zero, the check
          // reschedules itself at the same interval until a touch arrives or release clears the
          // queue.
          if (core.touchUptime != 0) {
            try {
              SharedPreferences sharedPref = getPreferences();
              if (sharedPref != null) {
                // Persisting the flag makes later inits see the key and report isNew as false.
                sharedPref.edit().putBoolean("touch_checked", true).apply();
              }
            } catch (Exception ex) {
              MilalorState.LOG.logException("Handler", ex);
            }

            handleTouchSegment(new Segment("TOUCH", core.currentUserId, core.idGenerator.generate(),
                core.metaData, new LocationData(core.locationSource)));
          } else {
            sendEmptyMessageDelayed(16, settings.getTouchSegmentDurationMillis());
          }
          break;
        case 8: { // tracking check
          MilalorState.LOG.verbose("Handler", "TRACKING_CHECK");
          // Returning without rescheduling stops the periodic check once tracking has ended.
          if (core.trackingSegment == null) {
            return;
          }

          final long timeA = System.currentTimeMillis();
          final long timeB = SystemClock.uptimeMillis();
          int lifecycle = 0;
          // Duration is tested before motion, so it wins when both hold. Example: max duration
          // 60000 and tracking began at uptime 1000; at uptime 61000 the difference 60000 >= 60000
          // gives lifecycle 4.
          if (timeB - core.trackingSegment.startUptime >= core.settings.getAutoMaxDurationMillis()) {
            MilalorState.LOG.debug("Handler", "Tracking Condition met = Duration");
            lifecycle = 4;
          } else if (MotionCounter.count(core.payloadBuilder.motionEvents, core.trackingSegment.startUptime, timeB, core.settings.getAutoMotionAmount())
              >= core.settings.getAutoMotionAmount()) {
            MilalorState.LOG.debug("Handler", "Tracking Condition met = Amount");
            lifecycle = 3;
          }

          // When a condition is met, the tracking segment is closed and replaced by a continuation
          // that starts at the same instant. This code copies only name, userId and additionalId
          // into it, so key values set on the old segment are not carried over.
          if (lifecycle != 0) {
            core.segmentCount++;
            core.userSegmentCountM++;
            final Segment newSegment = new Segment(core.trackingSegment.name, core.trackingSegment.userId,
                core.idGenerator.generate(), core.metaData, new LocationData(core.locationSource));
            newSegment.start(timeA, timeB);
            newSegment.segmentCount = core.segmentCount;
            newSegment.userSegmentCount = core.userSegmentCountM;
            if (core.trackingSegment != null && core.trackingSegment.additionalId != null) {
              newSegment.additionalId = core.trackingSegment.additionalId;
            }

            // Trigger 1 is passed for tracking closes, while manual and synthetic segments here
            // pass 2.
            handleSegmentChange(core.trackingSegment, timeA, timeB, lifecycle, 1);
            core.trackingSegment = newSegment;
          }
          // The check is re-posted whether or not a rollover happened, so it runs for as long as
          // tracking lasts.
          sendMessageDelayed(Message.obtain(this, 8), core.settings.getAutoMotionIntervalMillis());
        }
        break;
        case 12: { // set user id
          MilalorState.LOG.debug("Handler", "SET_USER_ID");
          // A user id needs at least one open segment; the tracking segment, the manual one, or
          // both are updated.
          final boolean isSegment = core.activeSegment != null;
          final boolean isTracking = core.trackingSegment != null;
          if (!(isSegment || isTracking)) {
            MilalorState.LOG.error("Handler", "setUserId() ignored due to not having an active Segment.");
            return;
          }

          if (!(message.obj instanceof String)) {
            MilalorState.LOG.error("Handler", "userId object must be String");
            return;
          }

          final String userId = (String) message.obj;

          if (isSegment) {
            core.activeSegment.userId = userId;
            MilalorState.LOG.info("Handler", "UserId for Segment %s = %s", String.valueOf(core.activeSegment.describe()), String.valueOf(core.activeSegment.userId));
          }
          if (isTracking) {
            // A tracking segment accepts a user id only once. A second id is refused for tracking
            // but is still applied to an active manual segment, and the method goes on only in
            // that case.
            if (core.trackingSegment.userId == null) {
              core.trackingSegment.userId = userId;
              MilalorState.LOG.info("Handler", "Set UserId for Tracking Segment = %s", userId);
            } else {
              MilalorState.LOG.error("Handler", "UserId was already set, end then begin Tracking with the new UserId.");
              if (!isSegment) {
                return;
              }
            }
          }
          // Repeating the current user id changes nothing else: the counters are not reset and no
          // USERID segment is sent.
          if (core.currentUserId != null && core.currentUserId.equals(userId)) {
            return;
          }

          core.currentUserId = userId;
          if (isSegment) {
            // A new user id restarts manual per-user numbering at 1, counting the current segment;
            // the tracking counter userSegmentCountM is left alone.
            core.userSegmentCountA = 1;
            core.activeSegment.userSegmentCount = 1;
          }
          // The USERID segment is synthetic: it gets start and end from clock reads taken a moment
          // apart, is marked immediate, and is sent at once rather than becoming active.
          Segment userSegment = new Segment("USERID", userId,
              core.idGenerator.generate(), core.metaData, new LocationData(core.locationSource));
          userSegment.immediate = true;
          final long timeA = System.currentTimeMillis();
          final long timeB = SystemClock.uptimeMillis();
          userSegment.startTime = timeA;
          userSegment.startUptime = timeB;
          MilalorState.LOG.info("Handler", "handle USERID Segment for UserId = %s", String.valueOf(userSegment.userId));
          handleSegmentChange(userSegment, timeA, timeB, 1, 2);
        }
        break;
        // Unlike the user id, an additional id overwrites the tracking segment's existing value
        // each time.
        case 13: { // set additional id
          MilalorState.LOG.debug("Handler", "SET_ADDITIONAL_ID");
          final boolean isSegment = core.activeSegment != null;
          final boolean isTracking = core.trackingSegment != null;
          if (!(isSegment || isTracking)) {
            MilalorState.LOG.error("Handler", "setAdditionalId() ignored due to not having an active Segment.");
            return;
          }

          if (!(message.obj instanceof String)) {
            MilalorState.LOG.error("Handler", "AdditionalId object must be String");
            return;
          }

          final String additionalId = (String) message.obj;

          if (isSegment) {
            core.activeSegment.additionalId = additionalId;
            MilalorState.LOG.info("Handler", "AdditionalId for Segment %s = %s", String.valueOf(core.activeSegment.describe()), core.activeSegment.additionalId);
          }
          if (isTracking) {
            core.trackingSegment.additionalId = additionalId;
            MilalorState.LOG.info("Handler", "AdditionalId for Tracking Segment = %s", additionalId);
          }
        }
        break;
        case 5: // begin segment
          beginSegment((Segment) message.obj);
          break;
        // Begins the segment, adds device details to it only the first time ("image_checked" is
        // unset), then ends it right away in the same message.
        case 14: // begin init segment
          Segment segment = (Segment) message.obj;
          beginSegment(segment);

          try {
            SharedPreferences sharedPref = getPreferences();
            if (sharedPref != null) {
              if (sharedPref.getBoolean("image_checked", false)) {
                MilalorState.LOG.debug("Handler", "Emu was already checked.");
              } else {
                MilalorState.LOG.debug("Handler", "Emu wasn't checked yet.");

                Application app = (Application) core.contextRef.get();
                if (app != null) {
                  Context context = app.getApplicationContext();
                  if (context != null) {
                    Map<String, Object> m = DeviceInfoCollector.collect(context);
                    for (Map.Entry<String, Object> data : m.entrySet()) {
                      // Each collected value is serialized to JSON separately and stored as a
                      // string key value, so nested values reach the payload as JSON text.
                      final JsonSerializer jsonSerializer = new JsonSerializer();
                      String json = jsonSerializer.toJson(data.getValue());
                      segment.putKeyValue(data.getKey(), json);
                    }
                  }
                }
                // The flag is written even when the application or its context is unavailable, so
                // the collection is not tried again on later runs.
                sharedPref.edit().putBoolean("image_checked", true).apply();
              }
            }
          } catch (Exception ex) {
            MilalorState.LOG.logException("Handler", ex);
          }

          endSegment2();
          break;
        case 6: // end segment
          endSegment2();
          break;
        case 10: // set key value
          MilalorState.LOG.debug("Handler", "SET_KEY_VALUE");
          final boolean isSegment = core.activeSegment != null;
          final boolean isTracking = core.trackingSegment != null;
          if (!(isSegment || isTracking)) {
            MilalorState.LOG.error("Handler", "setKeyValue() ignored due to not having an active Segment.");
            return;
          }

          // obj must be a String array with the key at index 0 and the value at index 1; the same
          // pair is written to every open segment.
          final String[] session = (String[]) message.obj;

          if (isSegment) {
            core.activeSegment.putKeyValue(session[0], session[1]);
            MilalorState.LOG.info("Handler", "KeyValues for Segment %s = [%s,%s]",
                String.valueOf(core.activeSegment.describe()), session[0], session[1]);
          }
          if (isTracking) {
            core.trackingSegment.putKeyValue(session[0], session[1]);
            MilalorState.LOG.info("Handler", "KeyValues for Tracking Segment = [%s,%s]", session[0], session[1]);
          }
          break;
        case 7: { // begin tracking
          // Tracking has its own limit flag but counts against the same segmentCount and max as
          // manual segments.
          if (core.trackingLimitReached) {
            MilalorState.LOG.info("Handler", "MaxTrackingSegment of %s reached!", settings.getMaxSegments());
            return;
          }
          // Only one tracking segment can exist; a second begin is dropped without touching the
          // counters.
          if (core.trackingSegment != null) {
            MilalorState.LOG.warn("Handler", "beginTracking() was called while already tracking, ignoring call!");
            return;
          }

          final Segment trackingSegment = (Segment) message.obj;

          final long timeA = System.currentTimeMillis();
          final long timeB = SystemClock.uptimeMillis();
          // Because segmentCount is shared, manual and tracking begins together use up the max;
          // userSegmentCountM numbers only tracking segments.
          core.segmentCount++;
          core.userSegmentCountM++;
          if (core.settings.getMaxSegments() > -1) {
            if (core.settings.getMaxSegments() < core.segmentCount) {
              if (core.trackingSegment != null) {
                MilalorState.LOG.info("Handler", "Ending Tracking last segment");
                handleSegmentChange(core.trackingSegment, System.currentTimeMillis(), SystemClock.uptimeMillis(), 2, 1);
                core.trackingSegment = null;
              }
              MilalorState.LOG.info("Handler", "MaxTrackingSegment of %s reached!", settings.getMaxSegments());
              core.trackingLimitReached = true;
              return;
            } else {
              if (trackingSegment.userId == null) {
                MilalorState.LOG.info("Handler", "Begin Tracking [%s/%s]", core.segmentCount, core.settings.getMaxSegments());
              } else {
                MilalorState.LOG.info("Handler", "Begin Tracking userId = %s [%s/%s]", trackingSegment.userId, core.segmentCount, core.settings.getMaxSegments());
              }
            }
          } else if (trackingSegment.userId == null) {
            MilalorState.LOG.info("Handler", "Begin Tracking");
          } else {
            MilalorState.LOG.info("Handler", "Begin Tracking userId = %s", trackingSegment.userId);
          }

          trackingSegment.start(timeA, timeB);
          trackingSegment.segmentCount = core.segmentCount;
          trackingSegment.userSegmentCount = core.userSegmentCountM;
          core.trackingSegment = trackingSegment;

          // Starts the periodic duration and motion check handled by case 8.
          sendMessageDelayed(Message.obtain(this, 8), core.settings.getAutoMotionIntervalMillis());
          // A non-null user id that differs from currentUserId becomes current and is announced
          // with a USERID segment, as in case 12, but here no per-user counter is reset.
          if (trackingSegment.userId == null || (core.currentUserId != null && core.currentUserId.equals(trackingSegment.userId))) {
            return;
          }

          core.currentUserId = trackingSegment.userId;
          segment = new Segment("USERID", core.currentUserId, core.idGenerator.generate(), core.metaData, new LocationData(core.locationSource));
          segment.immediate = true;
          final long time2A = System.currentTimeMillis();
          final long time2B = SystemClock.uptimeMillis();
          segment.startTime = time2A;
          segment.startUptime = time2B;
          MilalorState.LOG.info("Handler", "handle USERID Segment for UserId = %s", String.valueOf(segment.userId));
          handleSegmentChange(segment, time2A, time2B, 1, 2);
        }
        break;
        case 9: { // end tracking
          if (core.trackingSegment == null) {
            MilalorState.LOG.warn("Handler", "End Tracking called without an active tracking segment.");
            return;
          }

          // Removing the pending check first keeps a rollover from firing after tracking has
          // ended.
          removeMessages(8);
          int lifecycle = 1;
          if (core.settings.getMaxSegments() > -1 && core.settings.getMaxSegments() <= core.trackingSegment.segmentCount) {
            MilalorState.LOG.info("Handler", "Ending last tracking segment");
            lifecycle = 2;
          } else {
            MilalorState.LOG.info("Handler", "Segment tracking ended.");
          }

          handleSegmentChange(core.trackingSegment, System.currentTimeMillis(), SystemClock.uptimeMillis(), lifecycle, 1);
          // Resetting the tracking per-user counter makes the next tracking segment start
          // numbering at 1.
          core.userSegmentCountM = 0;
          core.trackingSegment = null;
        }
        break;
        case 11: // release
          MilalorState.LOG.debug("Handler", "ON_RELEASE");
          // Deactivating first and then clearing every queued message, including pending touch and
          // tracking checks, ends processing; any later message returns at the active check.
          core.active = false;
          removeCallbacksAndMessages(null);
          break;
        case 15: { // change app token
          MilalorState.LOG.debug("Handler", "CHANGE_APP_TOKEN");
          if (!(message.obj instanceof String)) {
            MilalorState.LOG.error("Handler", "newAppToken object must be String");
            return;
          }

          final String newAppToken = (String) message.obj;
          final boolean hasSegment = core.activeSegment != null;
          final boolean hasTracking = core.trackingSegment != null;
          // The token is changed only when no segment is open. The three counters are then zeroed,
          // so the optional init segment that follows becomes segment 1 under the new token.
          if (!hasSegment && !hasTracking) {
            core.settings.setAppToken(newAppToken);
            MilalorState.LOG.info("Handler", "AppToken is now changed to = %s", core.settings.getAppToken());
            core.segmentCount = 0;
            MilalorState.LOG.debug("Handler", "segmentCounter reset to = %d", 0);
            core.userSegmentCountM = 0;
            MilalorState.LOG.debug("Handler", "userSegmentCounterA reset to = %d", 0);
            core.userSegmentCountA = 0;
            MilalorState.LOG.debug("Handler", "userSegmentCounterM reset to = %d", 0);
            if (!core.settings.isInitSegmentDisabled()) {
              final Segment initSegment = new Segment(core.idGenerator.generate(), core.metaData, new LocationData(core.locationSource));
              initSegment.immediate = true;
              beginSegment(initSegment);
              endSegment2();
            }
            return;
          }
          MilalorState.LOG.error("Handler",
              "changeAppToken() to = %s, ignored due to having an active Segment,\nplease call endTracking()/endSegment() before trying to change AppToken.",
              newAppToken);
        }
        break;
      }
    } catch (final Exception e) {
      MilalorState.LOG.logException("Handler", e);
    }
  }

  /**
   * Returns null when there is no context reference or its Application is gone; callers treat null
   * as having no persisted flags.
   */
  public final SharedPreferences getPreferences() {
    final Application app = core.contextRef != null ? (Application) core.contextRef.get() : null;
    if (app == null) {
      return null;
    }
    return app.getApplicationContext().getSharedPreferences("Milalor_temp_shared_preferences", Context.MODE_PRIVATE);
  }

  /**
   * The TOUCH segment runs from the recorded touch time to now, because its start comes from
   * core.touchWallTime and core.touchUptime rather than from the clock.
   */
  public final void handleTouchSegment(final Segment segment) {
    final long timeA = System.currentTimeMillis();
    final long timeB = SystemClock.uptimeMillis();
    segment.startTime = core.touchWallTime;
    segment.startUptime = core.touchUptime;
    MilalorState.LOG.info("Handler", "handle TOUCH Segment");
    handleSegmentChange(segment, timeA, timeB, 1, 2);
  }

  /**
   * Closes the segment, builds its payload and hands it to the callback or to the network module.
   */
  public final void handleSegmentChange(final Segment segment, final long timeA, final long timeB, final int lifecycle, final int trigger) {
    // End times are set here from the caller's timestamps, so callers that close one segment and
    // start another with the same values leave no gap between them.
    segment.endTime = timeA;
    segment.endUptime = timeB;
    // The builder gets the segment's uptime window, which is the span payload.motions is drawn
    // from.
    final SegmentPayload payload = core.payloadBuilder.build(segment, segment.startUptime, segment.endUptime);

    payload.appToken = core.settings.getAppToken();
    payload.sessionId = core.sessionId;
    payload.bundleId = core.bundleId;
    payload.appVersion = core.appVersion;
    payload.instanceId = String.valueOf(core.instanceId);
    payload.sdkVersion = "1.15.0";
    payload.wrapper = core.settings.getWrapper();
    payload.wrapperVersion = core.settings.getWrapperVersion();
    payload.lifecycle = lifecycle;
    payload.mode = trigger;
    payload.flavor = core.settings.getFlavor().value;

    // collect used sensors
    if (core.sensoryTypes != null) {
      // Used sensors are ten flags, from index 9 for accelerometer down to index 0 for geomagnetic
      // rotation vector. Example: ACCELEROMETER and LIGHT configured set indices 9 and 6 before
      // SensorMaskEncoder.encode.
      final boolean[] sensorList = new boolean[10];
      for (MilalorSettings.SensoryType sensor : core.sensoryTypes) {
        switch (sensor) {
          case ACCELEROMETER:
            sensorList[9] = true;
            break;
          case MAGNETIC_FIELD:
            sensorList[8] = true;
            break;
          case GYROSCOPE:
            sensorList[7] = true;
            break;
          case LIGHT:
            sensorList[6] = true;
            break;
          case BATTERY:
            sensorList[5] = true;
            break;
          case PRESSURE:
            sensorList[4] = true;
            break;
          case PROXIMITY:
            sensorList[3] = true;
            break;
          case STEP_DETECTOR:
            sensorList[2] = true;
            break;
          case AMBIENT_TEMPERATURE:
            sensorList[1] = true;
            break;
          case GEOMAGNETIC_ROTATION_VECTOR:
            sensorList[0] = true;
            break;
        }
      }
      payload.usedSensors = SensorMaskEncoder.encode(sensorList);
    }

    // collect available sensors
    if (core.sensorSnapshot != null && core.sensorSnapshot.sensors != null) {
      // Available sensors use nine flags because battery has no Sensor type, so indices shift by
      // one against the used list: accelerometer is index 8 here and 9 there.
      final boolean[] m = new boolean[9];

      for (Sensor sensor : (List<Sensor>) core.sensorSnapshot.sensors) {
        switch (sensor.getType()) {
          case Sensor.TYPE_ACCELEROMETER:
            m[8] = true;
            break;
          case Sensor.TYPE_MAGNETIC_FIELD:
            m[7] = true;
            break;
          case Sensor.TYPE_GYROSCOPE:
            m[6] = true;
            break;
          case Sensor.TYPE_LIGHT:
            m[5] = true;
            break;
          case Sensor.TYPE_PRESSURE:
            m[4] = true;
            break;
          case Sensor.TYPE_PROXIMITY:
            m[3] = true;
            break;
          case Sensor.TYPE_STEP_DETECTOR:
            m[2] = true;
            break;
          case Sensor.TYPE_AMBIENT_TEMPERATURE:
            m[1] = true;
            break;
          case 20: // geomagnetic rotation vector
            m[0] = true;
            break;
        }
      }
      payload.availableSensors = SensorMaskEncoder.encode(m);
    }

    payload.segmentName = segment.name;
    payload.segmentVersion = segment.version;
    payload.userId = segment.userId;
    // A segment without its own additional id falls back to the settings default, which may itself
    // be null.
    if (segment.additionalId == null) {
      payload.additionalId = core.settings.getDefaultAdditionalId();
    } else {
      payload.additionalId = segment.additionalId;
    }

    payload.segmentCount = segment.segmentCount;
    payload.userSegmentCount = segment.userSegmentCount;

    payload.keyValues = new ArrayList<>();
    for (Map.Entry<String, String> entry : segment.keyValues.entrySet()) {
      payload.keyValues.add(new String[]{entry.getKey(), entry.getValue()});
    }
    // Wall-clock times stay absolute, while uptimes are made relative to core.uptimeBase before
    // going into the TimeSpan along with the zone offset.
    payload.timeSpan = new TimeSpan(segment.startTime, segment.endTime, segment.startUptime - core.uptimeBase, segment.endUptime - core.uptimeBase, core.zoneOffset);

    if (segment.location != null) {
      payload.geoPoint = new GeoPoint(segment.location.latitude, segment.location.longitude);
      payload.accuracy = segment.location.accuracy;
      payload.altitude = segment.location.altitude;
      payload.speed = segment.location.speed;
      payload.bearing = segment.location.bearing;
    }

    payload.isNew = core.isNew;

    // A configured callback takes precedence; nothing from this segment is then sent to the
    // network handler by this method.
    if (core.settings.getCallback() != null) {
      try {
        HashMap<String, Object> m = new HashMap<>();
        m.put("app_token", payload.appToken);
        m.put("platform", 1);
        m.put("seg_name", payload.segmentName);
        m.put("seg_count", payload.segmentCount);
        m.put("user_seg_count", payload.userSegmentCount);
        m.put("user_id", payload.userId);
        m.put("additional_id", payload.additionalId);
        m.put("sdk_version_name", payload.sdkVersion);
        m.put("mode", payload.mode);

        final MilalorSettings.MilalorCallback callback = core.settings.getCallback();
        final String segmentJson;
        // Only the summary map is serialized while holding the serializer's lock.
        synchronized (core.serializer) {
          segmentJson = core.serializer.mapToJson(m);
        }
        callback.onJsonSegment(segmentJson, core.serializer.toJson(payload.toData()));
      } catch (Exception e) {
        MilalorState.LOG.logException("handleSegmentChange_json_sendoff", e);
      }
    } else {
      try {
        if (core.network == null) {
          MilalorState.LOG.error("handleSegmentChange_server_sendoff", "milalorNetworkModule is null");
          return;
        }
        final String json;

        HashMap<String, Object> b = new HashMap<>();
        b.put("app_token", payload.appToken);
        // Only the PRODUCTION flavor value maps to "prod"; every other flavor is reported as
        // "stage".
        b.put("env", payload.flavor == MilalorSettings.MilalorFlavor.PRODUCTION.value ? "prod" : "stage");
        b.put("sdk_version", payload.sdkVersion);
        {
          // The full payload JSON is gzip-compressed and then Base64-encoded with the DEFAULT
          // flag, which on Android breaks long output into lines. An IOException is rethrown
          // unchecked and ends up in the catch below.
          final byte[] data = core.serializer.toJson(payload.toData()).getBytes();
          byte[] output;
          try {
            ByteArrayOutputStream obj = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(obj);
            gzip.write(data);
            gzip.close();
            output = obj.toByteArray();
          } catch (IOException ex) {
            throw new RuntimeException(ex);
          }

          b.put("payload", Base64.encodeToString(output, Base64.DEFAULT));
        }
        long durationMilli = 0;
        final int cntmotion = payload.motions.size();
        // Motion duration is the difference between the first elements of the last and first
        // motion rows, divided by 1000; fewer than two rows give 0. Example: 2,000,000 and
        // 5,000,000 give 3000.
        if (cntmotion >= 2) {
          durationMilli = (long) (((Double[]) payload.motions.get(cntmotion - 1))[0] - ((Double[]) payload.motions.get(0))[0]) / 1000L;
        } else {
          durationMilli = 0L;
        }

        // Integer division by 1000 truncates, so a uptime span of 2999 gives 2.
        final long segment_duration = (payload.timeSpan.endUptime - payload.timeSpan.startUptime) / 1000L;

        b.put("platform", 1);
        b.put("user_id", payload.userId);
        b.put("device_id", payload.metaData.device.id);
        b.put("session_id", payload.sessionId);
        b.put("seg_count", payload.segmentCount);
        b.put("user_seg_count", payload.userSegmentCount);
        b.put("app_version", payload.appVersion);
        b.put("seg_name", payload.segmentName);
        b.put("seg_duration", segment_duration);
        b.put("cnt_motion", cntmotion);

        b.put("motion_duration", durationMilli);
        b.put("model", payload.metaData.hardware.model);
        b.put("is_new", payload.isNew);
        json = core.serializer.toJson(b);

        // Immediate INIT segments use InitUploadTask when a token callback is set. Other immediate
        // segments use an UploadTask flagged true and regular segments one flagged false, each
        // posted as message 1 to the network handler.
        if (segment.immediate) {
          if (core.settings.getTokenCallback() != null && "INIT".equals(payload.segmentName)) {
            final Handler handler = core.network.handler;
            handler.sendMessage(Message.obtain(handler, 1,
                new InitUploadTask(core.network.client, json, payload.sessionId, payload.segmentName,
                    payload.segmentVersion)));
          } else {
            final Handler handler = core.network.handler;
            handler.sendMessage(Message.obtain(handler, 1,
                new UploadTask(core.network.client, json, true)));
          }
        } else {
          final Handler handler = core.network.handler;
          handler.sendMessage(Message.obtain(handler, 1,
              new UploadTask(core.network.client, json, false)));
        }
      } catch (Exception e) {
        MilalorState.LOG.logException("handleSegmentChange_server_sendoff", e);
      }
    }
  }
}
