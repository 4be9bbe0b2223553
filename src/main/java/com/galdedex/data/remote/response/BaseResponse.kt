/*
 * Serializable response envelope carrying a status code, a message and a typed data payload.
 */
package com.galdedex.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class BaseResponse<out T>(val status: Int, val message: String, val data: T)
