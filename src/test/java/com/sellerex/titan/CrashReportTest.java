/*
 * Checks the SentryTitan calls the engine uses. One is a full error event with message, level,
 * throwable, fingerprint, environment and attachments. One is a warning whose message and
 * fingerprint are a looked-up prefix plus the name. One is a bare exception. Each test restarts
 * the application with a collector set, installs a beforeSend hook that records each event with
 * its hint's attachments, and restarts again without one afterwards.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import app.guard.StringLookup;

import io.sentry.Attachment;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crash and warning reports. The manifest names no collector, so the reporter starts switched
 * off; here its setting names one on this machine and the application starts again. The events
 * are taken before sending (the options' beforeSend) and dropped, so nothing goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Events in the order beforeSend saw them; attachments holds each event's hint attachments at
     * the same index.
     */
    private final List<SentryEvent> events = new ArrayList<>();
    private final List<List<Attachment>> attachments = new ArrayList<>();

    @Before
    public void startWithCollector() throws Exception {
        setCollector("http://key@127.0.0.1:9/1");
        // Installed on the options that exist after the restart in setCollector, so it sees the
        // events captured in the test.
        Sentry.getCurrentScopes().getOptions().setBeforeSend((event, hint) -> {
            events.add(event);
            attachments.add(hint.getAttachments());
            return null;
        });
    }

    @After
    public void startWithout() throws Exception {
        // An empty collector restarts the application with reporting off again for the next test.
        setCollector("");
    }

    /** Sets the collector in the manifest's data, drops Sentry's cached copy and starts again. */
    private static void setCollector(String dsn) throws Exception {
        TitanApplication app = (TitanApplication) RuntimeEnvironment.getApplication();
        // The metadata key io.sentry.dsn is edited in the package info Robolectric serves to the
        // application.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("io.sentry.dsn", dsn);
        // resetInstance is private and static, so it is made accessible and invoked with a null
        // receiver.
        Method reset = Class.forName("io.sentry.android.core.ContextUtils").getDeclaredMethod("resetInstance");
        reset.setAccessible(true);
        reset.invoke(null);
        // onCreate runs again on the existing application object and sets up Sentry from the
        // edited metadata.
        app.onCreate();
    }

    @Test
    public void errorReportCarriesItsFieldsAndAttachments() {
        IllegalStateException failure = new IllegalStateException("state");
        // Two kinds of attachment: raw bytes with a file name, and a file given by path; the last
        // argument becomes the event's only fingerprint.
        SentryTitan.addEvent("message", SentryLevel.ERROR, failure, new SentryTitan.EventAttachment[]{
                new SentryTitan.EventBytesAttachment("dump.bin", new byte[]{1, 2}),
                new SentryTitan.EventFileAttachment("/data/log.txt")}, "category");

        // Confirms the restart with a collector switched Sentry on, so the single recorded event
        // came through it.
        assertTrue(Sentry.isEnabled());
        assertEquals(1, events.size());
        SentryEvent event = events.get(0);
        assertEquals("message", event.getMessage().getMessage());
        assertEquals(SentryLevel.ERROR, event.getLevel());
        assertSame(failure, event.getThrowable());
        assertEquals(Arrays.asList("category"), event.getFingerprints());
        // The environment is taken from the build config's SERVER_ENVIRONMENT.
        assertEquals(com.sellerex.clashroyale.BuildConfig.SERVER_ENVIRONMENT, event.getEnvironment());
        // Attachments keep the order given: the byte attachment first, then the one with a path.
        assertEquals(2, attachments.get(0).size());
        assertEquals("dump.bin", attachments.get(0).get(0).getFilename());
        assertEquals("/data/log.txt", attachments.get(0).get(1).getPathname());
    }

    @Test
    public void warningIsNamedAndGroupedByItsPrefixedName() {
        SentryTitan.captureWarning("name");

        SentryEvent event = events.get(0);
        // The looked-up prefix followed by the name serves as both the formatted message and the
        // only fingerprint.
        String text = StringLookup.get(1584505907) + "name";
        assertEquals(SentryLevel.WARNING, event.getLevel());
        assertEquals(text, event.getMessage().getFormatted());
        assertEquals(Arrays.asList(text), event.getFingerprints());
        // A warning sends an empty attachment list, not a null one.
        assertTrue(attachments.get(0).isEmpty());
    }

    @Test
    public void exceptionReportCarriesTheException() {
        Exception failure = new Exception();
        SentryTitan.captureException(failure);
        // beforeSend receives the very exception object, not a copy or a wrapper.
        assertSame(failure, events.get(0).getThrowable());
    }
}
