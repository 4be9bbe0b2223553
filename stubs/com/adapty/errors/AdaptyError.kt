// Stand-in for Adapty's error type (a billing service, not rebuilt here).
package com.adapty.errors

class AdaptyError(message: String) : Exception(message)
