/*
 * Acts as one composable callback: when Compose calls it with a Composer and a flags integer, it
 * picks a renderer by switchCase and casts content to the type that renderer takes. Most cases
 * hand the renderer a recomputed flags value n. Cases 8, 10 and 11 instead read `$changed` as an
 * item index into a lazy slot table, and they may skip the whole group. Any switchCase outside 0
 * to 17 falls through to the progress bar renderer. In every case, content must match the case, or
 * the cast throws ClassCastException.
 */
package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.renvobex.juleo.models.dataModels.action.MapModel
import com.renvobex.juleo.models.dataModels.components.CoupleImageModel
import com.renvobex.juleo.models.dataModels.components.ImageListModel
import com.renvobex.juleo.models.dataModels.components.ImageModel
import com.renvobex.juleo.models.dataModels.components.PagerModel
import com.renvobex.juleo.models.dataModels.components.ProgressBarModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

internal class ComponentRendererLambda(
    private val `$changed`: Int,
    private val switchCase: Int,
    private val content: Any
) :
    Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, p2: Int) {
        // Sets bit 0 of the stored flags before updateChangedFlags adjusts them. n is computed
        // even for the lazy-item cases, which never use it.
        val n = updateChangedFlags(`$changed` or 1)
        when (switchCase) {
            0 -> CallbackComponent.render(content as Function1<Any?, Unit>, composer, n)
            1 -> MapView(content as MapModel, composer, n)
            2 -> (content as PopupContent).Content(composer, n)
            3 -> (content as ScreenComponent).Content(composer, n)
            4 -> SelectionComponent(content as ListItemModel, composer, n)
            5 -> SelectionGroup.render(content as SelectionState, composer, n)
            6 -> (content as AuxiliaryScope).Content(composer, n)
            7 -> (content as PopupPositioner).Content(composer, n)

            8 -> {
                // index = `$changed` here; skip when nothing changed
                if ((p2 and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val holder = content as LazyItemsHolder
                    // intervalAt finds the slot interval that holds the global index. Subtracting
                    // interval.start gives the position inside that interval: a start of 5 and a
                    // `$changed` of 7 give local item 2.
                    val interval = holder.state.slots.intervalAt(`$changed`)
                    val content = (interval.entry as LazyListItem).content
                    // holder.items is passed as the first argument, and the flags passed on are 0.
                    content.invoke(holder.items, `$changed` - interval.start, composer, 0)
                }
            }

            9 -> ErrorStateComponent(
                content as Function3<Any?, Any?, Any?, Unit>,
                composer,
                n
            )

            10 -> {
                // Uses the same skip test as case 8: when p2 masked with 11 equals 2 and the
                // composer is skipping, nothing is emitted for this group.
                if ((p2 and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val holder = content as LazyHolder
                    val interval = holder.state.slots.intervalAt(`$changed`)
                    val content = interval.entry as SlotContent
                    // Unlike case 8, the first argument is the shared SlotScope.instance, and the
                    // flags passed are 6 rather than 0.
                    content.content.invoke(
                        SlotScope.instance,
                        `$changed` - interval.start,
                        composer,
                        6
                    )
                }
            }

            11 -> {
                if ((p2 and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val holder = content as SlotHolder
                    // Here slots is called as a function rather than read as a property. The index
                    // arithmetic is the same as in case 8, and the flags passed are 0.
                    val interval = holder.state.slots().intervalAt(`$changed`)
                    val content = interval.entry as SlotContent2
                    content.content.invoke(
                        SlotScope2.instance,
                        `$changed` - interval.start,
                        composer,
                        0
                    )
                }
            }

            12 -> TextComponent.renderText(content as TextModel, composer, n)
            13 -> CoupleImageRenderer.renderCoupleImage(content as CoupleImageModel, composer, n)
            14 -> SizeModifier.renderImageList(content as ImageListModel, composer, n)
            15 -> PagerComposables.renderPager(content as PagerModel, composer, n)
            16 -> (content as IconComponent).Content(composer, n)
            17 -> ImageComponent.renderImage(content as ImageModel, composer, n)
            else -> ProgressBarComponent.renderProgressBar(content as ProgressBarModel, composer, n)
        }
    }
}
