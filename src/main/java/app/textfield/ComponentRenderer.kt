/*
 * Renders icon and text data models as Compose UI by turning their fields into modifiers, text
 * styles and annotated spans. renderText lays out one row in this order: an optional left icon, an
 * optional icon, the text, and an optional right icon. It draws each icon through renderIcon and
 * gives it the same callback. Clicks go out through that callback as a Pair: the icon's
 * clickAction with the icon, or the matching annotation with the text model. Annotation ranges are
 * clamped to the text after any truncation, and only then are spans applied.
 */
package app.textfield

import alignment.toTextAlign
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.renvobex.juleo.models.dataModels.components.AnnotationType
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.IconModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.emKerning
import com.renvobex.juleo.models.dataModels.properties.fontFamily
import com.renvobex.juleo.models.dataModels.properties.phosphorFontFamily
import com.renvobex.juleo.models.dataModels.properties.spSize
import com.renvobex.juleo.models.dataModels.properties.hexToUnicodeChar
import com.renvobex.juleo.models.dataModels.properties.toFontWeight
import app.bottomsheet.EmptyInteractionSource
import app.dimens.scaledWidth
import kotlin.Pair
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no fields, and each composable keeps its own state through remember.
 */
object ComponentRenderer {
    /**
     * Draws the glyph for icon.code and, when secondaryCode is set, a second glyph in the same
     * Box; clickedAction runs only when icon.clickAction is non-null.
     */
    @Composable
    fun renderIcon(
        icon: IconModel,
        clickedAction: (Pair<*, *>) -> Unit = EmptyPairConsumer,
    ) {
        // Read during composition so that the onClick lambda below can use it later.
        val haptic = LocalHapticFeedback.current
        // Remembered so the same source is kept across recompositions when ripple is shown.
        val interactionSource = remember { MutableInteractionSource() }
        // applyPadding comes after the click and decoration modifiers, so the padding it adds lies
        // inside the background, the border and the clickable area.
        val iconModifier = Modifier
            .applyShape(icon.border)
            .applyColor(icon.bgColor)
            .applyBorder(icon.border)
            .then(
                if (icon.clickAction != null)
                    Modifier.clickable(
                        // Without ripple a source is used that shows no press feedback
                        interactionSource = if (!icon.showRipple) EmptyInteractionSource() else interactionSource,
                        indication = if (icon.showRipple) rememberRipple() else null,
                        onClick = {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            clickedAction(Pair(icon.clickAction, icon))
                        }
                    )
                else Modifier
            )
            .applyPadding(icon.padding)

        // Box places children at top-start by default, so the secondary glyph is drawn over the
        // primary one.
        Box(modifier = iconModifier) {
            // The primary glyph takes its size, weight, family and color from icon.font and
            // icon.color.
            Text(
                text = icon.code.hexToUnicodeChar(),
                style = TextStyle(
                    fontSize = icon.font.size.sp,
                    color = icon.color.color,
                    fontWeight = icon.font.weight.toFontWeight(),
                    fontFamily = icon.font.fontFamily,
                ),
            )

            // Copied into a local val so the null check smart-casts it for the call below.
            val secondaryCode = icon.secondaryCode
            if (secondaryCode != null) {
                // phosphorFontFamily is used only when secondaryFont exists; otherwise the family
                // stays null and the Text default applies.
                var secondaryFontFamily: FontFamily? = null
                if (icon.secondaryFont != null)
                    secondaryFontFamily = phosphorFontFamily
                // A missing secondaryColor falls back to Color.Unspecified, and a missing
                // secondaryFont falls back to Normal weight.
                Text(text = secondaryCode.hexToUnicodeChar(),
                    style = TextStyle(
                        fontSize = icon.secondaryFont?.size?.sp ?: 0.sp,
                        color = icon.secondaryColor?.color ?: Color.Unspecified,
                        fontWeight = icon.secondaryFont?.weight?.toFontWeight()
                            ?: FontWeight.Normal,
                        fontFamily = secondaryFontFamily,
                    )
                )
            }
        }
    }

    /**
     * Builds the text once as an AnnotatedString and chooses ClickableText only when at least one
     * URL span exists; passValue also serves as the callback for every icon in the row.
     */
    @Composable
    fun renderText(
        model: TextModel,
        passValue: (Pair<*, *>) -> Unit = EmptyPairReceiver,
    ) {
        val haptic = LocalHapticFeedback.current
        val focusManager = LocalFocusManager.current
        // Base style for the whole text; annotation spans added later override it within their
        // ranges.
        var style = TextStyle(
            color = model.color.color,
            fontSize = model.font.spSize,
            fontWeight = model.font.weight.toFontWeight(),
            fontFamily = model.font.fontFamily,
            letterSpacing = model.font.emKerning,
            baselineShift = model.getBaselineShiftType(),
            textAlign = model.alignment.toTextAlign(),
        )
        // Line height is set only when the model provides one, so the TextStyle default stays
        // otherwise.
        if (model.lineHeight != null)
            style = style.copy(lineHeight = model.getLineHeightSp())

        var showMoreButton by remember { mutableStateOf(false) }
        var onClickText by remember { mutableStateOf(value = "") }

        // Centers the icons vertically against the text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The left icon is followed by a horizontalSpacing1 gap, the right icon is preceded by
            // a horizontalSpacing2 gap, and the middle icon gets no spacer.
            val leftIcon = model.leftIcon
            if (leftIcon != null) {
                renderIcon(leftIcon, passValue)
                Spacer(modifier = Modifier.width(scaledWidth(model.horizontalSpacing1)))
            }
            val icon = model.icon
            if (icon != null)
                renderIcon(icon, passValue)

            // With limit 5, "Hello world" becomes "Hello". A null limit makes takeIf return null,
            // so the full text is used, and a negative limit makes take throw.
            val text = model.text.takeIf { model.maxCharacterLimit != null }
                ?.take(model.maxCharacterLimit!!) ?: model.text
            // A null annotation list produces plain text with no spans.
            val annotationRanges = model.annotations ?: emptyList()

            val annotations = buildAnnotatedString {
                append(text)

                annotationRanges.forEach { annotation ->
                    val start = max(annotation.startIndex, 0)
                    val end = min(annotation.endIndex, text.length)

                    // Empty or inverted ranges are skipped, for example annotations that lie
                    // wholly past the truncated text.
                    if (start < end) {
                        // Each type adds either a URL string annotation or one style span; any
                        // other type adds neither, but still gets the color and font below.
                        when (annotation.getAnnotationType()) {
                            // Stores the URL string, or an empty string if url is null, under the
                            // "URL" tag; hasUrl and onClick look it up by this tag.
                            AnnotationType.URL -> addStringAnnotation(
                                tag = "URL",
                                annotation = annotation.url ?: "",
                                start = start,
                                end = end
                            )

                            AnnotationType.UNDERLINE -> addStyle(
                                SpanStyle(textDecoration = TextDecoration.Underline),
                                start,
                                end
                            )

                            AnnotationType.BOLD -> addStyle(
                                SpanStyle(fontWeight = FontWeight.Bold),
                                start,
                                end
                            )

                            AnnotationType.ITALIC -> addStyle(
                                SpanStyle(fontStyle = FontStyle.Italic),
                                start,
                                end
                            )

                            AnnotationType.STRIKETHROUGH -> addStyle(
                                SpanStyle(textDecoration = TextDecoration.LineThrough),
                                start,
                                end
                            )

                            else -> {}
                        }
                        // Color and font are applied whatever the type is, and they stack on top
                        // of the span added above.
                        annotation.color?.let { color ->
                            addStyle(SpanStyle(color = color.color), start, end)
                        }
                        annotation.font?.let { font ->
                            addStyle(SpanStyle(
                                fontFamily = font.fontFamily,
                                fontSize = font.spSize,
                                fontWeight = font.weight.toFontWeight(),
                                letterSpacing = font.emKerning
                            ), start, end)
                        }
                    }
                }
            }

            // Checks the whole text for any "URL" tag, so a URL annotation with an empty string
            // still counts.
            val hasUrl = annotations.getStringAnnotations("URL", 0, annotations.length)
                .isNotEmpty()
            // Text containing links is rendered clickable
            if (hasUrl) {
                // Unlike the plain Text branch, this branch does not set minLines.
                ClickableText(
                    text = annotations,
                    modifier = Modifier
                        .applyShape(model.border)
                        .applyColor(model.bgColor)
                        .applyBorder(model.border)
                        .applyPadding(model.padding),
                    style = style,
                    overflow = model.getOverflowType(),
                    maxLines = model.maxNumberOfLines ?: Int.MAX_VALUE,
                    onClick = { offset ->
                        showMoreButton = !showMoreButton
                        annotations.getStringAnnotations("URL", offset, offset).firstOrNull()?.let { urlAnnotation ->
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            // Matches by URL string, so when several annotations share a URL, the
                            // first one in list order is passed on.
                            val clicked = annotationRanges.firstOrNull { it.url == urlAnnotation.item }
                            // The callback receives the clicked annotation, or null if none
                            // matched, together with this text model.
                            passValue(Pair(clicked, model))
                        }
                    }
                )
            } else
                Text(
                    text = annotations,
                    modifier = Modifier
                        .applyShape(model.border)
                        .applyColor(model.bgColor)
                        .applyBorder(model.border)
                        .applyPadding(model.padding),
                    style = style,
                    overflow = model.getOverflowType(),
                    maxLines = model.maxNumberOfLines ?: Int.MAX_VALUE,
                    minLines = model.minNumberOfLines ?: 1,
                )

            // Drawn after the text, so it appears at the end of the row.
            val rightIcon = model.rightIcon
            if (rightIcon != null) {
                Spacer(modifier = Modifier.width(scaledWidth(model.horizontalSpacing2)))
                renderIcon(rightIcon, passValue)
            }
        }
    }
}
