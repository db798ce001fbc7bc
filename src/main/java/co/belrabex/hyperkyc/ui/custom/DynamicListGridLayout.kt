/*
 * Builds a grid from nested LinearLayouts: this view stacks horizontal rows, and each row holds
 * equally weighted vertical cells. Callers set the column count, then call addCell with positions
 * counting up from zero. addCell maps each flat position to a row and column, opening a new row
 * once the position passes the existing rows. It returns an empty cell for the caller to fill.
 */
package co.belrabex.hyperkyc.ui.custom

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout

import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.dpToPx
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger

import co.belrabex.hyperkyc.utils.extensions.isRelease

class DynamicListGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is the divisor for mapping positions and the weightSum of new rows; zero makes addCell
     * throw ArithmeticException.
     */
    private var numberOfColumns = 1

    init {
        orientation = VERTICAL
    }

    // Short class name of the calling frame, without anonymous-class suffixes.
    private fun callerTag(): String {
        // Frame zero of a new Throwable is callerTag itself, so the tag comes from this class's
        // frame.
        val element = Throwable().stackTrace.firstOrNull()
        var tag = element?.className?.substringAfterLast('.')
            ?: DynamicListGridLayout::class.java.canonicalName
            ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        return tag
    }

    // Logs to HyperLogger; on debug builds of the SDK's own package also to logcat.
    private fun log(message: String) {
        val level = HyperLogger.Level.DEBUG
        val logger = HyperLogger.getInstance()
        val builder = StringBuilder()
        val tag = callerTag()
        val text = builder.append(tag).append(" - ").append(message).toString()
        logger.log(level, text + " ")
        if (!isRelease()) {
            // If reflection fails, the default fails the prefix check, so nothing goes to logcat.
            val packageName = runCatching {
                (Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication")
                    .invoke(null) as Application).packageName
            }.getOrDefault("")
            if (isDebug() && packageName.startsWith("co.belrabex")) {
                Log.println(Log.DEBUG, callerTag(), "$message ")
            }
        }
    }

    private fun addCellToRow(
        rowLayout: LinearLayout,
        columnIndex: Int,
        actualIndex: Int
    ): LinearLayout {
        log("addCellToRow called with columnIndex: $columnIndex, actualIndex: $actualIndex")
        val cellLayout = LinearLayout(context)
        cellLayout.layoutParams =
            LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                // Weight 1 on zero width gives every cell an equal share; cells after the first
                // get a 4dp left gap.
                leftMargin = if (columnIndex == 0) 0 else dpToPx(context, 4f)
            }
        cellLayout.orientation = VERTICAL
        rowLayout.addView(cellLayout)

        return cellLayout
    }

    private fun createNewRow(actualIndex: Int): LinearLayout {
        log("createNewRow called with actualIndex: $actualIndex")
        val rowLayout = LinearLayout(context)
        rowLayout.layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        rowLayout.orientation = HORIZONTAL
        // Matching weightSum to the column count keeps a short last row's cells at one-column
        // width: with 3 columns, a lone cell takes a third.
        rowLayout.weightSum = numberOfColumns.toFloat()

        addView(rowLayout)

        return addCellToRow(rowLayout, 0, actualIndex)
    }

    fun addCell(position: Int): LinearLayout {
        log("addCell called with position: $position")
        val rowIndex = position / numberOfColumns
        val columnIndex = position % numberOfColumns

        // A new row always starts at column 0, so positions must arrive in order: with 2 columns,
        // 0 and 2 open rows, and 1 and 3 join them.
        return if (rowIndex >= childCount) {
            createNewRow(position)
        } else {
            val rowLayout = getChildAt(rowIndex) as LinearLayout
            addCellToRow(rowLayout, columnIndex, position)
        }
    }

    fun setNumberOfColumns(numberOfColumns: Int) {
        log("setNumberOfColumns called with numberOfColumns: $numberOfColumns")
        // Rows already built keep their old weightSum, so set this before adding cells.
        this.numberOfColumns = numberOfColumns
    }
}
