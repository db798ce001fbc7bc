/*
 * Checks whether the active network reports internet capability and, if it does not, writes
 * NO_INTERNET into the shared error state.
 */
package app.screens

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.types.ErrorType

class NetworkConnectivityCheck(
    val context: Context,
    val errorState: MutableState<ErrorType?>
) {
    fun check() {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // A null capabilities object counts as no internet, because only a true result passes the
        // comparison.
        val hasInternet = capabilities?.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET
        ) == true

        // The state is only ever set here, never cleared, when a connection is present.
        if (!hasInternet) {
            errorState.value = ErrorType.NO_INTERNET
        }
    }
}
