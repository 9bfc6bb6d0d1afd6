/*
 * Runs an online SDK initialization while keeping a copy of the etag cache as an offline fallback.
 * It empties the offline etag directory, copies the default etag cache into it, then awaits the
 * SDK's initialize(false). On a success whose job was not cancelled, it finishes initialization
 * through UsercentricsInternal and deletes the offline copy. Otherwise it logs a warning with the
 * failure and dispatches a failure event, and the offline copy stays in place. The warning text is
 * built on the first failure and stored in a companion field that all instances share.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.v2.etag.cache.EtagCacheStorage
import com.usercentrics.sdk.v2.file.AndroidFileStorage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.job
import kotlin.coroutines.coroutineContext

/**
 * Both rmdir calls cast the storage's fileStorage to AndroidFileStorage, so any other
 * implementation throws ClassCastException at the first step.
 */
internal class UsercentricsInternalInitializeSdkOnline(
    private val cacheStorage: EtagCacheStorage,
    private val usercentrics: UsercentricsSDKImpl
) {
    /**
     * The snapshot is taken before initialize runs, so if the online attempt fails the offline
     * directory still holds the etag cache as it was before this call.
     */
    suspend operator fun invoke() {
        // The directory is removed first so that the copy starts from an empty offline location.
        val offlineCacheDirectory: String = cacheStorage.offlineEtagPath()
        (cacheStorage.fileStorage as AndroidFileStorage).rmdir(directory = offlineCacheDirectory)
        cacheStorage.fileStorage.copy(
            fromPath = cacheStorage.defaultEtagPath(),
            toPath = cacheStorage.offlineEtagPath()
        )

        // Failure comes back inside the Result rather than as a thrown exception, so the checks
        // below decide which path runs.
        val result: Result<Unit> = usercentrics.initialize(false)

        // This is read after initialize returns, because a job cancelled during initialization can
        // still yield a successful Result; the flag sends that case down the failure path.
        val isJobCanceled: Boolean = coroutineContext.job.isCancelled

        // Finishing the online initialization by deleting the offline cache directory
        if (result.isSuccess && !isJobCanceled) {
            // Reached only on an uncancelled success, so a failed or cancelled attempt never
            // completes initialization and keeps its offline copy.
            UsercentricsInternal.finishInitialization(usercentrics)

            // The offline copy is deleted only after finishing, because the online state has now
            // replaced it.
            val offlineDirectory: String = cacheStorage.offlineEtagPath()
            (cacheStorage.fileStorage as AndroidFileStorage).rmdir(directory = offlineDirectory)
            return
        }

        // Failed or canceled initialization; a cancelled success has no exception of its own.
        val usercentricsException: UsercentricsException = result.exceptionOrNull() as UsercentricsException?
            ?: UsercentricsException("", CancellationException())

        // When no application is set, nothing is logged or dispatched, and invoke returns without
        // reporting the failure.
        UsercentricsInternal.application?.let { mainApplication ->
            if (warningMessage == null) {
                // Each of the 83 slots is derived by XOR, either from a constant or from another
                // slot. A slot must therefore be assigned before any later line reads it, so
                // reordering these lines changes the result.
                val cs = CharArray(83)
                cs[37] = (0xffffb1ef xor 0xffffb186).toInt().toChar()
                cs[45] = (cs[37].code xor 7).toChar()
                cs[34] = (cs[45].code xor 0).toChar()
                cs[30] = (cs[37].code xor 0x1d).toChar()
                cs[74] = (cs[45].code xor 0xb).toChar()
                cs[19] = (cs[74].code xor 0x16).toChar()
                cs[66] = (cs[74].code xor 0xb).toChar()
                cs[16] = (cs[30].code xor 0x54).toChar()
                cs[41] = (cs[66].code xor 0x14).toChar()
                cs[2] = (cs[66].code xor 0xb).toChar()
                cs[26] = (cs[19].code xor 0x11).toChar()
                cs[13] = (cs[30].code xor 0x27).toChar()
                cs[23] = (cs[26].code xor 0x16).toChar()
                cs[48] = (cs[37].code xor 7).toChar()
                cs[17] = (cs[34].code xor 0x19).toChar()
                cs[18] = (cs[74].code xor 4).toChar()
                cs[8] = (cs[48].code xor 0x1c).toChar()
                cs[31] = (cs[2].code xor 0xa).toChar()
                cs[24] = (cs[30].code xor 0x54).toChar()
                cs[77] = (cs[74].code xor 3).toChar()
                cs[50] = (cs[37].code xor 0x45).toChar()
                cs[44] = (cs[66].code xor 1).toChar()
                cs[67] = (cs[44].code xor 6).toChar()
                cs[57] = (cs[44].code xor 0x4f).toChar()
                cs[64] = (cs[44].code xor 0x4f).toChar()
                cs[59] = (cs[18].code xor 0x13).toChar()
                cs[28] = (cs[2].code xor 0).toChar()
                cs[70] = (cs[34].code xor 0xf).toChar()
                cs[60] = (cs[34].code xor 0x17).toChar()
                cs[36] = (cs[8].code xor 6).toChar()
                cs[35] = (cs[66].code xor 7).toChar()
                cs[29] = (cs[44].code xor 0x4f).toChar()
                cs[6] = (cs[60].code xor 0x17).toChar()
                cs[43] = (cs[13].code xor 0x73).toChar()
                cs[63] = (cs[30].code xor 0x1b).toChar()
                cs[62] = (cs[13].code xor 0x27).toChar()
                cs[53] = (cs[77].code xor 3).toChar()
                cs[75] = (cs[36].code xor 0x54).toChar()
                cs[80] = (cs[63].code xor 6).toChar()
                cs[42] = (cs[59].code xor 0x17).toChar()
                cs[14] = (cs[28].code xor 0x21).toChar()
                cs[21] = (cs[16].code xor 0x4e).toChar()
                cs[79] = (cs[43].code xor 0x4c).toChar()
                cs[58] = (cs[36].code xor 0).toChar()
                cs[38] = (cs[30].code xor 0x15).toChar()
                cs[69] = (cs[14].code xor 0x2d).toChar()
                cs[40] = (cs[21].code xor 7).toChar()
                cs[1] = (cs[62].code xor 7).toChar()
                cs[56] = (cs[28].code xor 0x16).toChar()
                cs[73] = (cs[59].code xor 8).toChar()
                cs[71] = (cs[36].code xor 0x18).toChar()
                cs[68] = (cs[23].code xor 0).toChar()
                cs[9] = (cs[38].code xor 8).toChar()
                cs[22] = (cs[71].code xor 3).toChar()
                cs[27] = (cs[62].code xor 0x18).toChar()
                cs[4] = (cs[44].code xor 0xc).toChar()
                cs[54] = (cs[77].code xor 0x12).toChar()
                cs[49] = (cs[45].code xor 0xb).toChar()
                cs[55] = (cs[13].code xor 0x74).toChar()
                cs[39] = (cs[56].code xor 0x1f).toChar()
                cs[25] = (cs[70].code xor 0).toChar()
                cs[7] = (cs[35].code xor 0x1d).toChar()
                cs[20] = (cs[31].code xor 0x4f).toChar()
                cs[52] = (cs[55].code xor 0x4b).toChar()
                cs[72] = (cs[48].code xor 7).toChar()
                cs[3] = (cs[50].code xor 0x5e).toChar()
                cs[76] = (cs[26].code xor 0xd).toChar()
                cs[46] = (cs[75].code xor 0x4c).toChar()
                cs[51] = (cs[49].code xor 0x45).toChar()
                cs[32] = (cs[28].code xor 0x45).toChar()
                cs[65] = (cs[27].code xor 5).toChar()
                cs[5] = (cs[65].code xor 0xc).toChar()
                cs[47] = (cs[66].code xor 7).toChar()
                cs[81] = (cs[36].code xor 0x1a).toChar()
                cs[33] = (cs[72].code xor 0).toChar()
                cs[61] = (cs[16].code xor 0).toChar()
                cs[15] = (cs[32].code xor 0x6b).toChar()
                cs[78] = (cs[13].code xor 0x35).toChar()
                cs[11] = (cs[66].code xor 0x1d).toChar()
                cs[82] = (cs[20].code xor 0x45).toChar()
                cs[0] = (cs[17].code xor 0x22).toChar()
                cs[10] = (cs[52].code xor 0xf).toChar()
                cs[12] = (cs[32].code xor 0).toChar()
                // intern returns the pooled instance of the finished text, and that instance is
                // what the cache keeps.
                warningMessage = String(cs).intern()
            }
            // The non-null assertion holds because the field was set either just above or on an
            // earlier failure.
            mainApplication.logger.warning(warningMessage!!, usercentricsException)
            // The event carries the same exception that was logged, including the wrapped
            // CancellationException in the cancelled-success case.
            mainApplication.dispatcher.dispatch(
                UsercentricsInternalOnFailureInitializingSdkOnline(mainApplication, usercentricsException)
            )
        }
    }

    /**
     * The companion is private, so only this class reads or writes the cached message, and every
     * instance shares the one value.
     */
    private companion object {
        // Lazily decoded log message, cached after first use
        private var warningMessage: String? = null
    }
}
