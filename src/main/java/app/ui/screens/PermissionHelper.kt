/*
 * Wraps a lazy column for screen layout and maps between Android permission strings and short
 * names such as "camera" or "sms". convertPermissionName is the shared two-way table.
 * getGrantedPermissions turns the package's granted permissions into short names, and
 * getDeniedPermissions turns a short name back into the system permissions that are still denied.
 */
package app.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvobex.juleo.JuleoApplication

/**
 * Passes every argument to LazyColumn by position, so each goes to the slot at the same place,
 * whatever its name here: the list state second, then padding, then centered as reverseLayout.
 */
@Composable
fun PermissionGate(
    modifier: Modifier = Modifier,
    contentColor: LazyListState = rememberLazyListState(),
    framePadding: PaddingValues = PaddingValues(0.dp),
    centered: Boolean = false,
    horizontalAlignment: Arrangement.Vertical = if (!centered) Arrangement.Top else Arrangement.Bottom,
    verticalArrangement: Alignment.Horizontal = Alignment.Start,
    scrollState: FlingBehavior = ScrollableDefaults.flingBehavior(),
    scrollable: Boolean = true,
    sectionContent: LazyListScope.() -> Unit
) {
    LazyColumn(
        modifier,
        contentColor,
        framePadding,
        centered,
        horizontalAlignment,
        verticalArrangement,
        scrollState,
        scrollable,
        sectionContent
    )
}

/**
 * Reads the package through the application singleton rather than a passed Context.
 */
fun getGrantedPermissions(): List<String> {
    val context = JuleoApplication.instance
    val packageManager = context.packageManager
    val packageName = context.packageName
    
    return try {
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        val requestedPermissions = packageInfo.requestedPermissions
        
        // requestedPermissions can be null when the manifest declares none; the safe calls then
        // fall through to an empty list.
        val grantedPermissions = requestedPermissions?.filter { permission ->
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }
        
        val settingsPermissions = grantedPermissions?.mapNotNull { systemPermission ->
            val settingsName = systemPermission.let { convertPermissionName(it) }
            // Granted permissions missing from the table convert to "" and are dropped here.
            if (settingsName.isNotEmpty()) settingsName else null
        } ?: emptyList()
        
        val mutableList = settingsPermissions.toMutableList()
        
        // Below API 33 "notifications" is reported without a permission check
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            // The pre-33 table has no notifications entry, so this is the only way the name
            // appears on those versions.
            mutableList.add("notifications")
        }
        
        mutableList
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        // If the own package name cannot be resolved, the caller gets an empty list instead of an
        // exception.
        emptyList()
    }
}

/**
 * Takes a short name and returns the system permissions for it that are still denied, ready for a
 * runtime request.
 */
fun getDeniedPermissions(context: Context, permissions: String): Array<String> {
    val permissionsToRequest = mutableListOf<String>()

    // This one combined key expands to two permissions; any other value is converted on its own.
    if (permissions == "camera_and_microphone") {
        permissionsToRequest.add(convertPermissionName("camera"))
        permissionsToRequest.add(convertPermissionName("microphone"))
    } else {
        permissionsToRequest.add(convertPermissionName(permissions))
    }

    // Filter permissions not granted
    val deniedPermissions = permissionsToRequest.filter {
        // Unknown short names convert to "" and are skipped, so an unknown name yields an empty
        // array. On API levels below 33, "notifications" is also unknown.
        it.isNotEmpty() && context.checkSelfPermission(it) == PackageManager.PERMISSION_DENIED
    }

    return deniedPermissions.toTypedArray()
}

/**
 * Converts in both directions. CAMERA gives "camera" by key lookup, "camera" gives CAMERA through
 * the value search, and anything else gives "".
 */
fun convertPermissionName(systemPermission: String): String {
    // Only from API 33 does the table include POST_NOTIFICATIONS.
    val permissionMap = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        mapOf(
            Manifest.permission.POST_NOTIFICATIONS to "notifications",
            Manifest.permission.READ_CONTACTS to "contacts",
            Manifest.permission.ACCESS_FINE_LOCATION to "location",
            Manifest.permission.RECORD_AUDIO to "microphone",
            Manifest.permission.CAMERA to "camera",
            Manifest.permission.READ_EXTERNAL_STORAGE to "gallery",
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "write_external_storage",
            Manifest.permission.SEND_SMS to "sms"
        )
    } else {
        mapOf(
            Manifest.permission.READ_CONTACTS to "contacts",
            Manifest.permission.ACCESS_FINE_LOCATION to "location",
            Manifest.permission.RECORD_AUDIO to "microphone",
            Manifest.permission.CAMERA to "camera",
            Manifest.permission.READ_EXTERNAL_STORAGE to "gallery",
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "write_external_storage",
            Manifest.permission.SEND_SMS to "sms"
        )
    }


    return permissionMap[systemPermission] ?: permissionMap.entries.find { it.value == systemPermission }?.key ?: ""
}
