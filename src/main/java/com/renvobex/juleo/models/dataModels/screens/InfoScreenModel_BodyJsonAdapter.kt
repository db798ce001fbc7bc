/*
 * Converts JSON objects with the keys layout, bottom_list_item and bottom_list_item_2 to and from
 * InfoScreenModel.Body. Reading hands each matched value to a child adapter and clears one mask
 * bit for each key it sees. The mask then decides between a direct constructor call and a
 * reflective call that lets absent keys take Body's declared defaults. Writing emits all three
 * keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoScreenModel_BodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfoScreenModel.Body>() {
  @Volatile
  private var constructorRef: Constructor<InfoScreenModel.Body>? = null

  /**
   * selectName returns an index into this list, so its order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("layout", "bottom_list_item",
      "bottom_list_item_2")

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
      moshi.adapter(LayoutModel::class.java, emptySet(), "layout")

  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
      moshi.adapter(ListItemModel::class.java, emptySet(), "bottomListItem")

  override fun fromJson(reader: JsonReader): InfoScreenModel.Body {
    var layout: LayoutModel? = null
    var bottomListItem: ListItemModel? = null
    var bottomListItem2: ListItemModel? = null
    // All bits start set, and bit n is cleared when key n is read, even if the value is JSON null,
    // so an explicit null overrides a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          layout = nullableLayoutModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          bottomListItem = nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // True only when the three low bits are all cleared, meaning every key was present. Example:
    // with only layout present the mask is 0xfffffffe, so bits 1 and 2 ask the constructor below
    // to default both list items.
    return if (mask0 == 0xfffffff8.toInt()) {
      InfoScreenModel.Body(
          layout = layout,
          bottomListItem = bottomListItem,
          bottomListItem2 = bottomListItem2
      )
    } else {
      val localConstructor: Constructor<InfoScreenModel.Body> = this.constructorRef ?:
          InfoScreenModel.Body::class.java.getDeclaredConstructor(LayoutModel::class.java,
              ListItemModel::class.java, ListItemModel::class.java, Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      localConstructor.newInstance(
          layout,
          bottomListItem,
          bottomListItem2,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: InfoScreenModel.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    nullableLayoutModelAdapter.toJson(writer, value.layout)

    writer.name("bottom_list_item")
    nullableListItemModelAdapter.toJson(writer, value.bottomListItem)

    writer.name("bottom_list_item_2")
    nullableListItemModelAdapter.toJson(writer, value.bottomListItem2)

    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(InfoScreenModel.Body)")
  }
}
