/*
 * Converts AuxiliaryScreenModel.Body to and from a JSON object with seven snake_case keys, handing
 * each value to a nested adapter taken from the given Moshi instance. Reading matches names
 * against a prebuilt options table and records in a bit mask which keys appeared. That mask
 * decides between the plain constructor and a defaults constructor found by reflection, which is
 * looked up once and cached. Writing emits all seven keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.screens

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel
import java.lang.reflect.Constructor

class AuxiliaryScreenModel_BodyJsonAdapter(
    moshi: Moshi,
  ) : JsonAdapter<AuxiliaryScreenModel.Body>() {
  /**
   * Key order fixes the indices returned by selectName, so each entry must stay aligned with its
   * branch in fromJson and with mask bits 0x01 through 0x40.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("title", "subtitle", "text_field", "layout", "url",
      "bottom_list_item", "bottom_list_item_2")

  /**
   * Shared by title and subtitle, since both are TextModel values.
   */
  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  private val nullableTextFieldModelAdapter: JsonAdapter<TextFieldModel?> =
      moshi.adapter(TextFieldModel::class.java, emptySet(), "textField")

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
      moshi.adapter(LayoutModel::class.java, emptySet(), "layout")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  /**
   * Shared by both bottom list item keys.
   */
  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
      moshi.adapter(ListItemModel::class.java, emptySet(), "bottomListItem")

  /**
   * Holds the defaults constructor after its first lookup, so getDeclaredConstructor runs only
   * while this is still null.
   */
  @Volatile
  private var constructorRef: Constructor<AuxiliaryScreenModel.Body>? = null

  /**
   * Capacity 47 is the exact length: 21 characters of prefix, 25 of the type name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AuxiliaryScreenModel.Body").append(')')
  }

  override fun fromJson(reader: JsonReader): AuxiliaryScreenModel.Body {
    var title: TextModel? = null
      var textField: TextFieldModel? = null
      var subtitle: TextModel? = null
      var layout: LayoutModel? = null
      var url: String? = null
      var bottomListItem: ListItemModel? = null
      var bottomListItem2: ListItemModel? = null
      // Starts with every bit set, and each key read clears its own bit, so an explicit JSON null
      // still counts as present and replaces the default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  title = nullableTextModelAdapter.fromJson(reader)
                  mask0 = mask0 and 0x01.inv()
              }

              1 -> {
                  subtitle = nullableTextModelAdapter.fromJson(reader)
                  mask0 = mask0 and 0x02.inv()
              }

                2 -> {
                    textField = nullableTextFieldModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    layout = nullableLayoutModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }

              4 -> {
                  url = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x10.inv()
              }

                5 -> {
                    bottomListItem = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    bottomListItem2 = nullableListItemModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

              -1 -> {
                  // Unknown keys are dropped along with their values, so the reader stays
                  // positioned on the next name.
                  reader.skipName()
                  reader.skipValue()
              }
            }
        }
      reader.endObject()
      // Every property was read: use the primary constructor, otherwise let the synthetic one fill in defaults.
      if (mask0 == 0xffffff80.toInt()) {
          return AuxiliaryScreenModel.Body(title, subtitle, textField, layout, url,
              bottomListItem, bottomListItem2)
      }
      // The synthetic constructor takes the seven values, then the mask, then a marker parameter,
      // and each set bit tells it to use that argument's declared default.
      val localConstructor: Constructor<AuxiliaryScreenModel.Body> = this.constructorRef ?:
      (AuxiliaryScreenModel.Body::class.java.getDeclaredConstructor(TextModel::class.java,
              TextModel::class.java, TextFieldModel::class.java, LayoutModel::class.java,
              String::class.java, ListItemModel::class.java, ListItemModel::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          })
      return localConstructor.newInstance(title, subtitle, textField, layout, url, bottomListItem,
      bottomListItem2, mask0, null)
  }

  /**
   * Every key is written even when its value is null, in the same order as the options table.
   */
  override fun toJson(writer: JsonWriter, body: AuxiliaryScreenModel.Body?) {
      if (body == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

      writer.beginObject()
      writer.name("title")
      nullableTextModelAdapter.toJson(writer, body.title)

        writer.name("subtitle")
        nullableTextModelAdapter.toJson(writer, body.subtitle)

        writer.name("text_field")
        nullableTextFieldModelAdapter.toJson(writer, body.textField)

        writer.name("layout")
        nullableLayoutModelAdapter.toJson(writer, body.layout)

        writer.name("url")
        nullableStringAdapter.toJson(writer, body.url)

        writer.name("bottom_list_item")
        nullableListItemModelAdapter.toJson(writer, body.bottomListItem)

        writer.name("bottom_list_item_2")
        nullableListItemModelAdapter.toJson(writer, body.bottomListItem2)

        writer.endObject()
    }
}
