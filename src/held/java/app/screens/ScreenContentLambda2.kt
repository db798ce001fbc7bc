/*
 * Wraps one composable call as a two-argument function: switchIndex picks which renderer runs,
 * capturedValue and argument are cast to that renderer's parameter types, and the first invoke
 * argument is the Composer. The same object is reused for many screens and components, and each
 * case fixes what the two stored values mean. Most cases derive their flags from changedFlags the
 * same way. Indexes 8 and 12 handle flags differently, and any index not matched falls through to
 * the text-appearance renderer.
 */
package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.ProvideAndroidCompositionLocals
import app.bottomsheet.Alert
import app.bottomsheet.HList
import app.bottomsheet.LabelText
import app.bottomsheet.PickerField
import app.bottomsheet.renderButton
import app.inline.render
import app.items.ComposableHolder
import app.layout.LayoutHost
import app.text.RichText
import app.text.TextAppearance
import app.theme.DrawScopeRenderer
import app.ui.ChatBubble
import app.ui.ConditionalMapNode
import app.ui.MediaPicker
import app.ui.Timer
import app.ui.renderCountryPickerButton
import app.ui.renderDropdownMenu
import app.ui.renderHeader
import app.ui.screens.ClickActionScreen
import app.ui.screens.SnackBar
import app.ui.screens.renderList
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.AlertsModel
import com.renvobex.juleo.models.dataModels.components.AudioRecorderModel
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.ChatBubbleModel
import com.renvobex.juleo.models.dataModels.components.CountryPickerButtonModel
import com.renvobex.juleo.models.dataModels.components.DropdownMenuModel
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.MediaPickerModel
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.components.TimerModel
import com.renvobex.juleo.models.dataModels.layouts.HListModel
import com.renvobex.juleo.models.dataModels.properties.AnimationDirection
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel
import com.renvobex.juleo.models.dataModels.snippets.SnackBarModel

import kotlin.jvm.internal.Lambda

/**
 * All four values are fixed at construction. capturedValue and argument are untyped, so a mismatch
 * with switchIndex shows up only on invoke, as a ClassCastException from the casts below.
 */
class ScreenContentLambda2(
    val capturedValue: Any?,
    val argument: Any?,
    val changedFlags: Int,
    val switchIndex: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Any?> {

    // For this variant changedFlags holds the item index passed on to the holder
    constructor(changedFlags: Int, argument: Any?, capturedValue: ComposableHolder) : this(
        capturedValue,
        argument,
        changedFlags,
        12
    )

    /**
     * p1 must be the Composer. p2 is read only by case 12 and is otherwise ignored.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Bit 0 is set on changedFlags before updateChangedFlags runs, so for changedFlags 4 the
        // input becomes 5. Cases 8 and 12 do not use this value.
        val changed = updateChangedFlags(changedFlags or 1)
        when (switchIndex) {
            0 -> RapidFireAudioScreen(
                capturedValue as RapidFireAudioScreenModel,
                argument as Function2<Composer, Int, Unit>,
                composer,
                changed,
            )
            1 -> AudioRecorder(
                capturedValue as AudioRecorderModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            // Here argument carries an AnimationDirection rather than a callback.
            2 -> ImageContent(
                capturedValue as ImageModel,
                argument as AnimationDirection,
                composer,
                changed,
            )
            3 -> WebPage(
                capturedValue as String,
                argument as Function0<Unit>,
                composer,
                changed,
            )
            // copyOf hands the provider a fresh array with the same ProvidedValue entries, so the
            // captured array itself is not passed on.
            4 -> {
                val values = capturedValue as Array<ProvidedValue<*>>
                CompositionLocalProvider(
                    values.copyOf(),
                    argument as Function2<Composer, Int, Unit>,
                    composer,
                    changed,
                )
            }
            // This is the single-value form of the provider, used when only one ProvidedValue is
            // captured.
            5 -> CompositionLocalProvider(
                capturedValue as ProvidedValue<*>,
                argument as Function2<Composer, Int, Unit>,
                composer,
                changed,
            )
            6 -> SnackBar(
                capturedValue as SnackBarModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            // Both values are collections here: capturedValue as a List and argument as any
            // Collection.
            7 -> renderList(
                capturedValue as List<*>,
                argument as Collection<*>,
                composer,
                changed,
            )
            // Here updateChangedFlags runs on the raw changedFlags and bit 0 is set afterwards,
            // the reverse of the shared changed value. argument is passed through without a cast.
            8 -> (capturedValue as ComposableLambda).invoke(argument, composer, updateChangedFlags(changedFlags) or 1)
            // Both operands are no-argument functions and are passed on as they are, not invoked
            // here.
            9 -> ConditionalMapNode(
                capturedValue as Function0<*>,
                argument as Function0<*>,
                composer,
                changed,
            )
            // The Modifier comes from capturedValue and the one-argument callback comes from
            // argument.
            10 -> LayoutHost.render(
                capturedValue as Modifier,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            11 -> ProvideAndroidCompositionLocals(
                capturedValue as AndroidComposeView,
                argument as Function2<Composer, Int, Unit>,
                composer,
                changed,
            )
            // This case skips only when p2 masked with 0xb equals 2 and the composer allows
            // skipping. For example, p2 = 2 gives 2 and may skip, while p2 = 3 gives 3 and always
            // renders. On render, changedFlags is forwarded as the holder's index, with the
            // literal 64 as its flags.
            12 -> if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                (capturedValue as ComposableHolder).render(changedFlags, argument, composer, 64)
            }
            13 -> ClickActionScreen.handleClickAction(
                capturedValue as ClickActionModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            14 -> render(
                capturedValue as RichText,
                argument as List<*>,
                composer,
                changed,
            )
            15 -> Alert(
                capturedValue as AlertsModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            16 -> renderButton(
                capturedValue as ButtonModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            17 -> ChatBubble(
                capturedValue as ChatBubbleModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            18 -> renderCountryPickerButton(
                capturedValue as CountryPickerButtonModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            19 -> renderDropdownMenu(
                capturedValue as DropdownMenuModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            20 -> HList(
                capturedValue as HListModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            21 -> renderHeader(
                capturedValue as HeaderModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            22 -> MediaPicker(
                capturedValue as MediaPickerModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            23 -> PickerField(
                capturedValue as PickerModel,
                argument as Function1<Any?, Unit>,
                composer,
                changed,
            )
            // This is the only case where argument is a plain String.
            24 -> LabelText(
                capturedValue as TextModel,
                argument as String,
                composer,
                changed,
            )
            // Index 25 is the last explicit case. Every other value, negatives included, reaches
            // the else branch below.
            25 -> Timer(
                capturedValue as TimerModel,
                argument as Function0<Unit>,
                composer,
                changed,
            )
            else -> DrawScopeRenderer.render(
                capturedValue as TextAppearance,
                argument as Function2<Composer, Int, Unit>,
                composer,
                changed,
            )
        }
        // Every case that completes returns Unit, matching the Lambda<Unit> declaration.
        return Unit
    }
}
