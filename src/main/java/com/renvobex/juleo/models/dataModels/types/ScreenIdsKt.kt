/*
 * Holds the walkthrough screen id; JvmName fixes the Java class name as ScreenIdsKt.
 */
@file:JvmName("ScreenIdsKt")

package com.renvobex.juleo.models.dataModels.types

const val WALKTHROUGH_SCREEN_ID = "walkthrough_id"
