/*
 * Sends user feedback by posting the email and message to a fixed relative path on the injected
 * Ktor client.
 */
package com.galdedex.data.remote.api

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse

class PeptideApi(private val client: HttpClient) {

    suspend fun sendFeedback(
        email: String,
        feedback: String
    ): HttpResponse = client.post("/peptide-feedback-api/v1/user/feedback") {
        // The explicit map type lets the client's content negotiation choose a serializer; with
        // AppClient this sends a JSON object.
        setBody<Map<String, String>>(
            mapOf(
                "email" to email,
                "message" to feedback
            )
        )
    }
}
