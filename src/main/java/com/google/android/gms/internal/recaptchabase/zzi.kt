/*
 * Builds the API client by passing the context, looper, settings and both connection listeners to
 * zzm.
 */
package com.google.android.gms.internal.recaptchabase

import android.content.Context
import android.os.Looper

import unnamed.ApiClient
import unnamed.ApiOptions
import unnamed.ClientBuilder
import unnamed.ClientSettings
import unnamed.ConnectionCallbacks
import unnamed.ConnectionFailedListener

class zzi : ClientBuilder() {
    override fun buildClient(context: Context, looper: Looper, clientSettings: ClientSettings, options: Any, connectionCallbacks: ConnectionCallbacks, connectionFailedListener: ConnectionFailedListener): ApiClient {
        // The cast throws ClassCastException when the options are any other type, before a client
        // is built.
        options as ApiOptions
        return zzm(context, looper, clientSettings, connectionCallbacks, connectionFailedListener)
    }
}
