package app.ui2

import android.os.LocaleList
import android.text.style.LocaleSpan
import android.text.TextPaint

/**
 * Turns Compose locale lists into platform [LocaleList]s for text styling.
 */
object TextLocaleUtils {
    /**
     * Creates a [LocaleSpan] holding every locale of [localeSet].
     * Each locale goes over as its language tag.
     */
    fun createLocaleSpan(localeSet: androidx.compose.ui.text.intl.LocaleList): Any {
        // Android's LocaleList constructor rejects repeated locales.
        val locales =
            localeSet.map { java.util.Locale.forLanguageTag(it.toLanguageTag()) }.toTypedArray()
        return LocaleSpan(LocaleList(*locales.copyOf()))
    }

    /**
     * Sets the text locales of [paint] to the locales of [localeSet].
     * Each locale goes over as its language tag.
     */
    fun applyTextLocales(paint: TextPaint, localeSet: androidx.compose.ui.text.intl.LocaleList) {
        val locales =
            localeSet.map { java.util.Locale.forLanguageTag(it.toLanguageTag()) }.toTypedArray()
        // Same conversion as createLocaleSpan; an empty localeSet yields an empty LocaleList.
        paint.textLocales = LocaleList(*locales.copyOf())
    }
}
