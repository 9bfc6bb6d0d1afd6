/*
 * Holds four captured objects and gives them three unrelated behaviours, chosen by which method
 * the caller invokes. As an AsyncFunction, apply forwards the captured session, camera device,
 * session configuration and surface list to a static SynchronizedCaptureSessionImpl helper. As a
 * CallbackToFutureAdapter resolver, attachCompleter swaps in a new set of held surfaces under the
 * session lock, records the completer and asks the camera device to create a capture session.
 * Through send, it walks a directory of cached files and hands each unprocessed one to
 * DirectoryProcessor.processFile, pausing between files and stopping when rate limited. Log and
 * label strings are built from character arithmetic on first use and kept in static fields.
 */
package io.sentry;

import android.hardware.camera2.CameraDevice;

import androidx.appcompat.widget.Toolbar$1;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionBaseImpl;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionImpl;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionImpl$$ExternalSyntheticLambda1;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraDeviceCompatApi24Impl;
import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.DeferrableSurface$SurfaceClosedException;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.concurrent.futures.CallbackToFutureAdapter$Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter$Resolver;

import com.google.common.util.concurrent.ListenableFuture;
import com.helpshift.Helpshift;
import com.helpshift.log.HSLogger;

import io.sentry.transport.RateLimiter;

import java.io.File;
import java.util.List;

/**
 * The four constructor arguments are the only instance state; each method casts them to its own
 * set of types, so a given instance is only meaningful for the method whose types match what was
 * passed in.
 */
public final class SendCachedEnvelopeFireAndForgetIntegration$SendFireAndForgetFactory$$ExternalSyntheticLambda0 implements CallbackToFutureAdapter$Resolver, AsyncFunction {
    /**
     * Each of these static strings starts null and is filled the first time its message is needed,
     * then reused by every later call on any instance.
     */
    private static String scanningPathMessage;
    private static String sessionPrefix;
    private static String notDirectoryMessage;
    private static String startMessage;
    private static String checkStateMessage;
    private static String skipNonFileMessage;
    private static String sessionSuffix;
    private static String failureMessage;
    private static String fileCountMessage;
    private static String completedMessage;
    private static String processingMessage;
    private static String listFilesFailedMessage;
    private static String missingPathMessage;
    private static String alreadyProcessedMessage;
    private static String rateLimitedMessage;
    /**
     * f$0 to f$3 are fixed at construction and never reassigned; their meaning depends on the
     * method: camera objects for apply and attachCompleter, logger, label, processor and directory
     * for send.
     */
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;
    public final Object f$3;

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public final ListenableFuture apply(Object obj) {
        List list = (List) obj;
        // f$0 is itself a captured-argument holder whose own f$0 field carries the
        // SynchronizedCaptureSessionImpl that the call below acts on.
        SynchronizedCaptureSessionImpl$$ExternalSyntheticLambda1 synchronizedCaptureSessionImpl$$ExternalSyntheticLambda1 = (SynchronizedCaptureSessionImpl$$ExternalSyntheticLambda1) this.f$0;
        CameraDevice cameraDevice = (CameraDevice) this.f$1;
        SessionConfigurationCompat sessionConfigurationCompat = (SessionConfigurationCompat) this.f$2;
        // The returned future is whatever the static helper produces from the session, the device,
        // the configuration and the list captured in f$3.
        return SynchronizedCaptureSessionImpl.$r8$lambda$WdHk1LDxwU408J8F8umhAZ_phhc((SynchronizedCaptureSessionImpl) synchronizedCaptureSessionImpl$$ExternalSyntheticLambda1.f$0, cameraDevice, sessionConfigurationCompat, (List) this.f$3);
    }

    /**
     * Stores the arguments in order, so callers must pass them in the positions each method
     * expects, for example logger, label, DirectoryProcessor and directory File for send.
     */
    public SendCachedEnvelopeFireAndForgetIntegration$SendFireAndForgetFactory$$ExternalSyntheticLambda0(Object obj, Object obj2, Object obj3, Object obj4) {
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
        this.f$3 = obj4;
    }

    /**
     * Runs while holding the session's mLock: releases the surfaces held before, takes a use count
     * on each new surface, records the list and the completer, then requests the capture session.
     * May throw CameraAccessExceptionCompat from session creation or
     * DeferrableSurface$SurfaceClosedException from a closed surface.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter$Completer completer)
            throws CameraAccessExceptionCompat, DeferrableSurface$SurfaceClosedException {
        SynchronizedCaptureSessionBaseImpl synchronizedCaptureSessionBaseImpl = (SynchronizedCaptureSessionBaseImpl) this.f$0;
        List list = (List) this.f$1;
        // The Toolbar$1 value is used only for its this$0 field, which must be a
        // CameraDeviceCompatApi24Impl when the session is created further down.
        Toolbar$1 toolbar$1 = (Toolbar$1) this.f$2;
        SessionConfigurationCompat sessionConfigurationCompat = (SessionConfigurationCompat) this.f$3;
        // The prefix is built only once; later calls skip straight to reading the cached, interned
        // value.
        if (sessionPrefix == null) {
            // The array length fixes the length of the resulting string, here 27 characters.
            char[] cArr = new char[27];
            cArr[0] = (char) (36739 ^ 36844);
            // Each slot is derived by XOR from a slot assigned earlier in the sequence, so the
            // statements cannot be reordered: a slot read before it is assigned would still hold
            // the default zero character.
            cArr[23] = (char) (cArr[0] ^ 6);
            cArr[17] = (char) (cArr[0] ^ 1);
            cArr[12] = (char) (cArr[17] ^ 11);
            // XOR with 0 leaves the character unchanged, so this line copies slot 12 into slot 10.
            cArr[10] = (char) (cArr[12] ^ 0);
            cArr[24] = (char) (cArr[17] ^ 1);
            cArr[25] = (char) (cArr[23] ^ 7);
            cArr[21] = (char) (cArr[0] ^ 28);
            cArr[19] = (char) (cArr[24] ^ 28);
            cArr[26] = (char) (cArr[12] ^ 88);
            cArr[14] = (char) (cArr[17] ^ 29);
            cArr[6] = (char) (cArr[24] ^ 31);
            cArr[2] = (char) (cArr[10] ^ 0);
            cArr[8] = (char) (cArr[2] ^ 16);
            cArr[18] = (char) (cArr[12] ^ 62);
            cArr[20] = (char) (cArr[17] ^ 11);
            cArr[13] = (char) (cArr[6] ^ 3);
            cArr[5] = (char) (cArr[6] ^ 17);
            cArr[4] = (char) (cArr[17] ^ 45);
            cArr[7] = (char) (cArr[4] ^ 55);
            cArr[22] = (char) (cArr[4] ^ 48);
            cArr[9] = (char) (cArr[14] ^ 1);
            cArr[16] = (char) (cArr[26] ^ 82);
            cArr[3] = (char) (cArr[5] ^ 15);
            cArr[15] = (char) (cArr[0] ^ 6);
            cArr[1] = (char) (cArr[20] ^ 21);
            cArr[11] = (char) (cArr[26] ^ 110);
            // intern returns the canonical instance of the string, so every instance of this class
            // shares the same prefix object.
            sessionPrefix = new String(cArr).intern();
        }
        String str = sessionPrefix;
        // Everything from releasing the old surfaces through starting session creation and
        // building the label happens under mLock, so no other code synchronising on that lock sees
        // the held surfaces and the completer in a half-updated state.
        synchronized (synchronizedCaptureSessionBaseImpl.mLock) {
            boolean z;
            // Java monitors are reentrant, so locking mLock again on the same thread does not
            // block.
            synchronized (synchronizedCaptureSessionBaseImpl.mLock) {
                // The previously held surfaces are released before the new list takes its use
                // counts.
                synchronizedCaptureSessionBaseImpl.releaseDeferrableSurfaces();
                boolean isEmpty = list.isEmpty();
                z = false;
                // With an empty list no use count is taken, yet the empty list is still stored as
                // the held surfaces below.
                if (!isEmpty) {
                    int i = 0;
                    try {
                        // A do-while is used because the list is known to be non-empty here, so
                        // index 0 exists.
                        do {
                            ((DeferrableSurface) list.get(i)).incrementUseCount();
                            // i is only advanced after incrementUseCount succeeds, so when the
                            // exception arrives i is the index of the surface that failed and
                            // indices 0 to i-1 are the ones that took a count.
                            i++;
                        } while (i < list.size());
                    } catch (DeferrableSurface$SurfaceClosedException e) {
                        // Roll back the use counts taken before the failure
                        for (int i2 = i - 1; i2 >= 0; i2--) {
                            ((DeferrableSurface) list.get(i2)).decrementUseCount();
                        }
                        // Rethrowing skips the assignment below, so after a failure the new list
                        // is not recorded as held. Example: with three surfaces and the third
                        // closed, i is 2, counts on surfaces 1 and 0 are undone, then the
                        // exception propagates.
                        throw e;
                    }
                }
                // From here the session holds the list whose use counts were just taken.
                synchronizedCaptureSessionBaseImpl.mHeldDeferrableSurfaces = list;
            }
            // z becomes true only when no completer is already recorded, meaning no earlier open
            // request is still waiting.
            if (synchronizedCaptureSessionBaseImpl.mOpenCaptureSessionCompleter == null) {
                z = true;
            }
            // Built lazily in the same way as the prefix; this string has 50 characters.
            if (checkStateMessage == null) {
                char[] cArr2 = new char[50];
                cArr2[23] = (char) (38299 ^ 38388);
                // XOR with 0 copies slot 23 into slot 45; slot 23 is the anchor derived from the
                // literal constant.
                cArr2[45] = (char) (cArr2[23] ^ 0);
                cArr2[24] = (char) (cArr2[45] ^ 2);
                cArr2[25] = (char) (cArr2[45] ^ 31);
                cArr2[12] = (char) (cArr2[25] ^ 5);
                cArr2[37] = (char) (cArr2[45] ^ 1);
                cArr2[27] = (char) (cArr2[45] ^ 10);
                cArr2[32] = (char) (cArr2[23] ^ 12);
                cArr2[47] = (char) (cArr2[27] ^ 6);
                cArr2[28] = (char) (cArr2[24] ^ 25);
                cArr2[41] = (char) (cArr2[47] ^ 16);
                cArr2[39] = (char) (cArr2[28] ^ 13);
                cArr2[49] = (char) (cArr2[47] ^ 66);
                cArr2[19] = (char) (cArr2[25] ^ 25);
                cArr2[31] = (char) (cArr2[32] ^ 67);
                cArr2[21] = (char) (cArr2[37] ^ 0);
                cArr2[13] = (char) (cArr2[41] ^ 1);
                cArr2[26] = (char) (cArr2[19] ^ 5);
                cArr2[40] = (char) (cArr2[28] ^ 84);
                cArr2[22] = (char) (cArr2[19] ^ 42);
                cArr2[6] = (char) (cArr2[26] ^ 9);
                cArr2[36] = (char) (cArr2[12] ^ 26);
                cArr2[1] = (char) (cArr2[41] ^ 27);
                cArr2[16] = (char) (cArr2[41] ^ 22);
                cArr2[30] = (char) (cArr2[24] ^ 31);
                cArr2[0] = (char) (cArr2[36] ^ 59);
                cArr2[10] = (char) (cArr2[31] ^ 80);
                cArr2[3] = (char) (cArr2[23] ^ 79);
                cArr2[7] = (char) (cArr2[31] ^ 78);
                cArr2[20] = (char) (cArr2[0] ^ 59);
                cArr2[17] = (char) (cArr2[20] ^ 28);
                cArr2[34] = (char) (cArr2[22] ^ 45);
                cArr2[14] = (char) (cArr2[6] ^ 0);
                cArr2[46] = (char) (cArr2[1] ^ 6);
                cArr2[2] = (char) (cArr2[36] ^ 10);
                cArr2[35] = (char) (cArr2[12] ^ 85);
                cArr2[38] = (char) (cArr2[39] ^ 21);
                cArr2[11] = (char) (cArr2[25] ^ 4);
                cArr2[18] = (char) (cArr2[35] ^ 83);
                cArr2[4] = (char) (cArr2[3] ^ 79);
                cArr2[29] = (char) (cArr2[28] ^ 17);
                cArr2[44] = (char) (cArr2[2] ^ 69);
                cArr2[8] = (char) (cArr2[36] ^ 44);
                cArr2[43] = (char) (cArr2[26] ^ 24);
                cArr2[42] = (char) (cArr2[24] ^ 8);
                cArr2[5] = (char) (cArr2[1] ^ 24);
                cArr2[48] = (char) (cArr2[31] ^ 69);
                cArr2[9] = (char) (cArr2[0] ^ 53);
                cArr2[33] = (char) (cArr2[42] ^ 4);
                cArr2[15] = (char) (cArr2[47] ^ 48);
                checkStateMessage = new String(cArr2).intern();
            }
            // The flag is checked together with its message before the new completer overwrites
            // any previous one.
            HSLogger.checkState(checkStateMessage, z);
            // The completer is recorded before createCaptureSession runs, so it is already stored
            // even if that call throws.
            synchronizedCaptureSessionBaseImpl.mOpenCaptureSessionCompleter = completer;
            ((CameraDeviceCompatApi24Impl) toolbar$1.this$0).createCaptureSession(sessionConfigurationCompat);
            // The label is the cached prefix, the session's toString text and a one-character
            // suffix, concatenated in that order.
            StringBuilder sb = new StringBuilder(str).append(synchronizedCaptureSessionBaseImpl);
            if (sessionSuffix == null) {
                char[] cArr3 = new char[1];
                // A single XOR of two literals gives the one character of the suffix.
                cArr3[0] = (char) (40296 ^ 40245);
                sessionSuffix = new String(cArr3).intern();
            }
            // The returned string is the object attachCompleter hands back to
            // CallbackToFutureAdapter alongside the future it resolves.
            return sb.append(sessionSuffix).toString();
        }
    }

    /**
     * Scans the directory in f$3 and processes each regular file not yet recorded as processed. It
     * brackets the work with a start and a completion message on the outer logger, tagged with the
     * label in f$1. Any Throwable during the scan is logged rather than propagated, so the
     * completion message is logged whether the scan ends normally, early or by an exception.
     */
    public void send() {
        Object obj = this.f$1;
        File file = (File) this.f$3;
        // f$0 is the outer logger used only for the start and completion messages; messages about
        // the scan itself go to the processor's own logger.
        ILogger iLogger = (ILogger) this.f$0;
        SentryLevel sentryLevel = SentryLevel.DEBUG;
        // The label from f$1 is the single argument of the start message.
        Object[] objArr = {(String) obj};
        if (startMessage == null) {
            // In Java, subtraction binds tighter than XOR, so this seed is (-128 - 1970599081) ^
            // 0xa98df9af; the other seed expressions in send group the same way.
            char[] chars = decodeStartMessage(-128 - 1970599081 ^ 0xa98df9af);
            startMessage = new String(chars).intern();
        }
        iLogger.log(sentryLevel, startMessage, objArr);
        DirectoryProcessor directoryProcessor = (DirectoryProcessor) this.f$2;
        // iLogger2 is read before the try so the catch block below can use it for the error
        // message.
        ILogger iLogger2 = directoryProcessor.logger;
        try {
            if (scanningPathMessage == null) {
                char[] chars = decodeScanningPathMessage(421672288 - -1376945284 - 68);
                scanningPathMessage = new String(chars).intern();
            }
            // Every scan begins with a DEBUG message carrying the directory's absolute path.
            iLogger2.log(sentryLevel, scanningPathMessage, file.getAbsolutePath());
            // A missing directory is only a WARNING and ends the scan without touching any file;
            // the completion message is still logged.
            if (!file.exists()) {
                SentryLevel sentryLevel2 = SentryLevel.WARNING;
                if (missingPathMessage == null) {
                    char[] chars = decodeMissingPathMessage((0x57ecb1 ^ 0x7b05997f) - 46);
                    missingPathMessage = new String(chars).intern();
                }
                iLogger2.log(sentryLevel2, missingPathMessage, file.getAbsolutePath());
            } else if (!file.isDirectory()) {
                SentryLevel sentryLevel3 = SentryLevel.ERROR;
                if (notDirectoryMessage == null) {
                    char[] chars = decodeNotDirectoryMessage(-73 - 437568881 ^ 0x82b774a4);
                    notDirectoryMessage = new String(chars).intern();
                }
                iLogger2.log(sentryLevel3, notDirectoryMessage, file.getAbsolutePath());
            } else {
                File[] listFiles = file.listFiles();
                // listFiles returns null when the directory cannot be listed, for example because
                // of an I/O error, and that case is logged at ERROR without scanning.
                if (listFiles == null) {
                    SentryLevel sentryLevel4 = SentryLevel.ERROR;
                    if (listFilesFailedMessage == null) {
                        char[] chars = decodeListFilesFailedMessage(243688400 + 1269974106 - 106);
                        listFilesFailedMessage = new String(chars).intern();
                    }
                    iLogger2.log(sentryLevel4, listFilesFailedMessage, file.getAbsolutePath());
                } else {
                    // A second listing, filtered through
                    // DirectoryProcessor$$ExternalSyntheticLambda0 bound to the processor, is used
                    // only to compute the count logged below.
                    File[] listFiles2 = file.listFiles(new DirectoryProcessor$$ExternalSyntheticLambda0(directoryProcessor, 0));
                    if (fileCountMessage == null) {
                        char[] chars = decodeFileCountMessage(1176862231 - 858282489 - 17);
                        fileCountMessage = new String(chars).intern();
                    }
                    // The count is that of the filtered listing, or 0 when the filtered listing
                    // returns null; the directory path is the second argument.
                    iLogger2.log(sentryLevel, fileCountMessage, Integer.valueOf(listFiles2 != null ? listFiles2.length : 0), file.getAbsolutePath());
                    // The loop walks the first, unfiltered listing, so every entry in the
                    // directory is visited, including subdirectories.
                    for (File file2 : listFiles) {
                        // Entries that are not regular files, such as subdirectories, are logged
                        // at DEBUG and skipped.
                        if (!file2.isFile()) {
                            SentryLevel sentryLevel5 = SentryLevel.DEBUG;
                            if (skipNonFileMessage == null) {
                                char[] chars = decodeSkipNonFileMessage(2108668315 - 1216138437 - 30);
                                skipNonFileMessage = new String(chars).intern();
                            }
                            iLogger2.log(sentryLevel5, skipNonFileMessage, file2.getAbsolutePath());
                        } else {
                            String absolutePath = file2.getAbsolutePath();
                            // processedEnvelopes is shared with the hint created below, which
                            // receives the same queue.
                            SynchronizedQueue synchronizedQueue = directoryProcessor.processedEnvelopes;
                            // Paths already in the queue are skipped, so a file is not handed to
                            // processFile twice while its path remains recorded.
                            if (synchronizedQueue.contains(absolutePath)) {
                                SentryLevel sentryLevel6 = SentryLevel.DEBUG;
                                if (alreadyProcessedMessage == null) {
                                    char[] chars = decodeAlreadyProcessedMessage(2034926160 - 1561129903 - 78);
                                    alreadyProcessedMessage = new String(chars).intern();
                                }
                                iLogger2.log(sentryLevel6, alreadyProcessedMessage, absolutePath);
                            } else {
                                // The rate limiter comes from the processor's scopes and is
                                // checked before each file, so a limit that starts mid-scan stops
                                // the remaining files.
                                RateLimiter rateLimiter = directoryProcessor.scopes.getRateLimiter();
                                // A null rate limiter counts as not limited; only an active limit
                                // on DataCategory.All stops the scan.
                                if (rateLimiter != null && rateLimiter.isActiveForCategory(DataCategory.All)) {
                                    SentryLevel sentryLevel7 = SentryLevel.INFO;
                                    if (rateLimitedMessage == null) {
                                        char[] chars = decodeRateLimitedMessage((0x46bafb5a ^ 0x3ef344aa) + 78);
                                        rateLimitedMessage = new String(chars).intern();
                                    }
                                    // The rate-limit message is logged without arguments.
                                    iLogger2.log(sentryLevel7, rateLimitedMessage);
                                    // Stop scanning; the final log below still runs
                                    break;
                                }
                                SentryLevel sentryLevel8 = SentryLevel.DEBUG;
                                if (processingMessage == null) {
                                    char[] chars = decodeProcessingMessage(1143787276 + 193160738 + 26);
                                    processingMessage = new String(chars).intern();
                                }
                                iLogger2.log(sentryLevel8, processingMessage, absolutePath);
                                // Each file is processed with a hint wrapping the flush timeout,
                                // the processor's logger, the file's absolute path and the
                                // processed-path queue, passed through
                                // Helpshift.createWithTypeCheckHint.
                                directoryProcessor.processFile(file2, Helpshift.createWithTypeCheckHint(new DirectoryProcessor$SendCachedEnvelopeHint(directoryProcessor.flushTimeoutMillis, directoryProcessor.logger, absolutePath, synchronizedQueue)));
                                // The thread pauses 100 ms after each processed file, so a
                                // directory of 50 new files takes at least 5 seconds. An interrupt
                                // during this sleep throws InterruptedException, which the catch
                                // below handles like any other failure, ending the scan.
                                Thread.sleep(100L);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Catching Throwable means an Error or a failure in processFile ends the whole scan at
            // the current file instead of skipping just that file.
            SentryLevel sentryLevel9 = SentryLevel.ERROR;
            Object[] objArr2 = {file.getAbsolutePath()};
            if (failureMessage == null) {
                char[] chars = decodeFailureMessage(-22 - 361270439 ^ 0xe13872e4);
                failureMessage = new String(chars).intern();
            }
            // The Throwable is passed to the logger together with the directory's absolute path as
            // the message argument.
            iLogger2.log(sentryLevel9, th, failureMessage, objArr2);
        }
        // Reached after a normal end, a rate-limit break, an early exit for a bad path or a caught
        // Throwable.
        SentryLevel sentryLevel10 = SentryLevel.DEBUG;
        if (completedMessage == null) {
            char[] chars = decodeCompletedMessage(1485911469 - 915253526 + 64);
            completedMessage = new String(chars).intern();
        }
        // The completion message goes to the outer logger with the same label as the start
        // message.
        iLogger.log(sentryLevel10, completedMessage, (String) obj);
    }

    /**
     * Returns a 39-character array built from the seed: one anchor slot is the seed XOR a
     * constant, and every later slot is an earlier slot XOR a small constant.
     */
    private char[] decodeStartMessage(int i) {
        char[] cArr = new char[39];
        // The (char) cast keeps only the low 16 bits of the int, so the high bits of the seed have
        // no effect on the anchor character.
        cArr[33] = (char) (i ^ (-3318));
        cArr[15] = (char) (cArr[33] ^ 27);
        cArr[7] = (char) (cArr[33] ^ 82);
        cArr[20] = (char) (cArr[33] ^ 19);
        cArr[17] = (char) (cArr[7] ^ 71);
        cArr[25] = (char) (cArr[20] ^ 65);
        cArr[9] = (char) (cArr[17] ^ 21);
        cArr[32] = (char) (cArr[20] ^ 7);
        cArr[19] = (char) (cArr[17] ^ 4);
        cArr[37] = (char) (cArr[33] ^ 87);
        cArr[24] = (char) (cArr[7] ^ 68);
        cArr[35] = (char) (cArr[25] ^ 77);
        cArr[23] = (char) (cArr[25] ^ 69);
        cArr[11] = (char) (cArr[7] ^ 67);
        cArr[12] = (char) (cArr[20] ^ 4);
        cArr[3] = (char) (cArr[35] ^ 31);
        cArr[27] = (char) (cArr[19] ^ 10);
        cArr[38] = (char) (cArr[19] ^ 16);
        cArr[6] = (char) (cArr[27] ^ 13);
        cArr[34] = (char) (cArr[24] ^ 11);
        cArr[26] = (char) (cArr[15] ^ 15);
        cArr[8] = (char) (cArr[26] ^ 22);
        cArr[0] = (char) (cArr[35] ^ 62);
        cArr[16] = (char) (cArr[20] ^ 15);
        cArr[29] = (char) (cArr[8] ^ 21);
        cArr[4] = (char) (cArr[11] ^ 23);
        cArr[21] = (char) (cArr[27] ^ 10);
        cArr[1] = (char) (cArr[12] ^ 17);
        cArr[2] = (char) (cArr[38] ^ 18);
        cArr[31] = (char) (cArr[11] ^ 67);
        cArr[10] = (char) (cArr[26] ^ 9);
        cArr[30] = (char) (cArr[8] ^ 3);
        cArr[14] = (char) (cArr[2] ^ 18);
        cArr[28] = (char) (cArr[29] ^ 9);
        // XOR with 0 makes slot 18 an exact copy of slot 25.
        cArr[18] = (char) (cArr[25] ^ 0);
        cArr[36] = (char) (cArr[19] ^ 67);
        cArr[5] = (char) (cArr[3] ^ 23);
        cArr[13] = (char) (cArr[18] ^ 83);
        cArr[22] = (char) (cArr[18] ^ 72);
        return cArr;
    }

    /**
     * Returns a 55-character array anchored at slot 14; as in the other builders, each slot must
     * be assigned before any line that reads it.
     */
    private char[] decodeMissingPathMessage(int i) {
        char[] cArr = new char[55];
        cArr[14] = (char) (i ^ 30080);
        // Slot 22 is an unchanged copy of the anchor because the XOR constant is 0.
        cArr[22] = (char) (cArr[14] ^ 0);
        cArr[48] = (char) (cArr[14] ^ 79);
        cArr[1] = (char) (cArr[14] ^ 73);
        cArr[47] = (char) (cArr[14] ^ 84);
        cArr[49] = (char) (cArr[47] ^ 84);
        cArr[41] = (char) (cArr[14] ^ 86);
        cArr[50] = (char) (cArr[22] ^ 83);
        cArr[35] = (char) (cArr[14] ^ 67);
        cArr[13] = (char) (cArr[35] ^ 68);
        cArr[4] = (char) (cArr[41] ^ 21);
        cArr[0] = (char) (cArr[48] ^ 43);
        cArr[24] = (char) (cArr[48] ^ 23);
        cArr[17] = (char) (cArr[49] ^ 69);
        cArr[15] = (char) (cArr[14] ^ 68);
        cArr[43] = (char) (cArr[48] ^ 1);
        cArr[30] = (char) (cArr[50] ^ 61);
        cArr[45] = (char) (cArr[43] ^ 29);
        cArr[38] = (char) (cArr[15] ^ 0);
        cArr[46] = (char) (cArr[50] ^ 83);
        cArr[42] = (char) (cArr[46] ^ 69);
        cArr[20] = (char) (cArr[0] ^ 99);
        cArr[6] = (char) (cArr[41] ^ 25);
        cArr[27] = (char) (cArr[22] ^ 84);
        cArr[7] = (char) (cArr[50] ^ 1);
        cArr[36] = (char) (cArr[14] ^ 72);
        cArr[53] = (char) (cArr[20] ^ 67);
        cArr[31] = (char) (cArr[27] ^ 27);
        cArr[21] = (char) (cArr[20] ^ 83);
        cArr[5] = (char) (cArr[50] ^ 7);
        cArr[51] = (char) (cArr[14] ^ 69);
        cArr[28] = (char) (cArr[17] ^ 75);
        cArr[39] = (char) (cArr[38] ^ 68);
        cArr[54] = (char) (cArr[24] ^ 86);
        cArr[40] = (char) (cArr[22] ^ 69);
        cArr[44] = (char) (cArr[20] ^ 83);
        cArr[25] = (char) (cArr[4] ^ 10);
        cArr[29] = (char) (cArr[0] ^ 100);
        cArr[34] = (char) (cArr[17] ^ 4);
        cArr[12] = (char) (cArr[44] ^ 7);
        cArr[18] = (char) (cArr[31] ^ 28);
        cArr[11] = (char) (cArr[42] ^ 64);
        cArr[32] = (char) (cArr[27] ^ 84);
        cArr[37] = (char) (cArr[20] ^ 66);
        cArr[33] = (char) (cArr[30] ^ 45);
        cArr[23] = (char) (cArr[31] ^ 10);
        cArr[26] = (char) (cArr[42] ^ 22);
        cArr[3] = (char) (cArr[43] ^ 11);
        cArr[16] = (char) (cArr[32] ^ 79);
        cArr[10] = (char) (cArr[34] ^ 70);
        cArr[19] = (char) (cArr[18] ^ 29);
        cArr[52] = (char) (cArr[38] ^ 10);
        cArr[9] = (char) (cArr[43] ^ 78);
        cArr[2] = (char) (cArr[35] ^ 17);
        cArr[8] = (char) (cArr[15] ^ 29);
        return cArr;
    }

    /**
     * Returns a 41-character array anchored at slot 28; the result is cached in rateLimitedMessage
     * by send.
     */
    private char[] decodeRateLimitedMessage(int i) {
        char[] cArr = new char[41];
        cArr[28] = (char) (i ^ (-16297));
        cArr[15] = (char) (cArr[28] ^ 26);
        cArr[16] = (char) (cArr[15] ^ 28);
        cArr[1] = (char) (cArr[15] ^ 26);
        cArr[31] = (char) (cArr[1] ^ 7);
        cArr[32] = (char) (cArr[16] ^ 8);
        cArr[5] = (char) (cArr[1] ^ 29);
        cArr[11] = (char) (cArr[15] ^ 28);
        cArr[40] = (char) (cArr[5] ^ 90);
        cArr[24] = (char) (cArr[16] ^ 79);
        cArr[10] = (char) (cArr[11] ^ 29);
        cArr[22] = (char) (cArr[31] ^ 26);
        cArr[12] = (char) (cArr[15] ^ 16);
        cArr[9] = (char) (cArr[31] ^ 62);
        cArr[38] = (char) (cArr[9] ^ 38);
        cArr[34] = (char) (cArr[38] ^ 23);
        cArr[23] = (char) (cArr[9] ^ 53);
        // XOR with 0 copies slot 34 into slot 21.
        cArr[21] = (char) (cArr[34] ^ 0);
        cArr[20] = (char) (cArr[12] ^ 17);
        cArr[33] = (char) (cArr[23] ^ 69);
        cArr[8] = (char) (cArr[22] ^ 13);
        cArr[29] = (char) (cArr[31] ^ 26);
        cArr[37] = (char) (cArr[16] ^ 6);
        cArr[26] = (char) (cArr[9] ^ 57);
        cArr[2] = (char) (cArr[16] ^ 29);
        cArr[25] = (char) (cArr[24] ^ 76);
        cArr[3] = (char) (cArr[22] ^ 17);
        cArr[6] = (char) (cArr[40] ^ 65);
        cArr[19] = (char) (cArr[3] ^ 69);
        cArr[27] = (char) (cArr[10] ^ 31);
        cArr[7] = (char) (cArr[19] ^ 82);
        cArr[30] = (char) (cArr[8] ^ 16);
        cArr[13] = (char) (cArr[25] ^ 9);
        cArr[35] = (char) (cArr[37] ^ 10);
        cArr[4] = (char) (cArr[8] ^ 26);
        cArr[39] = (char) (cArr[19] ^ 69);
        cArr[0] = (char) (cArr[20] ^ 54);
        cArr[18] = (char) (cArr[30] ^ 69);
        cArr[14] = (char) (cArr[0] ^ 55);
        cArr[36] = (char) (cArr[14] ^ 7);
        cArr[17] = (char) (cArr[33] ^ 82);
        return cArr;
    }

    /**
     * Returns a 32-character array anchored at slot 2, used for the message logged when the path
     * is not a directory.
     */
    private char[] decodeNotDirectoryMessage(int i) {
        char[] cArr = new char[32];
        cArr[2] = (char) (i ^ 20097);
        cArr[15] = (char) (cArr[2] ^ 67);
        cArr[10] = (char) (cArr[15] ^ 5);
        cArr[27] = (char) (cArr[2] ^ 23);
        cArr[8] = (char) (cArr[15] ^ 82);
        cArr[21] = (char) (cArr[2] ^ 67);
        cArr[6] = (char) (cArr[15] ^ 68);
        cArr[20] = (char) (cArr[6] ^ 5);
        cArr[9] = (char) (cArr[6] ^ 68);
        cArr[16] = (char) (cArr[27] ^ 26);
        cArr[13] = (char) (cArr[15] ^ 73);
        cArr[22] = (char) (cArr[2] ^ 7);
        cArr[25] = (char) (cArr[6] ^ 1);
        cArr[31] = (char) (cArr[2] ^ 77);
        cArr[3] = (char) (cArr[2] ^ 11);
        // Slot 12 duplicates slot 9 through an XOR with 0.
        cArr[12] = (char) (cArr[9] ^ 0);
        cArr[18] = (char) (cArr[22] ^ 16);
        cArr[26] = (char) (cArr[31] ^ 77);
        cArr[0] = (char) (cArr[13] ^ 42);
        cArr[17] = (char) (cArr[10] ^ 74);
        cArr[28] = (char) (cArr[31] ^ 65);
        cArr[24] = (char) (cArr[9] ^ 82);
        cArr[19] = (char) (cArr[25] ^ 69);
        cArr[1] = (char) (cArr[22] ^ 5);
        cArr[5] = (char) (cArr[19] ^ 0);
        cArr[7] = (char) (cArr[20] ^ 8);
        cArr[14] = (char) (cArr[16] ^ 29);
        cArr[4] = (char) (cArr[24] ^ 23);
        cArr[23] = (char) (cArr[21] ^ 73);
        cArr[11] = (char) (cArr[28] ^ 28);
        cArr[29] = (char) (cArr[6] ^ 22);
        cArr[30] = (char) (cArr[6] ^ 29);
        return cArr;
    }

    /**
     * Returns a 37-character array anchored at slot 5; the resulting message is logged with two
     * arguments, a count and a path.
     */
    private char[] decodeFileCountMessage(int i) {
        char[] cArr = new char[37];
        cArr[5] = (char) (i ^ 9342);
        cArr[34] = (char) (cArr[5] ^ 83);
        cArr[7] = (char) (cArr[34] ^ 73);
        cArr[15] = (char) (cArr[7] ^ 29);
        // XOR with 0 makes slot 18 equal to the anchor in slot 5.
        cArr[18] = (char) (cArr[5] ^ 0);
        cArr[17] = (char) (cArr[34] ^ 77);
        cArr[32] = (char) (cArr[34] ^ 73);
        cArr[21] = (char) (cArr[5] ^ 1);
        cArr[22] = (char) (cArr[21] ^ 29);
        cArr[0] = (char) (cArr[21] ^ 34);
        cArr[12] = (char) (cArr[15] ^ 16);
        cArr[33] = (char) (cArr[5] ^ 1);
        cArr[14] = (char) (cArr[0] ^ 57);
        cArr[27] = (char) (cArr[14] ^ 10);
        cArr[13] = (char) (cArr[17] ^ 77);
        cArr[28] = (char) (cArr[15] ^ 28);
        cArr[36] = (char) (cArr[14] ^ 26);
        cArr[9] = (char) (cArr[21] ^ 21);
        cArr[20] = (char) (cArr[9] ^ 1);
        cArr[1] = (char) (cArr[20] ^ 20);
        cArr[3] = (char) (cArr[14] ^ 10);
        cArr[30] = (char) (cArr[0] ^ 112);
        cArr[31] = (char) (cArr[18] ^ 23);
        cArr[16] = (char) (cArr[1] ^ 23);
        cArr[24] = (char) (cArr[31] ^ 68);
        cArr[10] = (char) (cArr[18] ^ 83);
        cArr[23] = (char) (cArr[5] ^ 30);
        cArr[29] = (char) (cArr[15] ^ 17);
        cArr[2] = (char) (cArr[3] ^ 12);
        cArr[4] = (char) (cArr[15] ^ 17);
        cArr[8] = (char) (cArr[30] ^ 78);
        cArr[11] = (char) (cArr[9] ^ 66);
        cArr[26] = (char) (cArr[3] ^ 2);
        cArr[35] = (char) (cArr[34] ^ 5);
        cArr[25] = (char) (cArr[1] ^ 17);
        cArr[6] = (char) (cArr[25] ^ 16);
        cArr[19] = (char) (cArr[4] ^ 69);
        return cArr;
    }

    /**
     * Returns a 22-character array anchored at slot 13, used for the message logged together with
     * a caught Throwable.
     */
    private char[] decodeFailureMessage(int i) {
        char[] cArr = new char[22];
        cArr[13] = (char) (i ^ 468);
        // Slot 20 copies the anchor unchanged, and several later slots are derived from either
        // slot 13 or slot 20 interchangeably.
        cArr[20] = (char) (cArr[13] ^ 0);
        cArr[1] = (char) (cArr[13] ^ 18);
        cArr[5] = (char) (cArr[1] ^ 5);
        cArr[9] = (char) (cArr[20] ^ 28);
        cArr[8] = (char) (cArr[13] ^ 1);
        cArr[0] = (char) (cArr[9] ^ 41);
        cArr[19] = (char) (cArr[13] ^ 86);
        cArr[17] = (char) (cArr[8] ^ 82);
        cArr[3] = (char) (cArr[9] ^ 3);
        cArr[4] = (char) (cArr[9] ^ 10);
        cArr[14] = (char) (cArr[20] ^ 26);
        cArr[18] = (char) (cArr[20] ^ 84);
        cArr[10] = (char) (cArr[5] ^ 7);
        cArr[7] = (char) (cArr[19] ^ 85);
        cArr[16] = (char) (cArr[4] ^ 2);
        cArr[15] = (char) (cArr[20] ^ 29);
        cArr[21] = (char) (cArr[3] ^ 75);
        cArr[6] = (char) (cArr[8] ^ 82);
        cArr[12] = (char) (cArr[21] ^ 84);
        cArr[11] = (char) (cArr[18] ^ 66);
        cArr[2] = (char) (cArr[12] ^ 26);
        return cArr;
    }

    /**
     * Returns an 18-character array anchored at slot 7, for the message logged once at the start
     * of every scan.
     */
    private char[] decodeScanningPathMessage(int i) {
        char[] cArr = new char[18];
        cArr[7] = (char) (i ^ (-17975));
        cArr[4] = (char) (cArr[7] ^ 12);
        cArr[8] = (char) (cArr[7] ^ 7);
        cArr[16] = (char) (cArr[7] ^ 76);
        cArr[5] = (char) (cArr[16] ^ 86);
        cArr[2] = (char) (cArr[7] ^ 6);
        cArr[1] = (char) (cArr[7] ^ 27);
        cArr[15] = (char) (cArr[5] ^ 83);
        cArr[13] = (char) (cArr[7] ^ 27);
        cArr[11] = (char) (cArr[2] ^ 11);
        cArr[10] = (char) (cArr[2] ^ 79);
        cArr[12] = (char) (cArr[2] ^ 6);
        cArr[0] = (char) (cArr[15] ^ 112);
        cArr[9] = (char) (cArr[4] ^ 2);
        cArr[17] = (char) (cArr[2] ^ 28);
        cArr[3] = (char) (cArr[16] ^ 70);
        cArr[14] = (char) (cArr[11] ^ 74);
        cArr[6] = (char) (cArr[4] ^ 22);
        return cArr;
    }

    /**
     * Returns a 21-character array anchored at slot 10, for the message logged when listFiles
     * returns null.
     */
    private char[] decodeListFilesFailedMessage(int i) {
        char[] cArr = new char[21];
        cArr[10] = (char) (i ^ 42981);
        cArr[7] = (char) (cArr[10] ^ 76);
        cArr[14] = (char) (cArr[7] ^ 26);
        cArr[0] = (char) (cArr[7] ^ 42);
        cArr[8] = (char) (cArr[10] ^ 87);
        cArr[9] = (char) (cArr[10] ^ 5);
        cArr[20] = (char) (cArr[14] ^ 93);
        cArr[11] = (char) (cArr[9] ^ 83);
        // Slots 15 and 5 both end up equal to slot 9, since each is built by XOR with 0.
        cArr[15] = (char) (cArr[9] ^ 0);
        cArr[12] = (char) (cArr[8] ^ 82);
        cArr[3] = (char) (cArr[20] ^ 70);
        cArr[5] = (char) (cArr[15] ^ 0);
        cArr[1] = (char) (cArr[14] ^ 18);
        cArr[6] = (char) (cArr[5] ^ 68);
        cArr[19] = (char) (cArr[3] ^ 4);
        cArr[4] = (char) (cArr[20] ^ 75);
        cArr[18] = (char) (cArr[15] ^ 76);
        cArr[13] = (char) (cArr[9] ^ 73);
        cArr[17] = (char) (cArr[20] ^ 91);
        cArr[16] = (char) (cArr[7] ^ 7);
        cArr[2] = (char) (cArr[9] ^ 67);
        return cArr;
    }

    /**
     * Returns a 19-character array anchored at slot 14, for the message logged before each file is
     * processed.
     */
    private char[] decodeProcessingMessage(int i) {
        char[] cArr = new char[19];
        cArr[14] = (char) (i ^ 13613);
        cArr[5] = (char) (cArr[14] ^ 22);
        cArr[3] = (char) (cArr[5] ^ 16);
        cArr[12] = (char) (cArr[5] ^ 26);
        cArr[17] = (char) (cArr[3] ^ 70);
        cArr[11] = (char) (cArr[12] ^ 15);
        cArr[8] = (char) (cArr[11] ^ 8);
        cArr[18] = (char) (cArr[8] ^ 29);
        cArr[10] = (char) (cArr[18] ^ 83);
        cArr[6] = (char) (cArr[10] ^ 83);
        cArr[7] = (char) (cArr[10] ^ 73);
        cArr[13] = (char) (cArr[6] ^ 31);
        cArr[1] = (char) (cArr[18] ^ 1);
        cArr[9] = (char) (cArr[18] ^ 20);
        cArr[15] = (char) (cArr[18] ^ 73);
        cArr[4] = (char) (cArr[18] ^ 22);
        cArr[16] = (char) (cArr[9] ^ 71);
        cArr[0] = (char) (cArr[18] ^ 35);
        cArr[2] = (char) (cArr[13] ^ 3);
        return cArr;
    }

    /**
     * Returns a 22-character array anchored at slot 14, for the message logged when an entry is
     * not a regular file.
     */
    private char[] decodeSkipNonFileMessage(int i) {
        char[] cArr = new char[22];
        cArr[14] = (char) (i ^ (-4968));
        cArr[0] = (char) (cArr[14] ^ 102);
        cArr[3] = (char) (cArr[0] ^ 35);
        cArr[4] = (char) (cArr[3] ^ 69);
        // XOR with 0 copies slot 4 into slot 16.
        cArr[16] = (char) (cArr[4] ^ 0);
        cArr[11] = (char) (cArr[4] ^ 78);
        cArr[1] = (char) (cArr[14] ^ 73);
        cArr[17] = (char) (cArr[16] ^ 102);
        cArr[12] = (char) (cArr[14] ^ 79);
        cArr[9] = (char) (cArr[12] ^ 28);
        cArr[19] = (char) (cArr[9] ^ 31);
        cArr[7] = (char) (cArr[1] ^ 73);
        cArr[5] = (char) (cArr[9] ^ 86);
        cArr[20] = (char) (cArr[3] ^ 0);
        cArr[13] = (char) (cArr[1] ^ 29);
        cArr[21] = (char) (cArr[3] ^ 75);
        cArr[10] = (char) (cArr[13] ^ 84);
        cArr[15] = (char) (cArr[9] ^ 18);
        cArr[6] = (char) (cArr[9] ^ 0);
        cArr[8] = (char) (cArr[13] ^ 29);
        cArr[2] = (char) (cArr[17] ^ 42);
        cArr[18] = (char) (cArr[14] ^ 73);
        return cArr;
    }

    /**
     * Returns the longest array here, 71 characters, anchored at slot 22, for the message logged
     * when a path is already in the processed-path queue.
     */
    private char[] decodeAlreadyProcessedMessage(int i) {
        char[] cArr = new char[71];
        cArr[22] = (char) (i ^ (-29135));
        cArr[29] = (char) (cArr[22] ^ 13);
        cArr[70] = (char) (cArr[22] ^ 76);
        cArr[35] = (char) (cArr[22] ^ 6);
        cArr[42] = (char) (cArr[35] ^ 68);
        // XOR with 0 copies slot 42 into slot 4, and slots 13, 51 and 63 below are copies made the
        // same way.
        cArr[4] = (char) (cArr[42] ^ 0);
        cArr[23] = (char) (cArr[42] ^ 69);
        cArr[26] = (char) (cArr[22] ^ 66);
        cArr[49] = (char) (cArr[26] ^ 79);
        cArr[17] = (char) (cArr[26] ^ 69);
        cArr[7] = (char) (cArr[17] ^ 22);
        cArr[62] = (char) (cArr[70] ^ 75);
        cArr[55] = (char) (cArr[62] ^ 21);
        cArr[9] = (char) (cArr[7] ^ 83);
        cArr[15] = (char) (cArr[49] ^ 3);
        cArr[65] = (char) (cArr[22] ^ 3);
        cArr[33] = (char) (cArr[4] ^ 83);
        cArr[14] = (char) (cArr[33] ^ 18);
        cArr[13] = (char) (cArr[4] ^ 0);
        cArr[44] = (char) (cArr[35] ^ 13);
        cArr[0] = (char) (cArr[9] ^ 102);
        cArr[30] = (char) (cArr[9] ^ 67);
        cArr[20] = (char) (cArr[9] ^ 89);
        cArr[10] = (char) (cArr[7] ^ 27);
        cArr[63] = (char) (cArr[35] ^ 0);
        cArr[38] = (char) (cArr[63] ^ 11);
        cArr[50] = (char) (cArr[63] ^ 16);
        cArr[39] = (char) (cArr[15] ^ 76);
        cArr[53] = (char) (cArr[50] ^ 17);
        cArr[41] = (char) (cArr[33] ^ 7);
        cArr[16] = (char) (cArr[53] ^ 23);
        cArr[56] = (char) (cArr[13] ^ 82);
        cArr[57] = (char) (cArr[41] ^ 27);
        cArr[47] = (char) (cArr[14] ^ 65);
        cArr[6] = (char) (cArr[30] ^ 70);
        cArr[43] = (char) (cArr[56] ^ 5);
        cArr[61] = (char) (cArr[6] ^ 86);
        cArr[31] = (char) (cArr[4] ^ 69);
        cArr[58] = (char) (cArr[63] ^ 7);
        cArr[19] = (char) (cArr[30] ^ 7);
        cArr[66] = (char) (cArr[53] ^ 2);
        cArr[68] = (char) (cArr[56] ^ 27);
        cArr[24] = (char) (cArr[44] ^ 12);
        cArr[59] = (char) (cArr[13] ^ 69);
        cArr[40] = (char) (cArr[6] ^ 76);
        cArr[36] = (char) (cArr[70] ^ 14);
        cArr[32] = (char) (cArr[56] ^ 1);
        cArr[69] = (char) (cArr[36] ^ 78);
        cArr[37] = (char) (cArr[55] ^ 3);
        cArr[64] = (char) (cArr[16] ^ 82);
        cArr[48] = (char) (cArr[66] ^ 9);
        cArr[67] = (char) (cArr[14] ^ 0);
        cArr[54] = (char) (cArr[62] ^ 69);
        cArr[3] = (char) (cArr[69] ^ 11);
        cArr[18] = (char) (cArr[68] ^ 8);
        cArr[46] = (char) (cArr[43] ^ 27);
        cArr[21] = (char) (cArr[23] ^ 69);
        cArr[12] = (char) (cArr[64] ^ 83);
        cArr[45] = (char) (cArr[68] ^ 5);
        cArr[1] = (char) (cArr[42] ^ 73);
        cArr[11] = (char) (cArr[59] ^ 4);
        cArr[60] = (char) (cArr[24] ^ 22);
        cArr[34] = (char) (cArr[10] ^ 13);
        cArr[51] = (char) (cArr[42] ^ 0);
        cArr[2] = (char) (cArr[17] ^ 9);
        cArr[52] = (char) (cArr[18] ^ 3);
        cArr[25] = (char) (cArr[65] ^ 15);
        cArr[8] = (char) (cArr[24] ^ 66);
        cArr[27] = (char) (cArr[19] ^ 20);
        cArr[5] = (char) (cArr[63] ^ 67);
        cArr[28] = (char) (cArr[47] ^ 82);
        return cArr;
    }

    /**
     * Returns a 40-character array anchored at slot 16, for the completion message that send logs
     * last.
     */
    private char[] decodeCompletedMessage(int i) {
        char[] cArr = new char[40];
        cArr[16] = (char) (i ^ (-29506));
        cArr[22] = (char) (cArr[16] ^ 10);
        cArr[31] = (char) (cArr[22] ^ 16);
        cArr[32] = (char) (cArr[16] ^ 73);
        cArr[13] = (char) (cArr[32] ^ 69);
        cArr[21] = (char) (cArr[16] ^ 8);
        cArr[20] = (char) (cArr[16] ^ 10);
        cArr[38] = (char) (cArr[21] ^ 68);
        cArr[11] = (char) (cArr[31] ^ 28);
        cArr[4] = (char) (cArr[16] ^ 26);
        cArr[0] = (char) (cArr[4] ^ 53);
        cArr[28] = (char) (cArr[0] ^ 47);
        cArr[12] = (char) (cArr[13] ^ 6);
        cArr[26] = (char) (cArr[16] ^ 73);
        cArr[37] = (char) (cArr[28] ^ 73);
        cArr[15] = (char) (cArr[20] ^ 16);
        cArr[8] = (char) (cArr[20] ^ 67);
        cArr[1] = (char) (cArr[26] ^ 73);
        cArr[29] = (char) (cArr[28] ^ 5);
        cArr[7] = (char) (cArr[11] ^ 11);
        cArr[39] = (char) (cArr[16] ^ 26);
        cArr[34] = (char) (cArr[16] ^ 27);
        cArr[36] = (char) (cArr[15] ^ 30);
        cArr[9] = (char) (cArr[37] ^ 80);
        cArr[35] = (char) (cArr[37] ^ 79);
        // Slot 14 copies slot 15 through an XOR with 0.
        cArr[14] = (char) (cArr[15] ^ 0);
        cArr[27] = (char) (cArr[21] ^ 7);
        cArr[5] = (char) (cArr[35] ^ 7);
        cArr[2] = (char) (cArr[16] ^ 7);
        cArr[3] = (char) (cArr[37] ^ 73);
        cArr[17] = (char) (cArr[15] ^ 29);
        cArr[6] = (char) (cArr[5] ^ 13);
        cArr[23] = (char) (cArr[6] ^ 13);
        cArr[33] = (char) (cArr[32] ^ 70);
        cArr[24] = (char) (cArr[0] ^ 35);
        cArr[19] = (char) (cArr[33] ^ 70);
        cArr[18] = (char) (cArr[3] ^ 14);
        cArr[25] = (char) (cArr[26] ^ 68);
        cArr[30] = (char) (cArr[25] ^ 1);
        cArr[10] = (char) (cArr[37] ^ 82);
        return cArr;
    }
}
