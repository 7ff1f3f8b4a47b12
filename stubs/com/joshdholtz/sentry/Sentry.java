// Stand-in for the unserved Sentry crash-report client: builds events through the capture listener,
// keeps the last one, and sends nothing.
package com.joshdholtz.sentry;

import android.content.Context;

import java.util.Map;

public class Sentry {
    private static String dsn;
    private static SentryEventCaptureListener captureListener;
    private static SentryEventBuilder lastEvent;

    public static void init(Context context, String dsn) {
        // Only the DSN is kept: the context is ignored and no uncaught-exception handler is
        // installed, unlike the real client's init, which sets one up.
        Sentry.dsn = dsn;
    }

    public static String getDsn() {
        return dsn;
    }

    public static void setCaptureListener(SentryEventCaptureListener listener) {
        captureListener = listener;
    }

    public static void captureException(Throwable t, SentryEventBuilder.SentryEventLevel level) {
        SentryEventBuilder builder = new SentryEventBuilder().setLevel(level).setException(t);
        if (captureListener != null) {
            builder = captureListener.beforeCapture(builder);
        }
        lastEvent = builder;
    }

    public static SentryEventBuilder getLastEvent() {
        return lastEvent;
    }

    public interface SentryEventCaptureListener {
        SentryEventBuilder beforeCapture(SentryEventBuilder builder);
    }

    public static class SentryEventBuilder {
        public enum SentryEventLevel { FATAL, ERROR, WARNING, INFO, DEBUG }

        private Map<String, String> tags;
        private String release;
        private Map<String, String> user;
        private SentryEventLevel level;
        private Throwable exception;

        public SentryEventBuilder setTags(Map<String, String> tags) {
            this.tags = tags;
            return this;
        }

        public SentryEventBuilder setRelease(String release) {
            this.release = release;
            return this;
        }

        public SentryEventBuilder setUser(Map<String, String> user) {
            this.user = user;
            return this;
        }

        public SentryEventBuilder setLevel(SentryEventLevel level) {
            this.level = level;
            return this;
        }

        public SentryEventBuilder setException(Throwable exception) {
            this.exception = exception;
            return this;
        }

        public Map<String, String> getTags() {
            return tags;
        }

        public String getRelease() {
            return release;
        }

        public Map<String, String> getUser() {
            return user;
        }

        public SentryEventLevel getLevel() {
            return level;
        }

        public Throwable getException() {
            return exception;
        }
    }
}
