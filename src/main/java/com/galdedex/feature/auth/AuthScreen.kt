/*
 * Renders one form that switches between signing in and registering, based on the isRegister flag
 * in the AuthViewModel's state. Each field reads its value from the collected state and writes
 * changes back through a view-model callback, so the model's state alone decides what is shown.
 * The submit button, the Google button and the forgot-password link call into the model. A
 * blocking progress dialog covers the screen while the auth or password-reset request is Loading.
 * Two LaunchedEffects pass each new result of those requests to handleAuthResult and
 * handleResetPasswordResult, and the terms and privacy links open web pages through an ACTION_VIEW
 * intent.
 */
package com.galdedex.feature.auth

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galdedex.R
import com.galdedex.component.Container
import com.galdedex.component.CustomFilledButton
import com.galdedex.component.CustomTextField
import com.galdedex.data.model.UiState
import com.galdedex.other.AppPreview
import com.galdedex.other.dualThemeColor
import com.galdedex.other.theme.gray101007
import com.galdedex.other.theme.grayF9FAFC
import com.galdedex.other.theme.gray8B8D89
import com.galdedex.other.theme.grayBCC8DC
import com.galdedex.other.theme.gray181C13
import com.galdedex.other.theme.gray2D312A
import com.galdedex.other.theme.grayE7EDF8
import com.galdedex.other.theme.greenF2FDD4
import com.galdedex.other.theme.green2A6D08
import org.koin.compose.viewmodel.koinViewModel

/**
 * The caller's modifier is added after the full-size background of the outer Box, not to the
 * Container. The model defaults to the instance Koin supplies, so callers normally pass only a
 * modifier.
 */
@Composable
fun AuthScreen(
    modifier: Modifier = Modifier,
    model: AuthViewModel = koinViewModel()
) {
    // The context is captured here because the Google sign-in click, the auth result handler and
    // the terms and privacy links all need it, and none of them run inside composition.
    val context = LocalContext.current
    // collectAsState with no initial value only exists for a StateFlow, so the first frame uses
    // the flow's current value. Every later emission recomposes this whole function, and every
    // branch below reads from this one snapshot.
    val state by model.state.collectAsState()

    // Both request kinds share one overlay. If authState is Loading and resetPasswordState is
    // Idle, the dialog still shows, and it stays until neither state is Loading.
    if (
        state.authState is UiState.Loading ||
        state.resetPasswordState is UiState.Loading
    ) {
        // Back presses and outside taps are both turned off. Those are the usual ways
        // onDismissRequest gets triggered, so in practice the dialog stays until the Loading check
        // above turns false and the next recomposition drops it.
        Dialog(
            onDismissRequest = model::resetAuthState,
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            // A bare spinner with no content of its own; the dialog window provides the dimmed
            // backdrop.
            CircularProgressIndicator()
        }
    }

    // The LaunchedEffects below are called inside Container's content lambda so they can pass that
    // scope (this@Container) to the handlers.
    Container(Modifier) {
        // Keyed on authState, so this coroutine starts on first composition and restarts only when
        // authState becomes a different value. A restart cancels the previous run. The state
        // passed in is the snapshot from the composition that started it.
        LaunchedEffect(state.authState) {
            // The handler gets the context as well as the model and state, unlike the
            // reset-password handler below.
            handleAuthResult(this@Container, context, model, state)
        }

        // Independent of the auth effect. A change to resetPasswordState alone does not re-run
        // handleAuthResult, and the reverse is also true.
        LaunchedEffect(state.resetPasswordState) {
            handleResetPasswordResult(this@Container, model, state)
        }

        // fillMaxSize and the surfaceVariant background come before the caller's modifier, so the
        // caller cannot shrink the backdrop with a size set earlier in its own chain.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .then(modifier)
        ) {
            // The image fills only the top 60% of the height and keeps its full height through
            // FillHeight, so on wide screens it may be cropped at the sides around TopCenter. The
            // form panel below is drawn over its lower part.
            Image(
                painter = painterResource(id = R.drawable.auth_background),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.6f),
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.FillHeight
            )

            // The order of modifiers matters here. The clip and background come before the padding
            // and navigationBarsPadding, so the rounded panel colour reaches behind the system
            // navigation bar, while the inset keeps the content above it. align(BottomCenter)
            // places the panel at the bottom of the Box, so its height follows its content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 42.dp, topEnd = 42.dp))
                    .background(dualThemeColor(gray101007, grayF9FAFC))
                    .padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 20.dp)
                    .navigationBarsPadding()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The name field exists only in register mode. When isRegister changes, it grows
                // in and fades in, or shrinks out and fades out, instead of jumping.
                AnimatedVisibility(
                    visible = state.isRegister,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    // The 24dp spacer at the end is inside the animated block, so the gap before
                    // the email label disappears along with the field in sign-in mode.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "User Name",
                            fontWeight = FontWeight.W500,
                            fontSize = 16.sp,
                            lineHeight = 19.sp,
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // The field only echoes state.name. Typing sends each new text to
                        // onNameChanged, and the field shows it only after the model emits it
                        // back.
                        CustomTextField(
                            value = state.name,
                            onTextChanged = model::onNameChanged,
                            modifier = Modifier.fillMaxWidth(),
                            keyboardType = KeyboardType.Text,
                            hint = "Enter your name",
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W500
                            )
                        )

                        Spacer(modifier = Modifier.height(24.dp))
                    }
                }

                Text(
                    text = "Email Address",
                    fontWeight = FontWeight.W500,
                    fontSize = 16.sp,
                    lineHeight = 19.sp,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Email and password stay visible in both modes, so their values carry over when
                // the user switches between sign-in and sign-up.
                CustomTextField(
                    value = state.email,
                    onTextChanged = model::onEmailChanged,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardType = KeyboardType.Email,
                    hint = "Enter your email address",
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500
                    )
                )

                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = "Password",
                    fontWeight = FontWeight.W500,
                    fontSize = 16.sp,
                    lineHeight = 19.sp,
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Example: with isPasswordVisible false, the text is masked and the eye_closed
                // icon shows. A tap sends true to onPasswordVisibleChanged, and after the model
                // emits it the field shows plain text and the eye icon.
                CustomTextField(
                    value = state.password,
                    onTextChanged = model::onPasswordChanged,
                    modifier = Modifier.fillMaxWidth(),
                    hint = "Enter your password",
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500
                    ),
                    visualTransformation = if (state.isPasswordVisible)
                        VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = if (state.isPasswordVisible)
                        R.drawable.eye else R.drawable.eye_closed,
                    onTrailingIconClick = {
                        model.onPasswordVisibleChanged(!state.isPasswordVisible)
                    }
                )

                // This block uses the opposite condition to the name and confirm blocks, so the
                // forgot-password link appears only in sign-in mode.
                AnimatedVisibility(
                    visible = !state.isRegister,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(8.dp))

                        // remember(model) keeps the same listener across recompositions and builds
                        // a new one only when the model instance changes.
                        val forgotPasswordListener = remember(model) {
                            LinkInteractionListener {
                                // The link passes no email argument, so whatever the model sends
                                // it with comes from the model's own state.
                                model.sendForgetPasswordEmail()
                            }
                        }

                        // The whole string is one clickable link, so tapping anywhere on the text
                        // triggers the reset request. Colour and underline are set on the Text,
                        // not through a SpanStyle.
                        Text(
                            text = buildAnnotatedString {
                                withLink(
                                    LinkAnnotation.Clickable(
                                        tag = "forgot_password",
                                        linkInteractionListener = forgotPasswordListener
                                    )
                                ) {
                                    append("Forgot Password?")
                                }
                            },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally),
                            color = dualThemeColor(greenF2FDD4, green2A6D08),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            textDecoration = TextDecoration.Underline,
                            lineHeight = 16.sp,
                        )
                    }
                }

                // The confirm field uses the same condition as the name block, so both appear and
                // disappear together when the mode changes.
                AnimatedVisibility(
                    visible = state.isRegister,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(24.dp))

                        Text(
                            text = "Confirm Password",
                            fontWeight = FontWeight.W500,
                            fontSize = 16.sp,
                            lineHeight = 19.sp,
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // Its visibility flag is separate from the main password's, so each field
                        // toggles masking on its own. The same eye/eye_closed rule applies.
                        CustomTextField(
                            value = state.confirmPassword,
                            onTextChanged = model::onConfirmPasswordChanged,
                            modifier = Modifier.fillMaxWidth(),
                            hint = "Enter your password",
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W500
                            ),
                            visualTransformation = if (state.isConfirmPasswordVisible)
                                VisualTransformation.None else PasswordVisualTransformation(),
                            trailingIcon = if (state.isConfirmPasswordVisible)
                                R.drawable.eye else R.drawable.eye_closed,
                            onTrailingIconClick = {
                                model.onConfirmPasswordVisibleChanged(!state.isConfirmPasswordVisible)
                            }
                        )
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                // Two weight(1f) lines share the width left over after the label and two 16dp
                // gaps. For example, in a 320dp row with a 100dp label, 320 − 100 − 32 = 188dp
                // remains, so each line is 94dp wide.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(1.dp)
                            .clip(CircleShape)
                            .background(dualThemeColor(gray8B8D89, grayBCC8DC))
                    )

                    Text(
                        text = "Or continue with",
                        color = dualThemeColor(gray8B8D89, grayBCC8DC),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W700,
                        lineHeight = 18.sp,
                    )

                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(1.dp)
                            .clip(CircleShape)
                            .background(dualThemeColor(gray8B8D89, grayBCC8DC))
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                // Clip, background and border all use CircleShape, which gives the pill shape.
                // clickable comes before padding, so the padded edge of the button also responds
                // to taps.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(CircleShape)
                        .background(dualThemeColor(gray181C13, Color.White))
                        .border(1.dp, dualThemeColor(gray2D312A, grayE7EDF8), CircleShape)
                        .clickable { model.signInGoogle(context) }
                        .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 12.dp)
                ) {
                    // The icon is pinned to the start and the label is centred across the whole
                    // box, so the label stays centred in the button and is not shifted over by the
                    // icon.
                    Image(
                        painter = painterResource(R.drawable.google),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterStart)
                    )

                    Text(
                        text = "Continue with Google",
                        modifier = Modifier.align(Alignment.Center),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 16.sp,
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))

                // Builds one of two prompts depending on the mode. Only the trailing "Sign In" or
                // "Sign Up" part is a link and gets the accent colour and underline.
                Text(
                    text = buildAnnotatedString {
                        // The remember calls below sit in different branches, so Compose keeps a
                        // separate listener for each mode.
                        if (state.isRegister) {
                            append("Already have an account? ")
                            val signInListener = remember(model) {
                                LinkInteractionListener {
                                    // Sends false to switch back to sign-in, which reverses every
                                    // isRegister-driven block above.
                                    model.onRegisterValueChange(false)
                                }
                            }
                            withLink(
                                LinkAnnotation.Clickable(
                                    tag = "sign in",
                                    linkInteractionListener = signInListener
                                )
                            ) {
                                withStyle(
                                    style = SpanStyle(
                                        color = dualThemeColor(greenF2FDD4, green2A6D08),
                                        textDecoration = TextDecoration.Underline,
                                    )
                                ) {
                                    append("Sign In")
                                }
                            }
                        } else {
                            append("Don't have an account? ")
                            val registerListener = remember(model) {
                                LinkInteractionListener {
                                    // Sends true, which shows the name and confirm fields and
                                    // hides the forgot-password link.
                                    model.onRegisterValueChange(true)
                                }
                            }
                            withLink(
                                LinkAnnotation.Clickable(
                                    tag = "register",
                                    linkInteractionListener = registerListener
                                )
                            ) {
                                withStyle(
                                    style = SpanStyle(
                                        color = dualThemeColor(greenF2FDD4, green2A6D08),
                                        textDecoration = TextDecoration.Underline,
                                    )
                                ) {
                                    append("Sign Up")
                                }
                            }
                        }
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp,
                )

                Spacer(modifier = Modifier.height(42.dp))

                // The label and the action both follow the mode. The click reads state.isRegister
                // from the latest composition, so it runs register() or login() to match the label
                // on screen.
                CustomFilledButton(
                    text = if (state.isRegister) "Sign Up" else "Sign In",
                    onClick = {
                        if (state.isRegister)
                            model.register()
                        else
                            model.login()
                    },
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Keyed on context, so the listener is rebuilt only when the context changes. The
                // page is opened with an ACTION_VIEW intent started from that context.
                val termsListener = remember(context) {
                    LinkInteractionListener {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://peptide-calculator.example/terms/")
                        )
                        context.startActivity(intent)
                    }
                }

                // Built the same way as the terms listener; only the target page differs.
                val privacyPolicyListener = remember(context) {
                    LinkInteractionListener {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://peptide-calculator.example/privacy/")
                        )
                        context.startActivity(intent)
                    }
                }

                // The embedded newline forces a break before the second line of the sentence, and
                // TextAlign.Center centres both lines. The two linked parts use onSurface with an
                // underline, not the green accent used elsewhere.
                Text(
                    text = buildAnnotatedString {
                        append("By tapping Continue, you agree to peptide\nCalculator ")
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "Terms of Use",
                                linkInteractionListener = termsListener
                            )
                        ) {
                            withStyle(
                                style = SpanStyle(
                                    color = MaterialTheme.colorScheme.onSurface,
                                    textDecoration = TextDecoration.Underline
                                )
                            ) {
                                append("Terms of Use")
                            }
                        }
                        append(" & ")
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "Privacy Policy",
                                linkInteractionListener = privacyPolicyListener
                            )
                        ) {
                            withStyle(
                                style = SpanStyle(
                                    color = MaterialTheme.colorScheme.onSurface,
                                    textDecoration = TextDecoration.Underline
                                )
                            ) {
                                append("Privacy Policy")
                            }
                        }
                    },
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        }
    }
}

/**
 * Renders the screen inside AppPreview with the default koinViewModel argument. It takes no
 * parameters.
 */
@Preview
@Composable
private fun AuthScreenPreview() {
    AppPreview {
        AuthScreen()
    }
}
