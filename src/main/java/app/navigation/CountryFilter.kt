package app.navigation

import com.renvobex.juleo.models.dataModels.components.Country

// Returns true for countries that do not match: "India" when matchIndia is set, otherwise the search text.
fun countryFilter(viewModel: BottomSheetViewModel, matchIndia: Boolean): (Country) -> Boolean = { country ->
    !(if (matchIndia) country.title == "India" else country.title.contains(
        viewModel.lastText,
        ignoreCase = true
    ))
}
