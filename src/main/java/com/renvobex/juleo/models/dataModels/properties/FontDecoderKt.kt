/*
 * Maps a FontDecoder's text settings onto Compose typography. Its type string picks one of four
 * bundled font families, its size becomes sp and its kerning becomes em. toFontWeight turns a
 * weight name into a FontWeight, including the duotone and fill names that phosphorFontFamily
 * stores under ExtraBold and Black.
 */
@file:JvmName("FontDecoderKt")

package com.renvobex.juleo.models.dataModels.properties

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.renvobex.juleo.R

/**
 * A Font given no weight counts as FontWeight.Normal, so this family offers only Normal and Light.
 */
val dmSansFamily: FontFamily = FontFamily(
    fonts = listOf(
        Font(
            resId = R.font.dm_sans_regular
        ),

        Font(
            resId = R.font.dm_sans_light,
            weight = FontWeight.Light
        )
    )
)

val frankFontFamily: FontFamily = FontFamily(
    fonts = listOf(
        Font(
            resId = R.font.frank_ruhl_libre_regular
        ),

        Font(
            resId = R.font.frank_ruhl_libre_light,
            weight = FontWeight.Light
        )
    )
)

/**
 * Phosphor styles are registered under weights: asking for ExtraBold loads the duotone file and
 * asking for Black loads the fill file.
 */
val phosphorFontFamily: FontFamily = FontFamily(
    fonts = listOf(
        Font(
            resId = R.font.phosphor_light,
            weight = FontWeight.Light
        ),

        Font(
            resId = R.font.phosphor_regular,
            weight = FontWeight.Normal
        ),

        Font(
            resId = R.font.phosphor_thin,
            weight = FontWeight.Thin
        ),

        Font(
            resId = R.font.phosphor_bold,
            weight = FontWeight.Bold
        ),

        Font(
            resId = R.font.phosphor_fill,
            weight = FontWeight.Black
        ),

        Font(
            resId = R.font.phosphor_duotone,
            weight = FontWeight.ExtraBold
        ),
    )
)

val juleoFontFamily: FontFamily = FontFamily(
    fonts = listOf(
        Font(
            resId = R.font.app_icons
        ),
    )
)

/**
 * Matching ignores case, and any type not listed falls back to DM Sans. The default "DMSans"
 * lowercases to "dmsans" and so lands on the explicit DM Sans branch.
 */
val FontDecoder.fontFamily: FontFamily
    get() = when (type.lowercase()) {
        "phosphor" -> phosphorFontFamily
        "frank", "frank ruhl libre" -> frankFontFamily
        "dm_sans", "dmsans" -> dmSansFamily
        "juleoicons" -> juleoFontFamily
        else -> dmSansFamily
    }

/**
 * Example: a size of 16.0 gives 16.sp and a kerning of 0.05 gives 0.05.em, with no clamping of
 * either value.
 */
val FontDecoder.spSize: TextUnit get() = this.size.sp

val FontDecoder.emKerning: TextUnit get() = this.kerning.em

/**
 * Unknown names give Normal, the same as "regular". "duotone" and "fill" reuse ExtraBold and Black
 * so that they reach the matching phosphor files.
 */
fun String.toFontWeight(): FontWeight {
    return when(this.lowercase()) {
        "thin"->FontWeight.Thin
        "light"->FontWeight.Light
        "regular"->FontWeight.Normal
        "medium"->FontWeight.Medium
        "bold"->FontWeight.Bold
        "extra_bold"->FontWeight.ExtraBold
        "black"->FontWeight.Black
        "duotone"->FontWeight.ExtraBold
        "fill"->FontWeight.Black
        else -> FontWeight.Normal
    }
}
