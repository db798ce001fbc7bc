package app.palette

import androidx.compose.ui.graphics.Color

/**
 * The app's colors. The UPPER_CASE constants are packed Compose color values (Color.value: the
 * sRGB ARGB in the high 32 bits), readable from Java; ColorPalette names them for the server's
 * ColorDecoder. In each family 100 is the base, 120 a darker shade and the lower numbers lighter
 * tints (the base mixed with that percent over white). For white and black the number is the
 * opacity.
 */
object ColorLongs {
    const val WINE_120: Long = 0xFF5A1430L shl 32
    const val WINE_100: Long = 0xFF7B1E45L shl 32
    const val WINE_80: Long = 0xFF954B6AL shl 32
    const val WINE_60: Long = 0xFFB0788FL shl 32
    const val WINE_40: Long = 0xFFCAA5B5L shl 32
    const val WINE_30: Long = 0xFFD7BCC7L shl 32
    const val WINE_20: Long = 0xFFE5D2DAL shl 32
    const val WINE_10: Long = 0xFFF2E8ECL shl 32
    const val WINE_5: Long = 0xFFF8F4F6L shl 32
    const val RED_120: Long = 0xFFA51C1CL shl 32
    const val RED_100: Long = 0xFFD32F2FL shl 32
    const val RED_80: Long = 0xFFDC5959L shl 32
    const val RED_60: Long = 0xFFE58282L shl 32
    const val RED_40: Long = 0xFFEDACACL shl 32
    const val RED_30: Long = 0xFFF2C1C1L shl 32
    const val RED_20: Long = 0xFFF6D5D5L shl 32
    const val RED_10: Long = 0xFFFBEAEAL shl 32
    const val GREEN_120: Long = 0xFF1B6E3AL shl 32
    const val GREEN_100: Long = 0xFF2E8B57L shl 32
    const val GREEN_80: Long = 0xFF58A279L shl 32
    const val GREEN_60: Long = 0xFF82B99AL shl 32
    const val GREEN_40: Long = 0xFFABD1BCL shl 32
    const val GREEN_30: Long = 0xFFC0DCCDL shl 32
    const val GREEN_20: Long = 0xFFD5E8DDL shl 32
    const val GREEN_10: Long = 0xFFEAF3EEL shl 32
    const val YELLOW_120: Long = 0xFFC79A00L shl 32
    const val YELLOW_100: Long = 0xFFF2C200L shl 32
    const val YELLOW_80: Long = 0xFFF5CE33L shl 32
    const val YELLOW_60: Long = 0xFFF7DA66L shl 32
    const val YELLOW_40: Long = 0xFFFAE799L shl 32
    const val YELLOW_30: Long = 0xFFFBEDB2L shl 32
    const val YELLOW_20: Long = 0xFFFCF3CCL shl 32
    const val YELLOW_10: Long = 0xFFFEF9E6L shl 32
    const val GRAYS_120: Long = 0xFF1A1A1AL shl 32
    const val GRAYS_100: Long = 0xFF333333L shl 32
    const val GRAYS_80: Long = 0xFF5C5C5CL shl 32
    const val GRAYS_60: Long = 0xFF858585L shl 32
    const val GRAYS_40: Long = 0xFFADADADL shl 32
    const val GRAYS_30: Long = 0xFFC2C2C2L shl 32
    const val GRAYS_20: Long = 0xFFD6D6D6L shl 32
    const val GRAYS_10: Long = 0xFFEBEBEBL shl 32
    const val GRAYS_5: Long = 0xFFF5F5F5L shl 32
    const val GOLD_120: Long = 0xFF9C7A2BL shl 32
    const val GOLD_100: Long = 0xFFC9A24AL shl 32
    const val GOLD_80: Long = 0xFFD4B56EL shl 32
    const val GOLD_60: Long = 0xFFDFC792L shl 32
    const val GOLD_40: Long = 0xFFE9DAB7L shl 32
    const val GOLD_30: Long = 0xFFEFE3C9L shl 32
    const val GOLD_20: Long = 0xFFF4ECDBL shl 32
    const val GOLD_10: Long = 0xFFFAF6EDL shl 32
    const val WHITE_100: Long = 0xFFFFFFFFL shl 32
    const val WHITE_80: Long = 0xCCFFFFFFL shl 32
    const val BLACK_100: Long = 0xFF000000L shl 32
    const val BLACK_80: Long = 0xCC000000L shl 32
    const val BLACK_20: Long = 0x33000000L shl 32
    const val TRANSPARENT_0: Long = 0x00000000L
    const val BEIGE_10: Long = 0xFFF8F3EAL shl 32
    const val SPLASH_10: Long = WINE_10

    /** A packed value as a (boxed) Color, for the Java palette map. */
    @JvmStatic
    fun colorOf(packed: Long): Any = Color(packed.toULong())

    // Theme colors
    val primary: Color = Color(WINE_100.toULong())
    val secondary: Color = Color(WHITE_100.toULong())
    val tertiary: Color = Color(GOLD_100.toULong())
    val background: Color = Color(WHITE_100.toULong())
    val selectorBackground: Color = Color(WINE_10.toULong())
    val wheelBorder: Color = Color(WINE_30.toULong())
    val defaultCursorColor: Color = Color(WINE_100.toULong())
    val defaultTextColor: Color = Color(GRAYS_120.toULong())

    /** The loading scrim laid over content: black at 40%. */
    val Scrim: Color = Color((0x66000000L shl 32).toULong())
}
