package app.ui2

import android.os.LocaleList
import android.text.style.LocaleSpan
import androidx.compose.ui.text.intl.AndroidLocale
import z1.e_2

/**
 * Turns Compose locale lists into platform [LocaleList]s for text styling.
 */
object TextLocaleUtils {
    /**
     * Creates a [LocaleSpan] holding every locale of [localeSet].
     * Each locale must be backed by an [AndroidLocale].
     */
    fun createLocaleSpan(localeSet: androidx.compose.ui.text.intl.LocaleList): Any {
        // The cast throws ClassCastException for any locale not backed by AndroidLocale, and
        // Android's LocaleList constructor rejects repeated locales.
        val locales =
            localeSet.map { (it.platformLocale as AndroidLocale).javaLocale }.toTypedArray()
        return LocaleSpan(LocaleList(*locales.copyOf()))
    }

    /**
     * Sets the text locales of [paint] to the locales of [localeSet].
     * Each locale must be backed by an [AndroidLocale].
     */
    fun applyTextLocales(paint: e_2, localeSet: androidx.compose.ui.text.intl.LocaleList) {
        val locales =
            localeSet.map { (it.platformLocale as AndroidLocale).javaLocale }.toTypedArray()
        // Same conversion as createLocaleSpan; an empty localeSet yields an empty LocaleList.
        paint.textLocales = LocaleList(*locales.copyOf())
    }
}
