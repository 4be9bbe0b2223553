/*
 * Builds Ktor clients for a given base URL on the OkHttp engine. Each client has JSON content
 * negotiation from the injected Json, response caching, retries and 30-second timeouts. Every
 * getInstance call creates a new client with its own cache and its own OkHttp connection pool.
 */
package com.galdedex.data.remote.http

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.ANDROID
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class AppClient(
    private val json: Json
) {
    fun getInstance(
        baseUrl: String
    ): HttpClient {
        return HttpClient(
            engineFactory = OkHttp
        ) {
            // Relative paths, such as PeptideApi's, are resolved against baseUrl. Every request is
            // marked as JSON unless it sets its own content type.
            defaultRequest {
                url(baseUrl)
                contentType(ContentType.Application.Json)
            }
            engine {
                // Pings every 2 seconds check HTTP/2 and WebSocket connections, and a missed pong
                // fails the connection.
                preconfigured = OkHttpClient.Builder()
                    .pingInterval(
                        interval = 2,
                        unit = TimeUnit.SECONDS
                    )
                    .build()
            }
            install(HttpCache)
            install(ContentNegotiation) {
                json(json)
            }
            install(Logging) {
                logger = Logger.ANDROID
                // NONE silences all output even though the Android logger is set.
                level = LogLevel.NONE
            }
            install(HttpRequestRetry) {
                // Timeouts count as retryable failures, and the wait between attempts grows
                // exponentially.
                retryOnException(retryOnTimeout = true)
                exponentialDelay()
            }
            // Because of retries, one failing call can take several times these 30-second limits.
            install(HttpTimeout) {
                connectTimeoutMillis = 30_000
                requestTimeoutMillis = 30_000
                socketTimeoutMillis = 30_000
            }
        }
    }
}
