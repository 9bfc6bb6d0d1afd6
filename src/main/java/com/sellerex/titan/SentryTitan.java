/*
 * Reports exceptions, messages and warnings to Sentry, and turns in-memory bytes or a file path
 * into Sentry attachments. captureException and captureWarning send through the current scopes.
 * addEvent builds a full event and captures it inside a temporary scope, so its attachments apply
 * to that one event. Fingerprints set here group events by a caller-chosen category or by the
 * warning text.
 */
package com.sellerex.titan;

import app.guard.StringLookup;

import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.IScopes;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;


public class SentryTitan {
    public static final Random random = new Random();

    public static void captureException(Exception e){
        IScopes sentry = Sentry.getCurrentScopes();
        Hint hint = new Hint();
        sentry.captureException(e, hint);
    }

    /**
     * A null exception gives a plain event; a null or empty message or category leaves that field
     * unset, so Sentry's default message and grouping apply.
     */
    public static void addEvent(String message, SentryLevel level, Exception e, EventAttachment[] eventAttachmentArray, String category) {
        SentryEvent event = e != null ? new SentryEvent(e) : new SentryEvent();


        if (message != null && message.length() > 0) {
            Message sentryMessage = new Message();
            sentryMessage.setMessage(message);
            event.setMessage(sentryMessage);
        }


        event.setLevel(level);


        if (category != null && category.length() > 0) {
            // With category "login", every event carrying that fingerprint groups into one issue
            // whatever its stack trace.
            event.setFingerprints(Collections.singletonList(category));
        }
        // withScope hands the lambda a temporary scope, so the attachments do not linger on later
        // events.
        Sentry.withScope(scope -> {
            if (eventAttachmentArray != null) {
                for (EventAttachment attachment : eventAttachmentArray) {
                    scope.addAttachment(attachment.toSentryAttachment());
                }
            }
            Sentry.captureEvent(event);
        });
    }

    /**
     * The text is a looked-up prefix plus name and serves as message, formatted message and sole
     * fingerprint, so each distinct name forms its own issue.
     */
    public static void captureWarning(String name) {
        String str = StringLookup.get(1584505907).concat(name);

        SentryLevel level = SentryLevel.WARNING;

        SentryEvent event = new SentryEvent();
        Message sentryMessage = new Message();
        sentryMessage.setFormatted(str);
        sentryMessage.setMessage(str);
        event.setMessage(sentryMessage);

        event.setLevel(level);
        ArrayList<String> values = new ArrayList<>(1);
        values.add(str);
        event.setFingerprints(values);

        IScopes sentry = Sentry.getCurrentScopes();
        Hint hint = new Hint();
        sentry.captureEvent(event, hint);
    }

    public interface EventAttachment {
        io.sentry.Attachment toSentryAttachment();
    }

    public static final class EventBytesAttachment implements EventAttachment {
        public final String filename;
        public final byte[] data;

        public EventBytesAttachment(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }

        public String filename() {
            return filename;
        }

        public byte[] bytes() {
            return data;
        }

        @Override
        public io.sentry.Attachment toSentryAttachment() {
            String str = this.filename;
            byte[] bArr = this.data;
            // Passes a null content type, leaving Sentry to use its default.
            return new io.sentry.Attachment(bArr, str, (String) null);
        }

        /**
         * Field names come from a looked-up list split on a looked-up separator and are paired by
         * index with args; an empty list yields only the class name and the looked-up delimiters.
         */
        @Override
        public final String toString() {
            Object[] args = {filename, data};
            String stringFieldNames = StringLookup.get(1668572757);
            String[] stringFields = stringFieldNames.length() == 0 ? new String[0] : stringFieldNames.split(StringLookup.get(1950045376));
            StringBuilder ret = new StringBuilder();
            ret.append(EventBytesAttachment.class.getSimpleName()).append(StringLookup.get(572080223));
            for (int i = 0; i < stringFields.length; i++) {
                ret.append(stringFields[i]).append(StringLookup.get(970525243)).append(args[i]);
                if (i != stringFields.length - 1) {
                    ret.append(StringLookup.get(1439068596));
                }
            }
            ret.append(StringLookup.get(1434071877));
            return ret.toString();
        }

        @Override
        public final int hashCode() {
            // data contributes by array identity rather than content, consistent with equals,
            // where Objects.equals compares the arrays by reference.
            return (31 * Objects.hashCode(filename) + Objects.hashCode(data));
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof EventBytesAttachment) {
                EventBytesAttachment other = (EventBytesAttachment) obj;
                return Objects.equals(filename, other.filename) && Objects.equals(data, other.data);
            }
            return false;
        }
    }

    /**
     * Holds only a path; the file contents are not read by this class.
     */
    public static final class EventFileAttachment implements EventAttachment {
        public final String path;

        public EventFileAttachment(String path) {
            this.path = path;
        }

        public String path() {
            return path;
        }

        @Override
        public io.sentry.Attachment toSentryAttachment() {
            return new io.sentry.Attachment(this.path);
        }

        /**
         * Same scheme as EventBytesAttachment.toString, with path as the single field.
         */
        @Override
        public final String toString() {
            Object[] args = {path};
            String stringFieldNames = StringLookup.get(1106245669);
            String[] stringFields = stringFieldNames.length() == 0 ? new String[0] : stringFieldNames.split(StringLookup.get(830089181));
            StringBuilder ret = new StringBuilder();
            ret.append(EventFileAttachment.class.getSimpleName()).append(StringLookup.get(1999684210));
            for (int i = 0; i < stringFields.length; i++) {
                ret.append(stringFields[i]).append(StringLookup.get(2082406410)).append(args[i]);
                if (i != stringFields.length - 1) {
                    ret.append(StringLookup.get(380405955));
                }
            }
            ret.append(StringLookup.get(1917426843));
            return ret.toString();
        }

        @Override
        public final int hashCode() {
            return Objects.hashCode(path);
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof EventFileAttachment) {
                EventFileAttachment other = (EventFileAttachment) obj;
                return Objects.equals(path, other.path);
            }
            return false;
        }
    }

}
