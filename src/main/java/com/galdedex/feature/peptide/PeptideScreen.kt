/*
 * Renders a scrolling peptide list driven by PeptideViewModel's state: a header, a search field,
 * one PeptideItem per entry in state.data, and a trailing spacer. Typing calls updateSearchQuery,
 * and whatever state the view model then emits is collected here and recomposes the list. Tapping
 * an item hands its id to navigateToDetails. When a HazeState is given, the list becomes the haze
 * source that other composables can blur.
 */
package com.galdedex.feature.peptide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galdedex.R
import com.galdedex.component.CustomTextField
import com.galdedex.component.PeptideItem
import com.galdedex.other.AppPreview
import com.galdedex.other.PeptideStatus

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PeptideScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    hazeState: HazeState? = null,
    navigateToDetails: (Long) -> Unit,
    viewModel: PeptideViewModel = koinViewModel()
) {
    // Each new state the view model emits, such as after a query change, triggers recomposition
    // while the screen is composed.
    val state by viewModel.state.collectAsState()
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    hazeState?.let {
                        Modifier
                            .hazeSource(state = hazeState)
                    } ?: Modifier
                ),
            contentPadding = PaddingValues(
                horizontal = 20.dp,
                vertical = 24.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                HeaderPortion()
            }

            item {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // One 8.dp value sets both gaps around the field and the spacing between its
                    // icon and text.
                    val spacingSmall = 8.dp
                    Spacer(modifier = Modifier.height(spacingSmall))
                    CustomTextField(
                        value = state.searchQuery,
                        onTextChanged = { viewModel.updateSearchQuery(it) },
                        modifier = Modifier.fillMaxWidth(),
                        hint = "Search for peptide here...",
                        leadingIcon = R.drawable.search,
                        horizontalArrangement = Arrangement.spacedBy(spacingSmall)
                    )
                    Spacer(modifier = Modifier.height(spacingSmall))
                }
            }

            // Items with a null id still render, but their click does nothing because let skips
            // the null.
            items(state.data) { item ->
                PeptideItem(
                    name = item.name,
                    status = PeptideStatus.IN_STOCK,
                    description = item.description,
                    onItemClicked = {
                        item.id?.let(navigateToDetails)
                    }
                )
            }

            // Trailing space so the last entry clears the outer content padding
            item {
                Box(modifier = Modifier.padding(contentPadding))
            }
        }
    }
}

@Composable
@Preview
private fun PeptideScreenPreview() =
    AppPreview {
        // The preview passes a no-op navigation callback and keeps the default koinViewModel.
        PeptideScreen(
            navigateToDetails = {}
        )
    }
