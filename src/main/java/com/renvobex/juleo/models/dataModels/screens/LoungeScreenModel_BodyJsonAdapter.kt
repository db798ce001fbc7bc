/*
 * Converts the body object of a LoungeScreenModel between JSON and LoungeScreenModel.Body, which
 * holds a LayoutModel, an HListModel and two ListItemModel values. fromJson matches keys against
 * the Options table, decodes each value with a child adapter from Moshi and records which keys
 * were present in a bitmask; toJson writes all four keys back. Every value may be null, so no key
 * raises an exception for a null value. Missing keys are filled with the class's defaults through
 * a constructor that is looked up by reflection and cached after its first use.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.layouts.HListModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

import java.lang.reflect.Constructor

/**
 * JsonAdapter for [LoungeScreenModel.Body].
 */
class LoungeScreenModel_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoungeScreenModel.Body>() {
  /**
   * A key's index here is the fromJson branch number and the mask bit it clears, so this list must
   * stay in step with those branches.
   */
  private val options: Options = Options.of("layout",
      "h_list",
      "bottom_list_item",
      "bottom_list_item_2")

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?>

  private val nullableHListModelAdapter: JsonAdapter<HListModel?>

  /**
   * Used for both bottom_list_item and bottom_list_item_2, which share the ListItemModel type.
   */
  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?>

  init {
    // `Moshi.adapter()` creates the JsonAdapter, or returns the existing instance.
    this.nullableLayoutModelAdapter = moshi.adapter(LayoutModel::class.java, emptySet(), "layout")
    this.nullableHListModelAdapter = moshi.adapter(HListModel::class.java, emptySet(), "hList")
    this.nullableListItemModelAdapter = moshi.adapter(ListItemModel::class.java, emptySet(),
        "bottomListItem")
  }

  @Volatile
  private var constructorRef: Constructor<LoungeScreenModel.Body>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("LoungeScreenModel.Body").append(')') }

  override fun fromJson(reader: JsonReader): LoungeScreenModel.Body {
    reader.beginObject()

    // Only bits 0 to 3 are used; reading a key clears its bit, and the bit is cleared even when
    // the value is JSON null.
    var mask0 = -1
    var layout: LayoutModel? = null
    var hList: HListModel? = null
    var bottomListItem: ListItemModel? = null
    var bottomListItem2: ListItemModel? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // None of the four branches rejects null, unlike the color, border and padding keys of the
        // screen adapter.
        0 -> {
          // layout
          layout = nullableLayoutModelAdapter.fromJson(reader)

          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // hList
          hList = nullableHListModelAdapter.fromJson(reader)

          mask0 = mask0 and ((1 shl 1).inv())
        }
        2 -> {
          // bottomListItem
          bottomListItem = nullableListItemModelAdapter.fromJson(reader)

          mask0 = mask0 and ((1 shl 2).inv())
        }
        // Decoded with the same adapter as bottom_list_item but stored in its own variable and
        // mask bit.
        3 -> {
          // bottomListItem2
          bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)

          mask0 = mask0 and ((1 shl 3).inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the value of an unmatched key, nested content included, after skipName has
          // consumed the key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF0 is -1 with the low four bits cleared, meaning all four keys were seen. With only
    // layout present, the mask is 0xFFFFFFFE, and the reflective branch gives hList and both list
    // items their defaults.
    if (mask0 == 0xFFFFFFF0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LoungeScreenModel.Body(
          layout = layout,
          hList = hList,
          bottomListItem = bottomListItem,
          bottomListItem2 = bottomListItem2
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LoungeScreenModel.Body> = this.constructorRef ?:
          LoungeScreenModel.Body::class.java.getDeclaredConstructor(LayoutModel::class.java,
          HListModel::class.java, ListItemModel::class.java, ListItemModel::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask marks which arguments the constructor replaces with defaults; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          layout,
          hList,
          bottomListItem,
          bottomListItem2,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Always writes all four keys in options-table order, including null values; a null body is
   * rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: LoungeScreenModel.Body?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableLayoutModelAdapter.toJson(writer, value_.layout)
    writer.name("h_list")
    nullableHListModelAdapter.toJson(writer, value_.hList)
    writer.name("bottom_list_item")
    nullableListItemModelAdapter.toJson(writer, value_.bottomListItem)
    writer.name("bottom_list_item_2")
    nullableListItemModelAdapter.toJson(writer, value_.bottomListItem2)
    writer.endObject()
  }
}
