/*
 * Groups the camera and audio-recording runtime permissions into one array.
 */
package com.renvobex.juleo.models.dataModels.components

import android.Manifest

val CAMERAX_PERMISSIONS = arrayOf(
  Manifest.permission.CAMERA,
  Manifest.permission.RECORD_AUDIO,
)
