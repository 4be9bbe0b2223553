// Stand-in for Adapty's result types (a billing service, not rebuilt here). Written from this app's callers.
package com.adapty.utils

import com.adapty.errors.AdaptyError

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()
    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}

enum class AdaptyLogLevel { NONE }
