/*
 * Implements one Callable whose behaviour is chosen by an integer selector, reading its two
 * untyped captured values by casting them to the types that branch expects. Selectors 0, 4 and 5
 * serialize a session, client report or base event to UTF-8 bytes through an ISerializer. Selector
 * 1 queues an Intent on a shared ConsentCallback, resolves and caches a service class under a
 * lock, then starts the service and returns a status code. Selector 2 finds or creates an
 * EventStoreHelper in a shared map and opens its writable database, selector 3 runs an OkHttp
 * request and returns its HTTP code, and every other value builds a DeviceInfoUtil. Text constants
 * are built on first use and cached in companion fields shared by all instances.
 */
package io.sentry

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.TrafficStats
import com.google.firebase.messaging.WakeLockHolder
import com.snowplowanalytics.core.emitter.storage.EventStoreHelper
import com.snowplowanalytics.core.tracker.Logger
import com.snowplowanalytics.snowplow.network.OkHttpNetworkConnection
import io.sentry.android.core.DefaultAndroidEventProcessor
import io.sentry.android.core.DeviceInfoUtil
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.clientreport.ClientReport
import io.sentry.instrumentation.file.FileIOSpanManager
import io.sentry.util.LoadClass
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.ArrayDeque
import java.util.concurrent.Callable
import okhttp3.Request
import okhttp3.Response
import unnamed.ConsentCallback

/**
 * Carries a selector and two untyped payloads; the caller must pair each selector with payloads of
 * the exact types its branch casts to, or call fails with a cast exception before doing any work.
 */
class SentryEnvelopeItemExternalSyntheticLambda0(
	@JvmField val switchingField: Int,
	@JvmField val `f$0`: Any?,
	@JvmField val `f$1`: Any?
) : Callable<Any?> {
	/**
	 * The result type depends on the selector: a ByteArray for 0, 4 and 5, an Int status for 1 and
	 * 3, null for 2, and a DeviceInfoUtil for any other value; only the serializing branches let
	 * an IOException escape.
	 */
	@Throws(IOException::class)
	override fun call(): Any? {
		// Each branch returns directly, so exactly one branch runs per call and nothing after the
		// when is reached.
		when (switchingField) {
			0 -> {
				// Both casts are non-null casts, so a null payload throws here rather than
				// reaching the serializer.
				val iSerializer = `f$0` as ISerializer
				val session = `f$1` as Session
				// Serializes into an in-memory buffer through a UTF-8 writer; both use blocks
				// close their resource even when serialize throws, and the exception then
				// propagates out of call.
				val bytes = ByteArrayOutputStream().use { byteArrayOutputStream ->
					val outputStreamWriter = OutputStreamWriter(
						byteArrayOutputStream,
						SentryEnvelopeItem.UTF_8
					)
					BufferedWriter(outputStreamWriter).use { bufferedWriter ->
						iSerializer.serialize(session, bufferedWriter)
						// The byte copy is taken inside the inner block, so it is the value both
						// use blocks return and the branch returns.
						byteArrayOutputStream.toByteArray()
					}
				}
				return bytes
			}

			// Queues the intent, builds a package-restricted intent for a service, resolves its
			// class once, starts it, and maps the outcome to a status code.
			1 -> {
				val context = `f$0` as Context
				val intent = `f$1` as Intent
				// The intent is appended to the tail of the shared pending queue before any
				// resolution or start, and no path in this branch removes it, so it stays queued
				// even when the start fails.
				val instance = ConsentCallback.getInstance()
				(instance.pendingIntents as ArrayDeque<Intent>).offer(intent)
				// The action string is built once and kept in the companion field; later calls
				// reuse the interned value.
				if (intentAction == null) {
					intentAction =
						decodeIntentAction((0x627a2356 xor 0x35bba57) - 106).concatToString().intern()
				}
				// Restricting the intent to this app's own package keeps resolution from matching
				// a service in another app.
				val action = Intent(intentAction)
				action.setPackage(context.packageName)
				// Built here, ahead of the locked block, because the resolved-service error path
				// below uses it as the start of its message.
				if (resolvedServiceMessagePrefix == null) {
					// Each slot is derived by XOR from a slot filled earlier, so the assignment
					// order matters: moving a line ahead of its source would read a default zero
					// char.
					val chars = CharArray(93)
					chars[31] = (0xffffc843.toInt() xor 0xffffc826.toInt()).toChar()
					chars[52] = (chars[31].code xor 0x16).toChar()
					chars[32] = (chars[52].code xor 0x1).toChar()
					chars[46] = (chars[52].code xor 0x14).toChar()
					chars[61] = (chars[31].code xor 0xa).toChar()
					chars[82] = (chars[61].code xor 0x1d).toChar()
					chars[54] = (chars[46].code xor 0x6).toChar()
					chars[84] = (chars[46].code xor 0xe).toChar()
					chars[81] = (chars[52].code xor 0x16).toChar()
					chars[49] = (chars[46].code xor 0xb).toChar()
					chars[14] = (chars[81].code xor 0x2).toChar()
					chars[51] = (chars[52].code xor 0x0).toChar()
					chars[28] = (chars[14].code xor 0x13).toChar()
					chars[15] = (chars[28].code xor 0x54).toChar()
					chars[38] = (chars[82].code xor 0x52).toChar()
					chars[76] = (chars[14].code xor 0x11).toChar()
					chars[79] = (chars[81].code xor 0x45).toChar()
					chars[59] = (chars[54].code xor 0xf).toChar()
					chars[71] = (chars[32].code xor 0x20).toChar()
					chars[30] = (chars[79].code xor 0x53).toChar()
					chars[72] = (chars[14].code xor 0x2).toChar()
					chars[0] = (chars[14].code xor 0x22).toChar()
					chars[12] = (chars[59].code xor 0x7).toChar()
					chars[26] = (chars[14].code xor 0x2).toChar()
					chars[65] = (chars[31].code xor 0x8).toChar()
					chars[17] = (chars[82].code xor 0x13).toChar()
					chars[40] = (chars[52].code xor 0x18).toChar()
					chars[68] = (chars[17].code xor 0x15).toChar()
					chars[80] = (chars[38].code xor 0x53).toChar()
					chars[24] = (chars[80].code xor 0x1d).toChar()
					chars[56] = (chars[72].code xor 0x0).toChar()
					chars[45] = (chars[54].code xor 0xf).toChar()
					chars[75] = (chars[46].code xor 0xb).toChar()
					chars[67] = (chars[76].code xor 0x18).toChar()
					chars[74] = (chars[67].code xor 0x1).toChar()
					chars[25] = (chars[84].code xor 0x1d).toChar()
					chars[8] = (chars[79].code xor 0x53).toChar()
					chars[70] = (chars[75].code xor 0x4c).toChar()
					chars[83] = (chars[49].code xor 0x1a).toChar()
					chars[27] = (chars[52].code xor 0x1d).toChar()
					chars[92] = (chars[12].code xor 0x49).toChar()
					chars[89] = (chars[51].code xor 0x12).toChar()
					chars[47] = (chars[54].code xor 0x41).toChar()
					chars[50] = (chars[46].code xor 0x6).toChar()
					chars[66] = (chars[46].code xor 0x2).toChar()
					chars[19] = (chars[83].code xor 0x11).toChar()
					chars[1] = (chars[17].code xor 0x13).toChar()
					chars[87] = (chars[65].code xor 0x4d).toChar()
					chars[6] = (chars[71].code xor 0x20).toChar()
					chars[34] = (chars[75].code xor 0x5).toChar()
					chars[22] = (chars[79].code xor 0x0).toChar()
					chars[86] = (chars[28].code xor 0x11).toChar()
					chars[88] = (chars[17].code xor 0x16).toChar()
					chars[78] = (chars[34].code xor 0xd).toChar()
					chars[60] = (chars[34].code xor 0xf).toChar()
					chars[3] = (chars[82].code xor 0x1d).toChar()
					chars[77] = (chars[30].code xor 0x16).toChar()
					chars[48] = (chars[68].code xor 0x17).toChar()
					chars[64] = (chars[76].code xor 0x13).toChar()
					chars[43] = (chars[79].code xor 0x50).toChar()
					chars[62] = (chars[17].code xor 0x13).toChar()
					chars[11] = (chars[49].code xor 0x1a).toChar()
					chars[53] = (chars[0].code xor 0x2b).toChar()
					chars[58] = (chars[79].code xor 0x45).toChar()
					chars[55] = (chars[75].code xor 0x1).toChar()
					chars[13] = (chars[58].code xor 0xb).toChar()
					chars[29] = (chars[46].code xor 0x47).toChar()
					chars[2] = (chars[51].code xor 0x1).toChar()
					chars[63] = (chars[89].code xor 0x2).toChar()
					chars[39] = (chars[12].code xor 0x1a).toChar()
					chars[37] = (chars[70].code xor 0xc).toChar()
					chars[4] = (chars[88].code xor 0x5).toChar()
					chars[35] = (chars[74].code xor 0xc).toChar()
					chars[33] = (chars[26].code xor 0x13).toChar()
					chars[57] = (chars[59].code xor 0x4e).toChar()
					chars[36] = (chars[0].code xor 0x20).toChar()
					chars[21] = (chars[86].code xor 0x11).toChar()
					chars[7] = (chars[70].code xor 0x45).toChar()
					chars[5] = (chars[70].code xor 0x0).toChar()
					chars[42] = (chars[22].code xor 0x50).toChar()
					chars[44] = (chars[68].code xor 0x1d).toChar()
					chars[41] = (chars[19].code xor 0xe).toChar()
					chars[85] = (chars[54].code xor 0x2).toChar()
					chars[91] = (chars[41].code xor 0x53).toChar()
					chars[16] = (chars[78].code xor 0x10).toChar()
					chars[73] = (chars[15].code xor 0x53).toChar()
					chars[90] = (chars[42].code xor 0x3).toChar()
					chars[23] = (chars[2].code xor 0x1b).toChar()
					chars[20] = (chars[89].code xor 0x4).toChar()
					chars[9] = (chars[51].code xor 0x1c).toChar()
					chars[69] = (chars[22].code xor 0xe).toChar()
					chars[10] = (chars[5].code xor 0x4c).toChar()
					chars[18] = (chars[3].code xor 0x1d).toChar()
					// Interned so every later use shares one String object.
					resolvedServiceMessagePrefix = chars.concatToString().intern()
				}
				val messagePrefix = resolvedServiceMessagePrefix
				// Resolves the service class once and caches it on the shared instance
				val serviceName: String? = synchronized(instance) {
					// A name cached by an earlier call is returned at once, skipping the package
					// manager query.
					val cachedServiceName = instance.cachedServiceName as String?
					if (cachedServiceName != null) {
						return@synchronized cachedServiceName
					}
					// With flags 0 the package manager returns null when no service matches the
					// action within the package.
					val resolveService =
						context.packageManager.resolveService(action, 0)
					if (resolveService != null) {
						val serviceInfo = resolveService.serviceInfo
						if (serviceInfo != null) {
							// A name is cached only when the resolved service belongs to this
							// app's own package and has a non-null class name.
							if (context.packageName == serviceInfo.packageName) {
								val name = serviceInfo.name
								if (name != null) {
									// A one-character prefix marks a relative class name; it is
									// built once and reused.
									if (relativeNamePrefix == null) {
										val chars = charArrayOf((0xffff9a0b.toInt() xor 0xffff9a25.toInt()).toChar())
										relativeNamePrefix = chars.concatToString().intern()
									}
									// A relative name gets the package name put in front, so
									// package "com.app" and a name starting with the prefix cache
									// as "com.app" followed by that name; any other name is cached
									// as it stands.
									if (name.startsWith(relativeNamePrefix!!)) {
										instance.cachedServiceName = context.packageName + serviceInfo.name
									} else {
										instance.cachedServiceName = serviceInfo.name
									}
									// Reads the name back from the instance so the value returned
									// is exactly the one now cached.
									return@synchronized instance.cachedServiceName as String?
								}
							}
							// Reached when the service was resolved but lies in another package or
							// has no class name; the error is logged and null is returned, so
							// nothing is cached.
							if (resolvedServiceTag == null) {
								// Same ordered XOR fill as above: each slot depends on one set
								// earlier.
								val chars = CharArray(17)
								chars[8] = (0x4cce xor 0x4c83).toChar()
								chars[11] = (chars[8].code xor 0x3e).toChar()
								chars[6] = (chars[11].code xor 0x0).toChar()
								chars[0] = (chars[6].code xor 0x35).toChar()
								chars[9] = (chars[11].code xor 0x16).toChar()
								chars[5] = (chars[6].code xor 0x12).toChar()
								chars[10] = (chars[8].code xor 0x3e).toChar()
								chars[1] = (chars[9].code xor 0xc).toChar()
								chars[14] = (chars[9].code xor 0xc).toChar()
								chars[12] = (chars[5].code xor 0x0).toChar()
								chars[3] = (chars[12].code xor 0x4).toChar()
								chars[7] = (chars[10].code xor 0x16).toChar()
								chars[15] = (chars[10].code xor 0x1d).toChar()
								chars[13] = (chars[9].code xor 0x2).toChar()
								chars[4] = (chars[8].code xor 0x2f).toChar()
								chars[16] = (chars[6].code xor 0x14).toChar()
								chars[2] = (chars[9].code xor 0x17).toChar()
								resolvedServiceTag = chars.concatToString().intern()
							}
							val tag = resolvedServiceTag
							// The message is the prefix built earlier, then the package name, a
							// separator and the class name.
							val builder = StringBuilder(messagePrefix!!).append(serviceInfo.packageName)
							if (componentSeparator == null) {
								val chars = charArrayOf((0xffffbbef.toInt() xor 0xffffbbc0.toInt()).toChar())
								componentSeparator = chars.concatToString().intern()
							}
							SentryLogcatAdapter.e(
								tag,
								builder.append(componentSeparator).append(serviceInfo.name).toString()
							)
							// Returning null leaves the cache empty, so the next call queries the
							// package manager again.
							return@synchronized null
						}
					}
					// Reached when nothing matched or the match had no service info; the failure
					// is logged and null is returned without caching.
					if (unresolvedServiceTag == null) {
						val chars = CharArray(17)
						chars[6] = (0x3948 xor 0x393b).toChar()
						chars[12] = (chars[6].code xor 0x12).toChar()
						chars[2] = (chars[6].code xor 0x1).toChar()
						chars[15] = (chars[2].code xor 0x1c).toChar()
						chars[11] = (chars[12].code xor 0x12).toChar()
						chars[9] = (chars[12].code xor 0x4).toChar()
						chars[1] = (chars[2].code xor 0x1b).toChar()
						chars[16] = (chars[2].code xor 0x15).toChar()
						chars[7] = (chars[2].code xor 0x17).toChar()
						chars[8] = (chars[7].code xor 0x28).toChar()
						chars[5] = (chars[6].code xor 0x12).toChar()
						chars[0] = (chars[7].code xor 0x23).toChar()
						chars[14] = (chars[8].code xor 0x24).toChar()
						chars[4] = (chars[12].code xor 0x3).toChar()
						chars[10] = (chars[12].code xor 0x12).toChar()
						chars[3] = (chars[1].code xor 0xc).toChar()
						chars[13] = (chars[4].code xor 0x5).toChar()
						unresolvedServiceTag = chars.concatToString().intern()
					}
					val tag = unresolvedServiceTag
					if (unresolvedServiceMessage == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(71)
						chars[34] = (0x710 xor 0x762).toChar()
						chars[3] = (chars[34].code xor 0x1e).toChar()
						chars[51] = (chars[34].code xor 0x1e).toChar()
						chars[50] = (chars[51].code xor 0xf).toChar()
						chars[8] = (chars[34].code xor 0x1d).toChar()
						chars[22] = (chars[50].code xor 0x6).toChar()
						chars[35] = (chars[50].code xor 0x15).toChar()
						chars[58] = (chars[35].code xor 0x13).toChar()
						chars[54] = (chars[22].code xor 0x16).toChar()
						chars[67] = (chars[22].code xor 0x8).toChar()
						chars[2] = (chars[54].code xor 0x1a).toChar()
						chars[25] = (chars[3].code xor 0x5).toChar()
						chars[16] = (chars[50].code xor 0x6).toChar()
						chars[44] = (chars[35].code xor 0x6).toChar()
						chars[39] = (chars[67].code xor 0x41).toChar()
						chars[4] = (chars[67].code xor 0x8).toChar()
						chars[20] = (chars[50].code xor 0x11).toChar()
						chars[47] = (chars[35].code xor 0x18).toChar()
						chars[43] = (chars[54].code xor 0x1a).toChar()
						chars[14] = (chars[51].code xor 0x0).toChar()
						chars[57] = (chars[35].code xor 0x1b).toChar()
						chars[23] = (chars[25].code xor 0x1d).toChar()
						chars[26] = (chars[57].code xor 0x3).toChar()
						chars[18] = (chars[4].code xor 0x11).toChar()
						chars[63] = (chars[50].code xor 0xc).toChar()
						chars[1] = (chars[44].code xor 0x11).toChar()
						chars[53] = (chars[25].code xor 0x1a).toChar()
						chars[46] = (chars[8].code xor 0x6).toChar()
						chars[27] = (chars[14].code xor 0x18).toChar()
						chars[45] = (chars[39].code xor 0x5c).toChar()
						chars[49] = (chars[47].code xor 0x4e).toChar()
						chars[10] = (chars[18].code xor 0x6).toChar()
						chars[59] = (chars[50].code xor 0x43).toChar()
						chars[29] = (chars[43].code xor 0x7).toChar()
						chars[48] = (chars[54].code xor 0x14).toChar()
						chars[32] = (chars[16].code xor 0x16).toChar()
						chars[7] = (chars[10].code xor 0x6).toChar()
						chars[64] = (chars[34].code xor 0x0).toChar()
						chars[40] = (chars[39].code xor 0xc).toChar()
						chars[12] = (chars[7].code xor 0x7).toChar()
						chars[30] = (chars[59].code xor 0x54).toChar()
						chars[19] = (chars[54].code xor 0x12).toChar()
						chars[55] = (chars[2].code xor 0x7).toChar()
						chars[62] = (chars[58].code xor 0x3).toChar()
						chars[52] = (chars[46].code xor 0x8).toChar()
						chars[65] = (chars[55].code xor 0xd).toChar()
						chars[17] = (chars[55].code xor 0x4e).toChar()
						chars[56] = (chars[29].code xor 0xf).toChar()
						chars[37] = (chars[39].code xor 0x4f).toChar()
						chars[60] = (chars[25].code xor 0xc).toChar()
						chars[9] = (chars[35].code xor 0x56).toChar()
						chars[31] = (chars[35].code xor 0x56).toChar()
						chars[11] = (chars[52].code xor 0x4).toChar()
						chars[28] = (chars[57].code xor 0x8).toChar()
						chars[70] = (chars[19].code xor 0x15).toChar()
						chars[36] = (chars[46].code xor 0x0).toChar()
						chars[38] = (chars[32].code xor 0x16).toChar()
						chars[33] = (chars[38].code xor 0x0).toChar()
						chars[6] = (chars[29].code xor 0x4e).toChar()
						chars[15] = (chars[8].code xor 0x19).toChar()
						chars[5] = (chars[32].code xor 0x17).toChar()
						chars[0] = (chars[36].code xor 0x2f).toChar()
						chars[69] = (chars[46].code xor 0x7).toChar()
						chars[61] = (chars[51].code xor 0x2).toChar()
						chars[21] = (chars[51].code xor 0xb).toChar()
						chars[41] = (chars[46].code xor 0x1a).toChar()
						chars[68] = (chars[44].code xor 0x15).toChar()
						chars[13] = (chars[52].code xor 0xe).toChar()
						chars[66] = (chars[58].code xor 0x0).toChar()
						chars[24] = (chars[0].code xor 0x66).toChar()
						chars[42] = (chars[49].code xor 0x4b).toChar()
						unresolvedServiceMessage = chars.concatToString().intern()
					}
					SentryLogcatAdapter.e(tag, unresolvedServiceMessage)
					// Null from the locked block means no explicit class is set on the intent
					// below.
					null
				}
				// Without a resolved name the intent stays implicit but limited to this package by
				// setPackage.
				if (serviceName != null) {
					action.setClassName(context.packageName, serviceName)
				}
				try {
					// Holding the wake-lock permission selects the wakeful start, which keeps a
					// wake lock while the service starts; otherwise a plain startService is used.
					val isWakefulServiceIntent = instance.hasWakeLockPermission(context)
					val startService =
						(if (isWakefulServiceIntent) WakeLockHolder.startWakefulService(
							context,
							action
						) else context.startService(action))
					// A non-null ComponentName means the service was found and started, reported
					// as -1.
					if (startService != null) {
						return -1
					}
					// A null result means no service was started; the failure is logged and
					// reported as 404.
					if (startFailedTag == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(17)
						chars[3] = (0xffff9d6b.toInt() xor 0xffff9d0e.toInt()).toChar()
						chars[6] = (chars[3].code xor 0x16).toChar()
						chars[1] = (chars[6].code xor 0x1a).toChar()
						chars[5] = (chars[3].code xor 0x4).toChar()
						chars[4] = (chars[6].code xor 0x11).toChar()
						chars[14] = (chars[4].code xor 0xb).toChar()
						chars[8] = (chars[3].code xor 0x28).toChar()
						chars[9] = (chars[1].code xor 0xc).toChar()
						chars[13] = (chars[3].code xor 0x2).toChar()
						chars[11] = (chars[13].code xor 0x14).toChar()
						chars[16] = (chars[13].code xor 0x0).toChar()
						chars[0] = (chars[5].code xor 0x27).toChar()
						chars[7] = (chars[14].code xor 0xc).toChar()
						chars[10] = (chars[4].code xor 0x11).toChar()
						chars[15] = (chars[11].code xor 0x1d).toChar()
						chars[12] = (chars[8].code xor 0x2c).toChar()
						chars[2] = (chars[3].code xor 0x17).toChar()
						startFailedTag = chars.concatToString().intern()
					}
					val tag = startFailedTag
					if (startFailedMessage == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(60)
						chars[37] = (0xffffe0fc.toInt() xor 0xffffe099.toInt()).toChar()
						chars[47] = (chars[37].code xor 0xb).toChar()
						chars[5] = (chars[37].code xor 0x45).toChar()
						chars[0] = (chars[37].code xor 0x20).toChar()
						chars[35] = (chars[47].code xor 0x4e).toChar()
						chars[56] = (chars[0].code xor 0x30).toChar()
						chars[55] = (chars[5].code xor 0x4f).toChar()
						chars[17] = (chars[56].code xor 0x10).toChar()
						chars[10] = (chars[37].code xor 0x0).toChar()
						chars[6] = (chars[56].code xor 0x2).toChar()
						chars[8] = (chars[5].code xor 0x49).toChar()
						chars[51] = (chars[8].code xor 0x6).toChar()
						chars[57] = (chars[51].code xor 0x1).toChar()
						chars[18] = (chars[47].code xor 0x1c).toChar()
						chars[23] = (chars[17].code xor 0x11).toChar()
						chars[2] = (chars[47].code xor 0x1c).toChar()
						chars[20] = (chars[10].code xor 0xb).toChar()
						chars[53] = (chars[6].code xor 0x57).toChar()
						chars[25] = (chars[35].code xor 0x45).toChar()
						chars[38] = (chars[6].code xor 0x5).toChar()
						chars[21] = (chars[57].code xor 0x9).toChar()
						chars[4] = (chars[6].code xor 0x5).toChar()
						chars[46] = (chars[56].code xor 0x10).toChar()
						chars[19] = (chars[35].code xor 0x49).toChar()
						chars[43] = (chars[37].code xor 0x2c).toChar()
						chars[58] = (chars[10].code xor 0x1).toChar()
						chars[40] = (chars[35].code xor 0x49).toChar()
						chars[50] = (chars[43].code xor 0x27).toChar()
						chars[27] = (chars[10].code xor 0x8).toChar()
						chars[29] = (chars[51].code xor 0x1c).toChar()
						chars[26] = (chars[29].code xor 0x53).toChar()
						chars[24] = (chars[51].code xor 0x7).toChar()
						chars[28] = (chars[35].code xor 0x45).toChar()
						chars[44] = (chars[2].code xor 0x1c).toChar()
						chars[33] = (chars[35].code xor 0x45).toChar()
						chars[30] = (chars[4].code xor 0x1).toChar()
						chars[3] = (chars[0].code xor 0x2a).toChar()
						chars[41] = (chars[18].code xor 0x11).toChar()
						chars[9] = (chars[47].code xor 0x2).toChar()
						chars[42] = (chars[37].code xor 0x0).toChar()
						chars[22] = (chars[47].code xor 0x4e).toChar()
						chars[54] = (chars[53].code xor 0x46).toChar()
						chars[52] = (chars[56].code xor 0x1).toChar()
						chars[14] = (chars[17].code xor 0x9).toChar()
						chars[59] = (chars[33].code xor 0x4b).toChar()
						chars[11] = (chars[44].code xor 0x4e).toChar()
						chars[1] = (chars[22].code xor 0x52).toChar()
						chars[12] = (chars[46].code xor 0x1).toChar()
						chars[36] = (chars[19].code xor 0x3a).toChar()
						chars[45] = (chars[35].code xor 0x54).toChar()
						chars[31] = (chars[50].code xor 0xf).toChar()
						chars[7] = (chars[29].code xor 0x1b).toChar()
						chars[49] = (chars[51].code xor 0x4f).toChar()
						chars[32] = (chars[58].code xor 0x3).toChar()
						chars[16] = (chars[43].code xor 0x3f).toChar()
						chars[15] = (chars[40].code xor 0x0).toChar()
						chars[48] = (chars[47].code xor 0x1a).toChar()
						chars[39] = (chars[9].code xor 0x1a).toChar()
						chars[13] = (chars[16].code xor 0x13).toChar()
						chars[34] = (chars[38].code xor 0x48).toChar()
						startFailedMessage = chars.concatToString().intern()
					}
					SentryLogcatAdapter.e(tag, startFailedMessage)
					return 404
				} catch (e: SecurityException) {
					if (securityExceptionTag == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(17)
						chars[12] = (0x7f6e xor 0x7f0f).toChar()
						chars[8] = (chars[12].code xor 0x2c).toChar()
						chars[2] = (chars[8].code xor 0x3f).toChar()
						chars[10] = (chars[12].code xor 0x12).toChar()
						chars[7] = (chars[2].code xor 0x17).toChar()
						chars[11] = (chars[2].code xor 0x1).toChar()
						chars[16] = (chars[10].code xor 0x14).toChar()
						chars[9] = (chars[7].code xor 0x0).toChar()
						chars[15] = (chars[7].code xor 0xb).toChar()
						chars[4] = (chars[2].code xor 0x10).toChar()
						chars[1] = (chars[15].code xor 0x7).toChar()
						chars[5] = (chars[11].code xor 0x12).toChar()
						chars[6] = (chars[10].code xor 0x0).toChar()
						chars[13] = (chars[16].code xor 0x0).toChar()
						chars[14] = (chars[9].code xor 0xc).toChar()
						chars[0] = (chars[6].code xor 0x35).toChar()
						chars[3] = (chars[4].code xor 0x7).toChar()
						securityExceptionTag = chars.concatToString().intern()
					}
					val tag = securityExceptionTag
					if (securityExceptionMessage == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(55)
						chars[54] = (0x13a3 xor 0x13d7).toChar()
						chars[1] = (chars[54].code xor 0x6).toChar()
						chars[19] = (chars[1].code xor 0x1b).toChar()
						chars[43] = (chars[19].code xor 0xc).toChar()
						chars[35] = (chars[43].code xor 0x11).toChar()
						chars[51] = (chars[54].code xor 0x0).toChar()
						chars[32] = (chars[51].code xor 0x13).toChar()
						chars[23] = (chars[19].code xor 0x1d).toChar()
						chars[34] = (chars[23].code xor 0x54).toChar()
						chars[9] = (chars[32].code xor 0xb).toChar()
						chars[22] = (chars[54].code xor 0x54).toChar()
						chars[24] = (chars[43].code xor 0xd).toChar()
						chars[28] = (chars[9].code xor 0x9).toChar()
						chars[5] = (chars[19].code xor 0x49).toChar()
						chars[33] = (chars[32].code xor 0x2).toChar()
						chars[49] = (chars[34].code xor 0x69).toChar()
						chars[25] = (chars[19].code xor 0xc).toChar()
						chars[6] = (chars[24].code xor 0x1f).toChar()
						chars[44] = (chars[34].code xor 0x52).toChar()
						chars[0] = (chars[34].code xor 0x65).toChar()
						chars[39] = (chars[35].code xor 0x1c).toChar()
						chars[20] = (chars[32].code xor 0x9).toChar()
						chars[36] = (chars[19].code xor 0x6).toChar()
						chars[12] = (chars[44].code xor 0x16).toChar()
						chars[48] = (chars[33].code xor 0x0).toChar()
						chars[52] = (chars[24].code xor 0xd).toChar()
						chars[27] = (chars[23].code xor 0x19).toChar()
						chars[17] = (chars[39].code xor 0xd).toChar()
						chars[16] = (chars[24].code xor 0x1e).toChar()
						chars[50] = (chars[52].code xor 0xb).toChar()
						chars[47] = (chars[12].code xor 0x7).toChar()
						chars[4] = (chars[12].code xor 0x16).toChar()
						chars[3] = (chars[32].code xor 0x8).toChar()
						chars[38] = (chars[0].code xor 0x31).toChar()
						chars[10] = (chars[28].code xor 0x0).toChar()
						chars[18] = (chars[20].code xor 0x1c).toChar()
						chars[31] = (chars[33].code xor 0x4).toChar()
						chars[26] = (chars[28].code xor 0x45).toChar()
						chars[8] = (chars[51].code xor 0x1d).toChar()
						chars[45] = (chars[32].code xor 0x11).toChar()
						chars[7] = (chars[33].code xor 0xd).toChar()
						chars[21] = (chars[44].code xor 0x15).toChar()
						chars[41] = (chars[21].code xor 0x47).toChar()
						chars[30] = (chars[32].code xor 0x14).toChar()
						chars[2] = (chars[0].code xor 0x37).toChar()
						chars[53] = (chars[48].code xor 0xb).toChar()
						chars[15] = (chars[45].code xor 0x1f).toChar()
						chars[29] = (chars[39].code xor 0x1b).toChar()
						chars[11] = (chars[30].code xor 0x53).toChar()
						chars[40] = (chars[32].code xor 0x2).toChar()
						chars[42] = (chars[34].code xor 0x53).toChar()
						chars[14] = (chars[10].code xor 0x9).toChar()
						chars[37] = (chars[3].code xor 0x4f).toChar()
						chars[13] = (chars[12].code xor 0x1).toChar()
						chars[46] = (chars[24].code xor 0x1).toChar()
						securityExceptionMessage = chars.concatToString().intern()
					}
					SentryLogcatAdapter.e(tag, securityExceptionMessage, e)
					return 401
				} catch (e: IllegalStateException) {
					if (illegalStateTag == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(17)
						chars[3] = (0xf86 xor 0xfe3).toChar()
						chars[15] = (chars[3].code xor 0xb).toChar()
						chars[13] = (chars[15].code xor 0x9).toChar()
						chars[4] = (chars[15].code xor 0xc).toChar()
						chars[7] = (chars[4].code xor 0x7).toChar()
						chars[5] = (chars[7].code xor 0x4).toChar()
						chars[14] = (chars[15].code xor 0x7).toChar()
						chars[1] = (chars[13].code xor 0xe).toChar()
						chars[8] = (chars[7].code xor 0x28).toChar()
						chars[6] = (chars[4].code xor 0x11).toChar()
						chars[11] = (chars[5].code xor 0x12).toChar()
						chars[9] = (chars[1].code xor 0xc).toChar()
						chars[10] = (chars[8].code xor 0x3e).toChar()
						chars[0] = (chars[8].code xor 0xb).toChar()
						chars[16] = (chars[10].code xor 0x14).toChar()
						chars[2] = (chars[7].code xor 0x17).toChar()
						chars[12] = (chars[9].code xor 0x4).toChar()
						illegalStateTag = chars.concatToString().intern()
					}
					val tag = illegalStateTag
					if (illegalStateMessagePrefix == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(45)
						chars[31] = (0xffff9c26.toInt() xor 0xffff9c48.toInt()).toChar()
						chars[26] = (chars[31].code xor 0x7).toChar()
						chars[17] = (chars[26].code xor 0xc).toChar()
						chars[0] = (chars[17].code xor 0x23).toChar()
						chars[13] = (chars[31].code xor 0x1c).toChar()
						chars[11] = (chars[0].code xor 0x32).toChar()
						chars[19] = (chars[0].code xor 0x30).toChar()
						chars[12] = (chars[0].code xor 0x27).toChar()
						chars[42] = (chars[13].code xor 0x16).toChar()
						chars[4] = (chars[19].code xor 0x13).toChar()
						chars[10] = (chars[26].code xor 0x1a).toChar()
						chars[27] = (chars[10].code xor 0x1f).toChar()
						chars[3] = (chars[11].code xor 0x18).toChar()
						chars[15] = (chars[26].code xor 0x49).toChar()
						chars[32] = (chars[42].code xor 0x44).toChar()
						chars[29] = (chars[10].code xor 0x53).toChar()
						chars[35] = (chars[11].code xor 0x17).toChar()
						chars[24] = (chars[0].code xor 0x31).toChar()
						chars[22] = (chars[13].code xor 0x17).toChar()
						chars[14] = (chars[22].code xor 0x11).toChar()
						chars[34] = (chars[15].code xor 0x41).toChar()
						chars[2] = (chars[0].code xor 0x2f).toChar()
						chars[41] = (chars[14].code xor 0x1a).toChar()
						chars[40] = (chars[19].code xor 0x3).toChar()
						chars[23] = (chars[22].code xor 0x45).toChar()
						chars[16] = (chars[2].code xor 0x1a).toChar()
						chars[7] = (chars[14].code xor 0x0).toChar()
						chars[20] = (chars[17].code xor 0xc).toChar()
						chars[25] = (chars[31].code xor 0x6).toChar()
						chars[8] = (chars[2].code xor 0x6).toChar()
						chars[9] = (chars[27].code xor 0x4c).toChar()
						chars[38] = (chars[27].code xor 0x1e).toChar()
						chars[30] = (chars[22].code xor 0xc).toChar()
						chars[37] = (chars[20].code xor 0xe).toChar()
						chars[43] = (chars[19].code xor 0x4c).toChar()
						chars[1] = (chars[23].code xor 0x41).toChar()
						chars[44] = (chars[25].code xor 0x48).toChar()
						chars[36] = (chars[11].code xor 0x1f).toChar()
						chars[21] = (chars[9].code xor 0x43).toChar()
						chars[5] = (chars[17].code xor 0x1).toChar()
						chars[28] = (chars[41].code xor 0xb).toChar()
						chars[18] = (chars[26].code xor 0x1b).toChar()
						chars[33] = (chars[15].code xor 0x42).toChar()
						chars[39] = (chars[12].code xor 0xe).toChar()
						chars[6] = (chars[34].code xor 0x41).toChar()
						illegalStateMessagePrefix = chars.concatToString().intern()
					}
					val prefix = illegalStateMessagePrefix
					// StringBuilder.append(e) adds the exception's toString, so the log line holds
					// its class name and message.
					SentryLogcatAdapter.e(tag, StringBuilder(prefix!!).append(e).toString())
					return 402
				}
			}

			// Returns the helper cached for the manager's key, creating it on first use, then
			// opens its writable database if needed and logs the database path; the branch always
			// returns null.
			2 -> {
				val fileIOSpanManager = `f$0` as FileIOSpanManager
				val context = `f$1` as Context
				val companion = EventStoreHelper.Companion
				// The key is cast to non-null String, so a null key throws here before the lock is
				// taken.
				val currentSpan = fileIOSpanManager.currentSpan as String
				// Built before the lock because it is only needed to form a new database name
				// inside it.
				if (databaseNamePrefix == null) {
					val chars = CharArray(15)
					chars[1] = (0xd5 xor 0xbb).toChar()
					chars[2] = (chars[1].code xor 0x1).toChar()
					chars[11] = (chars[1].code xor 0x0).toChar()
					chars[13] = (chars[11].code xor 0x1d).toChar()
					chars[9] = (chars[13].code xor 0x5).toChar()
					chars[10] = (chars[2].code xor 0xa).toChar()
					chars[0] = (chars[13].code xor 0x0).toChar()
					chars[6] = (chars[11].code xor 0x1).toChar()
					chars[14] = (chars[2].code xor 0x42).toChar()
					chars[5] = (chars[6].code xor 0x3).toChar()
					chars[4] = (chars[9].code xor 0x6).toChar()
					chars[3] = (chars[9].code xor 0x1).toChar()
					chars[12] = (chars[13].code xor 0x7).toChar()
					chars[7] = (chars[2].code xor 0x18).toChar()
					chars[8] = (chars[3].code xor 0x32).toChar()
					databaseNamePrefix = chars.concatToString().intern()
				}
				val prefix = databaseNamePrefix
				// Locking the EventStoreHelper companion serializes this lookup-or-create with any
				// other code that locks the same object, so two callers using one key cannot each
				// create a helper.
				val helper = synchronized(companion) {
					val instances = EventStoreHelper.instances
					// containsKey is checked first, so the !! only fails if the map holds null for
					// this key.
					if (instances.containsKey(currentSpan)) {
						instances[currentSpan]!! as EventStoreHelper
					} else {
						// The pattern is built once and cached, but the Regex itself is compiled
						// again each time a new helper is created.
						if (namePattern == null) {
							val chars = CharArray(14)
							chars[4] = (0xffff92e9.toInt() xor 0xffff9293.toInt()).toChar()
							chars[6] = (chars[4].code xor 0x57).toChar()
							chars[12] = (chars[4].code xor 0x27).toChar()
							chars[2] = (chars[4].code xor 0x1b).toChar()
							chars[8] = (chars[12].code xor 0x6d).toChar()
							chars[1] = (chars[12].code xor 0x3).toChar()
							chars[9] = (chars[2].code xor 0x4c).toChar()
							chars[10] = (chars[1].code xor 0x67).toChar()
							chars[0] = (chars[9].code xor 0x76).toChar()
							chars[5] = (chars[1].code xor 0x1f).toChar()
							chars[7] = (chars[9].code xor 0x77).toChar()
							chars[3] = (chars[2].code xor 0x4c).toChar()
							chars[13] = (chars[0].code xor 0x70).toChar()
							chars[11] = (chars[8].code xor 0x6f).toChar()
							namePattern = chars.concatToString().intern()
						}
						val regex = Regex(namePattern!!)
						if (nameReplacement == null) {
							val chars = charArrayOf((0xffffdded.toInt() xor 0xffffddc0.toInt()).toChar())
							nameReplacement = chars.concatToString().intern()
						}
						// Every match of the pattern in the key is replaced with the one-character
						// replacement, so different keys may map to the same database name.
						val replaced = regex.replace(currentSpan, nameReplacement!!)
						val builder = StringBuilder(prefix!!).append(replaced)
						if (databaseNameSuffix == null) {
							val chars = CharArray(7)
							chars[6] = (0xffffd302.toInt() xor 0xffffd367.toInt()).toChar()
							chars[3] = (chars[6].code xor 0x9).toChar()
							chars[0] = (chars[6].code xor 0x4b).toChar()
							chars[5] = (chars[3].code xor 0x18).toChar()
							chars[4] = (chars[0].code xor 0x47).toChar()
							chars[2] = (chars[5].code xor 0x5).toChar()
							chars[1] = (chars[3].code xor 0x1f).toChar()
							databaseNameSuffix = chars.concatToString().intern()
						}
						// The database name is the prefix, then the rewritten key, then the
						// suffix.
						val databaseName = builder.append(databaseNameSuffix).toString()
						// Runs before the helper is built, so whatever it does to files under this
						// name happens before the database is opened below.
						LoadClass.renameLegacyDatabase(context, databaseName)
						val applicationContext = context.applicationContext
						// The application context is passed because the helper is kept in a shared
						// static map and would otherwise hold the caller's context; version 1 and
						// a null factory are fixed for every key.
						val newHelper = EventStoreHelper(applicationContext, databaseName, null, 1)
						// Stored under the original key, not the rewritten name, so later lookups
						// by the same key find it.
						instances[currentSpan] = newHelper
						newHelper
					}
				}
				// The helper is stored on the manager on every call, whether it was found in the
				// map or newly created.
				fileIOSpanManager.spanStatus = helper
				// Opens the database only when the manager reports it closed; getWritableDatabase
				// creates the file if needed, and write-ahead logging is turned on for that
				// connection.
				if (!fileIOSpanManager.getDatabaseOpen()) {
					val spanStatus = fileIOSpanManager.spanStatus as EventStoreHelper?
					val writableDatabase: SQLiteDatabase? = spanStatus?.writableDatabase
					// The opened database is kept on the manager so the path log below and later
					// calls can use it; a null helper leaves it null.
					fileIOSpanManager.options = writableDatabase
					writableDatabase?.enableWriteAheadLogging()
				}
				if (helperLogTag == null) {
					// Same ordered XOR fill; each slot depends on one set earlier.
					val chars = CharArray(16)
					chars[7] = (0x7336 xor 0x7340).toChar()
					chars[15] = (chars[7].code xor 0x13).toChar()
					chars[2] = (chars[15].code xor 0x29).toChar()
					chars[10] = (chars[2].code xor 0x38).toChar()
					chars[13] = (chars[7].code xor 0x19).toChar()
					chars[1] = (chars[7].code xor 0x27).toChar()
					chars[4] = (chars[10].code xor 0x0).toChar()
					chars[6] = (chars[2].code xor 0x9).toChar()
					chars[5] = (chars[10].code xor 0x11).toChar()
					chars[14] = (chars[5].code xor 0x17).toChar()
					chars[3] = (chars[5].code xor 0xc).toChar()
					chars[11] = (chars[3].code xor 0x3a).toChar()
					chars[9] = (chars[3].code xor 0x7).toChar()
					chars[8] = (chars[11].code xor 0x36).toChar()
					chars[0] = (chars[5].code xor 0x36).toChar()
					chars[12] = (chars[9].code xor 0x1a).toChar()
					helperLogTag = chars.concatToString().intern()
				}
				val tag = helperLogTag
				if (databasePathMessage == null) {
					// Same ordered XOR fill; each slot depends on one set earlier.
					val chars = CharArray(11)
					chars[4] = (0xffffda63.toInt() xor 0xffffda02.toInt()).toChar()
					chars[0] = (chars[4].code xor 0x25).toChar()
					chars[10] = (chars[4].code xor 0x12).toChar()
					chars[3] = (chars[0].code xor 0x14).toChar()
					chars[6] = (chars[0].code xor 0x2c).toChar()
					chars[8] = (chars[6].code xor 0x48).toChar()
					chars[9] = (chars[10].code xor 0x56).toChar()
					chars[5] = (chars[8].code xor 0x54).toChar()
					chars[7] = (chars[10].code xor 0x49).toChar()
					chars[2] = (chars[0].code xor 0x64).toChar()
					chars[1] = (chars[9].code xor 0x67).toChar()
					databasePathMessage = chars.concatToString().intern()
				}
				val message = databasePathMessage
				// If no database is stored on the manager, null is passed as the path argument to
				// the log.
				val options = fileIOSpanManager.options as SQLiteDatabase?
				Logger.d(tag!!, message!!, options?.path)
				return null
			}

			// Sends the request synchronously and returns its HTTP status, or -1 when no response
			// was obtained.
			3 -> {
				val connection = `f$0` as OkHttpNetworkConnection
				val request = `f$1` as Request
				if (connectionLogTag == null) {
					// Same ordered XOR fill; each slot depends on one set earlier.
					val chars = CharArray(23)
					chars[10] = (0x5b9e xor 0x5bf1).toChar()
					chars[22] = (chars[10].code xor 0x1).toChar()
					chars[7] = (chars[22].code xor 0xb).toChar()
					chars[8] = (chars[7].code xor 0x11).toChar()
					chars[1] = (chars[10].code xor 0x4).toChar()
					chars[15] = (chars[7].code xor 0xb).toChar()
					chars[21] = (chars[22].code xor 0x1).toChar()
					chars[17] = (chars[21].code xor 0xa).toChar()
					chars[3] = (chars[17].code xor 0x11).toChar()
					chars[0] = (chars[10].code xor 0x20).toChar()
					chars[18] = (chars[10].code xor 0xc).toChar()
					chars[2] = (chars[15].code xor 0x26).toChar()
					chars[11] = (chars[7].code xor 0x17).toChar()
					chars[5] = (chars[21].code xor 0x1f).toChar()
					chars[13] = (chars[10].code xor 0x2c).toChar()
					chars[20] = (chars[7].code xor 0xc).toChar()
					chars[16] = (chars[18].code xor 0xd).toChar()
					chars[9] = (chars[17].code xor 0x12).toChar()
					chars[19] = (chars[15].code xor 0x1a).toChar()
					chars[14] = (chars[20].code xor 0x6).toChar()
					chars[6] = (chars[14].code xor 0x21).toChar()
					chars[4] = (chars[18].code xor 0x17).toChar()
					chars[12] = (chars[13].code xor 0x28).toChar()
					connectionLogTag = chars.concatToString().intern()
				}
				val tag = connectionLogTag
				// -1 is the status returned when the client is null, execute returns null, or an
				// IOException is caught.
				var code = -1
				try {
					if (requestMessage == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(19)
						chars[10] = (0xffff8a60.toInt() xor 0xffff8a11.toInt()).toChar()
						chars[11] = (chars[10].code xor 0x4).toChar()
						chars[2] = (chars[11].code xor 0x1b).toChar()
						chars[4] = (chars[2].code xor 0x7).toChar()
						chars[17] = (chars[4].code xor 0x4c).toChar()
						chars[3] = (chars[4].code xor 0xd).toChar()
						chars[15] = (chars[11].code xor 0x4f).toChar()
						chars[18] = (chars[15].code xor 0x49).toChar()
						chars[0] = (chars[3].code xor 0x37).toChar()
						chars[14] = (chars[11].code xor 0x1).toChar()
						chars[5] = (chars[10].code xor 0x1f).toChar()
						chars[16] = (chars[5].code xor 0x4e).toChar()
						chars[8] = (chars[18].code xor 0x1).toChar()
						chars[12] = (chars[18].code xor 0x16).toChar()
						chars[7] = (chars[3].code xor 0x44).toChar()
						chars[1] = (chars[7].code xor 0x45).toChar()
						chars[13] = (chars[8].code xor 0x1).toChar()
						chars[6] = (chars[10].code xor 0x16).toChar()
						chars[9] = (chars[7].code xor 0x45).toChar()
						requestMessage = chars.concatToString().intern()
					}
					Logger.v(tag!!, requestMessage!!, request)
					// Tags socket traffic from this thread with 1 so Android's network statistics
					// attribute it to that tag.
					TrafficStats.setThreadStatsTag(1)
					val client = connection.client
					// execute blocks the calling thread until the response arrives or fails, so
					// this branch must not run on the main thread.
					val response: Response? = client?.newCall(request)?.execute()
					if (response != null) {
						// The body is closed straight away because only the status code is used,
						// which releases the connection for reuse.
						response.body?.close()
						code = response.code
					}
				} catch (e: IOException) {
					// The exception's toString is passed as the single format argument of the
					// error log.
					val args = arrayOf<Any?>(e.toString())
					if (requestErrorMessage == null) {
						// Same ordered XOR fill; each slot depends on one set earlier.
						val chars = CharArray(26)
						chars[14] = (0xfffffa54.toInt() xor 0xfffffa33.toInt()).toChar()
						chars[25] = (chars[14].code xor 0x14).toChar()
						chars[8] = (chars[25].code xor 0x0).toChar()
						chars[20] = (chars[8].code xor 0x16).toChar()
						chars[10] = (chars[14].code xor 0x9).toChar()
						chars[1] = (chars[14].code xor 0x2).toChar()
						chars[17] = (chars[25].code xor 0x12).toChar()
						chars[3] = (chars[20].code xor 0x10).toChar()
						chars[6] = (chars[20].code xor 0x11).toChar()
						chars[23] = (chars[3].code xor 0x55).toChar()
						chars[21] = (chars[6].code xor 0x10).toChar()
						chars[15] = (chars[14].code xor 0x47).toChar()
						chars[19] = (chars[14].code xor 0xb).toChar()
						chars[2] = (chars[21].code xor 0x15).toChar()
						chars[7] = (chars[20].code xor 0x45).toChar()
						chars[4] = (chars[8].code xor 0x16).toChar()
						chars[18] = (chars[19].code xor 0x5).toChar()
						chars[11] = (chars[1].code xor 0x1).toChar()
						chars[24] = (chars[4].code xor 0x40).toChar()
						chars[5] = (chars[24].code xor 0x56).toChar()
						chars[22] = (chars[25].code xor 0x49).toChar()
						chars[12] = (chars[21].code xor 0xd).toChar()
						chars[9] = (chars[17].code xor 0x4).toChar()
						chars[13] = (chars[23].code xor 0x4e).toChar()
						chars[16] = (chars[3].code xor 0x13).toChar()
						chars[0] = (chars[24].code xor 0x77).toChar()
						requestErrorMessage = chars.concatToString().intern()
					}
					Logger.e(tag!!, requestErrorMessage!!, *args)
				}
				// Returns the status on success or -1 otherwise; an IOException never escapes this
				// branch.
				return code
			}

			// Same serialization as selector 0, applied to a client report.
			4 -> {
				val iSerializer = `f$0` as ISerializer
				val clientReport = `f$1` as ClientReport
				val bytes = ByteArrayOutputStream().use { byteArrayOutputStream ->
					val outputStreamWriter = OutputStreamWriter(
						byteArrayOutputStream,
						SentryEnvelopeItem.UTF_8
					)
					BufferedWriter(outputStreamWriter).use { bufferedWriter ->
						iSerializer.serialize(clientReport, bufferedWriter)
						byteArrayOutputStream.toByteArray()
					}
				}
				return bytes
			}

			// Same serialization as selector 0, applied to a base event.
			5 -> {
				val iSerializer = `f$0` as ISerializer
				val sentryBaseEvent = `f$1` as SentryBaseEvent
				val bytes = ByteArrayOutputStream().use { byteArrayOutputStream ->
					val outputStreamWriter = OutputStreamWriter(
						byteArrayOutputStream,
						SentryEnvelopeItem.UTF_8
					)
					BufferedWriter(outputStreamWriter).use { bufferedWriter ->
						iSerializer.serialize(sentryBaseEvent, bufferedWriter)
						byteArrayOutputStream.toByteArray()
					}
				}
				return bytes
			}

			else -> {
				// Any selector other than 0 to 5, negative values included, lands here and builds
				// DeviceInfoUtil from the processor's context and the options.
				return DeviceInfoUtil.getInstance(
					(`f$0` as DefaultAndroidEventProcessor).context,
					`f$1` as SentryAndroidOptions
				)
			}
		}
	}

	/**
	 * Builds a 35-character array from a seed: only the first slot filled uses the seed, and each
	 * later slot is an XOR of an earlier one, so changing the seed changes every character.
	 */
	private fun decodeIntentAction(seed: Int): CharArray {
		val chars = CharArray(35)
		chars[33] = (0xffff98d9.toInt() xor seed).toChar()
		chars[24] = (chars[33].code xor 0xf).toChar()
		chars[5] = (chars[24].code xor 0x2e).toChar()
		chars[10] = (chars[24].code xor 0x6f).toChar()
		chars[19] = (chars[24].code xor 0x6f).toChar()
		chars[29] = (chars[10].code xor 0x71).toChar()
		chars[11] = (chars[24].code xor 0x27).toChar()
		chars[6] = (chars[5].code xor 0x0).toChar()
		chars[31] = (chars[5].code xor 0x39).toChar()
		chars[13] = (chars[5].code xor 0x1d).toChar()
		chars[2] = (chars[19].code xor 0x43).toChar()
		chars[8] = (chars[33].code xor 0x22).toChar()
		chars[26] = (chars[8].code xor 0x25).toChar()
		chars[3] = (chars[19].code xor 0x0).toChar()
		chars[1] = (chars[24].code xor 0x2e).toChar()
		chars[18] = (chars[13].code xor 0x17).toChar()
		chars[21] = (chars[3].code xor 0x6b).toChar()
		chars[34] = (chars[33].code xor 0x1a).toChar()
		chars[25] = (chars[24].code xor 0x6).toChar()
		chars[28] = (chars[21].code xor 0x2).toChar()
		chars[16] = (chars[26].code xor 0x28).toChar()
		chars[17] = (chars[19].code xor 0x5d).toChar()
		chars[4] = (chars[25].code xor 0x20).toChar()
		chars[15] = (chars[5].code xor 0xd).toChar()
		chars[14] = (chars[17].code xor 0x16).toChar()
		chars[0] = (chars[15].code xor 0x1).toChar()
		chars[27] = (chars[11].code xor 0x28).toChar()
		chars[7] = (chars[15].code xor 0x5).toChar()
		chars[20] = (chars[6].code xor 0x22).toChar()
		chars[9] = (chars[3].code xor 0x4b).toChar()
		chars[32] = (chars[29].code xor 0x1a).toChar()
		chars[22] = (chars[17].code xor 0x20).toChar()
		chars[12] = (chars[8].code xor 0x5).toChar()
		chars[30] = (chars[33].code xor 0xb).toChar()
		chars[23] = (chars[32].code xor 0x16).toChar()
		return chars
	}

	/**
	 * Lazily filled text caches shared by all instances; each stays null until its branch first
	 * needs it. Two threads meeting a null field may both compute it, but the computation is
	 * deterministic, so both store equal interned strings.
	 */
	companion object {
		/**
		 * Action used by the service intent in selector 1.
		 */
		private var intentAction: String? = null
		private var resolvedServiceMessagePrefix: String? = null
		/**
		 * One-character marker for a relative service class name.
		 */
		private var relativeNamePrefix: String? = null
		private var resolvedServiceTag: String? = null
		private var componentSeparator: String? = null
		private var unresolvedServiceTag: String? = null
		private var unresolvedServiceMessage: String? = null
		private var startFailedTag: String? = null
		private var startFailedMessage: String? = null
		private var securityExceptionTag: String? = null
		private var securityExceptionMessage: String? = null
		private var illegalStateTag: String? = null
		private var illegalStateMessagePrefix: String? = null
		/**
		 * Prefix and suffix framing each database name created in selector 2.
		 */
		private var databaseNamePrefix: String? = null
		/**
		 * Regex source applied to the key when naming a database, with nameReplacement as its
		 * replacement text.
		 */
		private var namePattern: String? = null
		private var nameReplacement: String? = null
		private var databaseNameSuffix: String? = null
		private var helperLogTag: String? = null
		private var databasePathMessage: String? = null
		/**
		 * Log tag shared by the success and error logs of selector 3.
		 */
		private var connectionLogTag: String? = null
		private var requestMessage: String? = null
		private var requestErrorMessage: String? = null
	}
}
