/*
 * Shows a map centred on the model's marker coordinates, with an optional night style, and wires
 * location permission into it. A permission launcher records whether any permission was granted
 * and then fetches the last known location into shared state. Two effects hand that state, the
 * location client and the camera to the fit-bounds and current-location actions. The map appears
 * only when both marker coordinates exist. Small equality and argument-check helpers sit
 * alongside.
 */
@file:JvmName("MapComposableKt")

package app.ui.screens

import android.annotation.SuppressLint
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.renvobex.juleo.models.dataModels.action.MapModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import app.ui.actions.MapFitBoundsAction
import app.ui.actions.ShowCurrentLocationAction
import kotlinx.coroutines.CoroutineScope

private const val DEFAULT_MAP_ZOOM = 15f

@Composable
fun MapView(model: MapModel) {

    val ctx = LocalContext.current

    val lat = model.markerLat
    val lng = model.markerLong
    var center: LatLng? = null
    // If either coordinate is missing, no centre is set, so no camera, marker or map is created.
    if (lat != null && lng != null) {
        center = LatLng(lat.toDouble(), lng.toDouble())
    }

    val autoCenterCamera = center?.let {
        rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(it, DEFAULT_MAP_ZOOM)
        }
    }

    val isPermissionEnabled = remember { mutableStateOf(false) }
    val currLocation = remember { mutableStateOf<LatLng?>(null) }

    val fusedClient = remember {
        LocationServices.getFusedLocationProviderClient(ctx)
    }

    // The grant counts as enabled when any requested permission is granted, not only when all of
    // them are.
    val permLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.any { it }) {
            isPermissionEnabled.value = true
            requestMap(fusedClient) { l ->
                currLocation.value = l
            }
        }
    }


    // Re-runs whenever the permission flag or the fetched location changes, so the action sees
    // each new value.
    LaunchedEffect(isPermissionEnabled.value, currLocation.value) {
        MapFitBoundsAction(model, fusedClient, isPermissionEnabled, currLocation, center, autoCenterCamera)(this)
    }

    // Keyed on Unit, so it runs once when the map enters composition.
    LaunchedEffect(Unit) {
        (ShowCurrentLocationAction(ctx, model, fusedClient, permLauncher, isPermissionEnabled, currLocation, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // Loaded once and kept across recompositions; the asset is opened only when useDarkTheme is
    // set.
    val mapStyle = remember {
        if (model.useDarkTheme) {
            ctx.assets.open("map_night.json").bufferedReader().use {
                MapStyleOptions(it.readText())
            }
        } else null
    }

    // Rebuilt only when the permission flag changes; the location layer needs both the permission
    // and showCurrLocation.
    val props = remember(isPermissionEnabled.value) {
        MapProperties(
            isMyLocationEnabled = isPermissionEnabled.value && model.showCurrLocation,
            mapStyleOptions = mapStyle,
        )
    }

    val modt = Modifier
        .applyShape(model.border)
        .applyBorder(model.border)
        .applyPadding(model.padding)

    Box(modifier = modt) {
        if (autoCenterCamera != null) {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = autoCenterCamera,
                properties = props,
                uiSettings = MapUiSettings(
                    myLocationButtonEnabled = isPermissionEnabled.value,
                )
            ) {
                center?.let {
                    Marker(
                        state = rememberMarkerState(position = it),
                    )
                }
            }
        }
    }
}

@SuppressLint("MissingPermission")
fun requestMap(
    fused: FusedLocationProviderClient,
    onLoc: (LatLng) -> Unit
) {
    // lastLocation can complete with null when no fix is cached, and then onLoc is not called. In
    // this file it is called only after the launcher reports a grant.
    fused.lastLocation.addOnSuccessListener { l ->
        if (l != null) {
            onLoc(LatLng(l.latitude, l.longitude))
        }
    }
}

fun objectsEqual(first: Any?, second: Any?): Boolean {
    // Two nulls are equal through the reference check; otherwise equals decides, so
    // objectsEqual(null, 1) is false.
    return first === second || first != null && first == second
}

fun requireArgumentNotNull(value: Any?, message: String?) {
    // A null message gives an IllegalArgumentException with no message.
    if (value == null) {
        throw IllegalArgumentException(message)
    }
}
