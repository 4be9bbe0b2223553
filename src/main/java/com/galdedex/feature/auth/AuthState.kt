/*
 * Holds the auth form's input text, visibility toggles, per-field validity flags and request
 * progress as one immutable value, with each field defaulting to empty, false or Idle.
 */
package com.galdedex.feature.auth

import com.galdedex.data.model.UiState

data class AuthState(
    val authState: UiState<Unit> = UiState.Idle,
    val resetPasswordState: UiState<Unit> = UiState.Idle,
    val email: String = "",
    val password: String = "",
    val isPasswordVisible: Boolean = false,
    val confirmPassword: String = "",
    val isConfirmPasswordVisible: Boolean = false,
    val isEmailValid: Boolean = false,
    val isPasswordValid: Boolean = false,
    val isConfirmPasswordValid: Boolean = false,
    val isRegister: Boolean = false,
    val name: String = "",
    val isNameValid: Boolean = false,
)
