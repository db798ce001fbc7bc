/*
 * Converts MediaPickerScreenModel.Body to and from a JSON object with the keys layout,
 * bottom_list_item and bottom_list_item_2, all of them nullable. fromJson clears one bit of mask0
 * for each key it sees. Once the object closes, it calls the plain constructor if all three keys
 * were present, or otherwise a cached, reflectively found constructor that applies the class's
 * defaults for the missing ones. toJson always writes the three keys in options order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import java.lang.reflect.Constructor

class MediaPickerScreenModel_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MediaPickerScreenModel.Body>() {
  /**
   * Index order matches the fromJson branches and the bits 1, 2 and 4 that they clear.
   */
  private val options: Options = Options.of("layout", "bottom_list_item",
      "bottom_list_item_2")

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
      moshi.adapter<LayoutModel?>(LayoutModel::class.java, emptySet(), "layout")

  /**
   * Used for both bottom_list_item and bottom_list_item_2, which share the ListItemModel type.
   */
  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
      moshi.adapter<ListItemModel?>(ListItemModel::class.java, emptySet(), "bottomListItem")

  /**
   * The capacity 49 equals the string's length: 21 + 27 + 1 characters.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter("). append("MediaPickerScreenModel.Body").append(')') }

  /**
   * Filled by the first fromJson call that needs defaults, so the reflective lookup runs at most
   * once per thread-visible write.
   */
  @Volatile
  private var constructorRef: Constructor<MediaPickerScreenModel.Body>? = null

  override fun fromJson(reader: JsonReader): MediaPickerScreenModel.Body {
    var layout: LayoutModel? = null
    var bottomListItem: ListItemModel? = null
    var bottomListItem2: ListItemModel? = null
    // Each of the low three bits stays set until its key is read; a repeated key overwrites the
    // earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
            // An explicit JSON null is accepted and still clears the bit, so null is stored
            // instead of the default.
            layout = this.nullableLayoutModelAdapter.fromJson(reader)
            mask0 = mask0 and (1.inv())
        }
        1 -> {
            bottomListItem = this.nullableListItemModelAdapter.fromJson(reader)
            mask0 = mask0 and (2.inv())
        }
        2 -> {
            bottomListItem2 = this.nullableListItemModelAdapter.fromJson(reader)
            mask0 = mask0 and (4.inv())
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 has its low three bits clear, so this holds only when all three keys were read.
    // With only layout present, mask0 is 0xFFFFFFFE and the defaults path runs.
    if (mask0 == 0xfffffff8.toInt()) {
      return MediaPickerScreenModel.Body(layout, bottomListItem, bottomListItem2)
    } else {
      // The trailing Int carries mask0 so that the constructor defaults each parameter whose bit
      // is still set; the marker argument is passed as null.
      val localConstructor: Constructor<MediaPickerScreenModel.Body>? =
          this.constructorRef ?: MediaPickerScreenModel.Body::class.java.getDeclaredConstructor(
          LayoutModel::class.java, ListItemModel::class.java, ListItemModel::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      return localConstructor!!.newInstance(layout, bottomListItem, bottomListItem2, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MediaPickerScreenModel.Body?) {
    // Null bodies are rejected, so wrap this adapter with nullSafe() to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("layout")
    this.nullableLayoutModelAdapter.toJson(writer, value_.layout)
    writer.name("bottom_list_item")
    this.nullableListItemModelAdapter.toJson(writer, value_.bottomListItem)
    writer.name("bottom_list_item_2")
    this.nullableListItemModelAdapter.toJson(writer, value_.bottomListItem2)
    writer.endObject()
  }
}
