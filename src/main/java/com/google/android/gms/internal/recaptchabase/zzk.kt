/*
 * Forwards an init outcome and its Status into the wrapped TaskCompletionSource through
 * TaskResults.complete, and ignores execute callbacks entirely.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.recaptchabase.ExecuteResult
import com.google.android.gms.recaptchabase.InitResult
import com.google.android.gms.tasks.TaskCompletionSource

import unnamed.TaskResults

class zzk(private val zza: TaskCompletionSource<InitResult>) : zzd() {
    override fun zzb(status: Status?, executeResult: ExecuteResult?) {}

    override fun zzc(status: Status, initResult: InitResult?) {
        TaskResults.complete<InitResult>(status, initResult, zza)
    }
}
