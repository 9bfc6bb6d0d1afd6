/*
 * Forwards an execute outcome and its Status into the wrapped TaskCompletionSource through
 * TaskResults.complete, and ignores init callbacks entirely.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.recaptchabase.ExecuteResult
import com.google.android.gms.recaptchabase.InitResult
import com.google.android.gms.tasks.TaskCompletionSource

import unnamed.TaskResults

class zzj(private val zza: TaskCompletionSource<ExecuteResult>) : zzd() {
    override fun zzb(status: Status, executeResult: ExecuteResult?) {
        TaskResults.complete<ExecuteResult>(status, executeResult, zza)
    }

    override fun zzc(status: Status?, initResult: InitResult?) {}
}
