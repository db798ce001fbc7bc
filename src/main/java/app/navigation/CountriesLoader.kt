/*
 * Reads the bundled countries JSON asset, parses it with Moshi and seeds the bottom sheet view
 * model with the resulting list. The class is a suspending function of a coroutine scope, so
 * invoking it just runs load.
 */
package app.navigation

import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.components.Countries
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

class CountriesLoader(private val viewModel: BottomSheetViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val app = JuleoApplication.instance

        val jsonString: String = try {
            app.assets.open("countries.json").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }

        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(Countries::class.java)
        val allCountries = adapter.fromJson(jsonString)?.countries ?: emptyList()

        viewModel.countries.value = allCountries
        // The filtered list starts equal to the full list, so nothing is filtered out until search
        // text arrives.
        viewModel.filteredCountries.value = viewModel.countries.value
        viewModel.refreshCountryItems()
    }
}
