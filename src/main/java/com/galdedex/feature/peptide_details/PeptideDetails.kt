/*
 * Renders one peptide from PeptideDetailsViewModel's state as a scrolling page: back arrow, name,
 * description, then labelled fact cards built with the help screens' HeadedText. The file also
 * holds a Context extension that opens a web page in a new task.
 */
package com.galdedex.feature.peptide_details

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdedex.component.BackButton
import com.galdedex.feature.faq.HeadedText
import com.galdedex.other.getDualThemeColor
import com.galdedex.other.theme.gray2C373F
import com.galdedex.other.theme.greenBAC1B8
import org.koin.compose.viewmodel.koinViewModel

/** The peptide the view model loaded: its name, description and facts, with a back action. */
@Composable
fun PeptideDetails(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    viewModel: PeptideDetailsViewModel = koinViewModel(),
) {
    // collectAsState recomposes the page each time the view model emits, so the content fills in
    // once data arrives.
    val state by viewModel.state.collectAsState()
    val peptide = state.data
    // While state.data is null, facts is empty and the name and description are empty strings, so
    // only the back arrow shows. Once data arrives, all eight labels appear in this order, even
    // when a value is an empty string.
    val facts = peptide?.run {
        listOf(
            "Benefits" to benefit, "Dosage" to dosage, "How it is used" to usage, "Mechanism" to mechanism,
            "Half-life" to halfLife, "Cycle" to cycle, "Rest period" to restPeriod, "Side effects" to sideEffect,
        )
    }.orEmpty()
    // Padding is applied twice: the parent's contentPadding around the list, and a further 20 dp
    // inside it.
    LazyColumn(
        modifier = modifier.fillMaxSize().padding(contentPadding),
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { BackButton(onClick = onBackClick) }
        item { Text(peptide?.name.orEmpty(), fontSize = 24.sp, fontWeight = FontWeight.W700, lineHeight = 28.sp) }
        item { Text(peptide?.description.orEmpty(), fontSize = 14.sp, lineHeight = 21.sp, color = getDualThemeColor(greenBAC1B8, gray2C373F)) }
        items(facts) { (label, text) -> HeadedText(label, text) }
    }
}

/** Opens the shop that sells the peptides in the browser. */
fun Context.openCartSite() {
    // FLAG_ACTIVITY_NEW_TASK lets this extension start the browser from a context that is not an
    // activity.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/peptides/")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
