/*
 * Handles tasks that a ThreadPoolExecutor refuses to run, for the envelope-sending tasks of
 * AsyncHttpTransport. For a rejected EnvelopeSender, the envelope is written to the cache unless
 * hasType reports its hint as Cached. The hint is then marked as a failed submission and as
 * retryable, and a warning is logged. Any other rejected Runnable is ignored. The logger and cache
 * come from the constructor, while the warning text sits in a static field shared by all
 * instances.
 */
package io.sentry.transport;

import com.google.crypto.tink.shaded.protobuf.Utf8$SafeProcessor;

import io.sentry.ILogger;
import io.sentry.RequestDetails;
import io.sentry.SentryLevel;
import io.sentry.cache.IEnvelopeCache;
import io.sentry.hints.Cached;
import io.sentry.hints.Retryable;
import io.sentry.hints.SubmissionResult;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class AsyncHttpTransport$$ExternalSyntheticLambda0 implements RejectedExecutionHandler {
    /**
     * Shared by all instances and null until the first rejected EnvelopeSender. If two threads
     * race on that first build, both produce equal text.
     */
    private static String logMessage;
    public final ILogger logger;
    public final IEnvelopeCache cache;

    public AsyncHttpTransport$$ExternalSyntheticLambda0(IEnvelopeCache iEnvelopeCache, ILogger iLogger) {
        this.cache = iEnvelopeCache;
        this.logger = iLogger;
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        if (runnable instanceof AsyncHttpTransport.EnvelopeSender) {
            AsyncHttpTransport.EnvelopeSender envelopeSender = (AsyncHttpTransport.EnvelopeSender) runnable;
            // Envelopes whose hint is reported as Cached skip the store call. Every other rejected
            // envelope is stored together with its hint before the hint flags below are set.
            if (!Utf8$SafeProcessor.hasType(envelopeSender.hint, Cached.class)) {
                RequestDetails envelope = envelopeSender.envelope;
                this.cache.store(envelope, envelopeSender.hint);
            }
            Object sentrySdkHint = Utf8$SafeProcessor.getSentrySdkHint(envelopeSender.hint);
            if (SubmissionResult.class.isInstance(Utf8$SafeProcessor.getSentrySdkHint(envelopeSender.hint)) && sentrySdkHint != null) {
                ((SubmissionResult) sentrySdkHint).setResult(false);
            }
            Object sentrySdkHint2 = Utf8$SafeProcessor.getSentrySdkHint(envelopeSender.hint);
            if (Retryable.class.isInstance(Utf8$SafeProcessor.getSentrySdkHint(envelopeSender.hint)) && sentrySdkHint2 != null) {
                ((Retryable) sentrySdkHint2).setRetry(true);
            }
            ILogger iLogger = this.logger;
            SentryLevel sentryLevel = SentryLevel.WARNING;
            Object[] objArr = new Object[0];
            // Decodes the log message once and caches it.
            if (logMessage == null) {
                char[] cArr = new char[17];
                cArr[2] = (char) (19909 ^ 19891);
                cArr[8] = (char) (86 ^ cArr[2]);
                cArr[14] = (char) (84 ^ cArr[8]);
                cArr[3] = (char) (cArr[14] ^ 17);
                cArr[0] = (char) (51 ^ cArr[2]);
                cArr[15] = (char) (0 ^ cArr[3]);
                cArr[11] = (char) (15 ^ cArr[3]);
                cArr[1] = (char) (26 ^ cArr[14]);
                cArr[9] = (char) (24 ^ cArr[11]);
                cArr[16] = (char) (14 ^ cArr[11]);
                cArr[6] = (char) (53 ^ cArr[0]);
                cArr[4] = (char) (2 ^ cArr[1]);
                cArr[5] = (char) (25 ^ cArr[2]);
                cArr[7] = (char) (23 ^ cArr[9]);
                cArr[12] = (char) (1 ^ cArr[16]);
                cArr[13] = (char) (6 ^ cArr[7]);
                cArr[10] = (char) (0 ^ cArr[15]);
                logMessage = new String(cArr).intern();
            }
            iLogger.log(sentryLevel, logMessage, objArr);
        }
    }
}
