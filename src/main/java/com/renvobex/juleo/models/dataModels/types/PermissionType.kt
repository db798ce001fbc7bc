/*
 * Maps permission strings to permissions. READ_EXTERNAL_STORAGE shares the string gallery with
 * GALLERY, so getType("gallery") returns GALLERY, the first match.
 */
package com.renvobex.juleo.models.dataModels.types

enum class PermissionType(val type: String) {
    CAMERA("camera"),
    NOTIFICATION("notification"),
    LOCATION("location"),
    MICROPHONE("microphone"),
    GALLERY("gallery"),
    READ_EXTERNAL_STORAGE("gallery"),
    WRITE_EXTERNAL_STORAGE("write_external_storage"),
    CONTACTS("contacts");

    companion object {
        fun getType(type: String?) = entries.firstOrNull { it.type == type }
    }
}
