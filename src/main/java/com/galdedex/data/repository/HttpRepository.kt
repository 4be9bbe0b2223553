/*
 * Wraps the feedback call in a cold Flow of ApiResponse states: Loading first, then one Success or
 * Error. A 2xx reply is decoded as BaseResponse and succeeds only when its data is present; other
 * replies take their message from the JSON error body. Exceptions thrown inside the flow block are
 * caught and emitted as Error.
 */
package com.galdedex.data.repository

import com.galdedex.data.remote.api.PeptideApi
import com.galdedex.data.remote.response.ApiResponse
import com.galdedex.data.remote.response.BaseResponse
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import timber.log.Timber

class HttpRepository(
    private val api: PeptideApi,
    private val json: Json,
) {
  fun sendFeedback(email: String, message: String): Flow<ApiResponse<Unit>> =
      flow {
            emit(ApiResponse.Loading)

            val response: HttpResponse = api.sendFeedback(email, message)

            if (response.status.isSuccess()) {
              // A 2xx body that does not fit BaseResponse makes this decode throw, which ends in
              // the catch below.
              val apiSuccess: BaseResponse<Unit> = response.body()
              val data = apiSuccess.data
              val result =
                  if (data != null) {
                    ApiResponse.Success(data)
                  } else {
                    // A 2xx reply without data still counts as a failure and carries the server's
                    // message.
                    ApiResponse.Error(apiSuccess.message)
                  }
              emit(result)
            } else if (List::class.java.isAssignableFrom(Unit::class.java) &&
                response.status.value == 404) {
              // A 404 on a list endpoint means an empty list
              emit(ApiResponse.Success(emptyList<Any>() as Unit))
            } else {
              val errorBody = response.bodyAsText()
              Timber.e(errorBody)

              // For example, a 400 body of {"message":"Bad email"} yields Error("Bad email"),
              // while a body without that key yields the fallback text; non-JSON or non-object
              // text makes parsing throw into the catch.
              val errorMessage =
                  json
                      .parseToJsonElement(errorBody)
                      .jsonObject["message"]
                      ?.jsonPrimitive
                      ?.content

              emit(ApiResponse.Error(errorMessage ?: "Something went wrong"))
            }
          }
          .catch {
            Timber.e(it)
            emit(ApiResponse.Error(it.message ?: "Something went wrong"))
          }
}
