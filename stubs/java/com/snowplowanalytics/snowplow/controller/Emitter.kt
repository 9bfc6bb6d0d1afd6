// Stand-in for the Snowplow tracker's emitter (see Snowplow.kt): events are queued and sent on one
// worker thread, POST in batches of the emit range as payload_data to <endpoint>/com.snowplowanalytics.snowplow/tp2,
// or GET one by one to <endpoint>/i. Events a request failed for stay queued for the next send.
// The system property "snowplow.collector" (e.g. "http://127.0.0.1:8080") replaces the endpoint's
// scheme and host, so a run can use a collector on this machine.
package com.snowplowanalytics.snowplow.controller

import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.network.HttpMethod
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

internal class Emitter(network: NetworkConfiguration, emitRange: Int) {
    private val endpoint = (System.getProperty("snowplow.collector")
        ?.let { network.endpoint.replaceFirst(Regex("^[a-z]+://[^/]+"), it) } ?: network.endpoint).trimEnd('/')
    private val method = network.method
    private val batchSize = if (method == HttpMethod.GET) 1 else maxOf(1, emitRange)
    private val queue = ArrayDeque<Map<String, String>>()
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "snowplow-emitter").apply { isDaemon = true } }

    fun add(payload: Map<String, String>) {
        synchronized(queue) { queue.addLast(payload) }
        if (!worker.isShutdown) worker.execute { flush() }
    }

    fun shutdown() = worker.shutdown()

    private fun flush() {
        while (true) {
            val batch = synchronized(queue) { List(minOf(batchSize, queue.size)) { queue.removeFirst() } }
            if (batch.isEmpty()) return
            val sent = try {
                send(batch)
            } catch (e: IOException) {
                false
            }
            if (!sent) {
                synchronized(queue) { batch.asReversed().forEach { queue.addFirst(it) } }
                return
            }
        }
    }

    private fun send(batch: List<Map<String, String>>): Boolean {
        val sentAt = "stm" to System.currentTimeMillis().toString()
        if (method == HttpMethod.GET) {
            val query = (batch[0] + sentAt).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
            return request(URL("$endpoint/i?$query"), null)
        }
        val body = JSONObject()
            .put("schema", PAYLOAD_DATA)
            .put("data", JSONArray(batch.map { JSONObject(it + sentAt) }))
        return request(URL("$endpoint/com.snowplowanalytics.snowplow/tp2"), body.toString())
    }

    private fun request(url: URL, body: String?): Boolean {
        val connection = url.openConnection() as HttpURLConnection
        try {
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            return connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val PAYLOAD_DATA = "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4"
    }
}
