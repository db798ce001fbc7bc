/*
 * Converts BottomSheetScreenModel.Body to and from a JSON object with the keys title, subtitle,
 * text_field and layout, and passes each value to a nested Moshi adapter for its type. Writing
 * always emits all four keys in that order. Reading collects the values into locals and records
 * which keys appeared in a bit mask. It then builds the Body directly, or through a reflected
 * constructor cached in constructorRef when a key was missing.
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

import java.lang.reflect.Constructor

public class BottomSheetScreenModel_BodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<BottomSheetScreenModel.Body>() {
  /**
   * selectName returns the index of a name in this list, so the order here must match the branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "text_field",
      "layout")

  /**
   * Title and subtitle are both TextModel, so they share this one adapter.
   */
  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "title")

  private val nullableTextFieldModelAdapter: JsonAdapter<TextFieldModel?> =
      moshi.adapter(TextFieldModel::class.java, emptySet(), "textField")

  private val nullableLayoutModelAdapter: JsonAdapter<LayoutModel?> =
      moshi.adapter(LayoutModel::class.java, emptySet(), "layout")

  @Volatile
  private var constructorRef: Constructor<BottomSheetScreenModel.Body>? = null


  public override fun toJson(writer: JsonWriter, value_: BottomSheetScreenModel.Body?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    this.nullableTextModelAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    this.nullableTextModelAdapter.toJson(writer, value_.subtitle)
    writer.name("text_field")
    this.nullableTextFieldModelAdapter.toJson(writer, value_.textField)
    writer.name("layout")
    this.nullableLayoutModelAdapter.toJson(writer, value_.layout)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): BottomSheetScreenModel.Body {
    var title: TextModel? = null
    var subtitle: TextModel? = null
    var textField: TextFieldModel? = null
    var layout: LayoutModel? = null
    // Every bit starts set, and bits 0 to 3 are cleared as title, subtitle, text_field and layout
    // are read. A bit is cleared even when the JSON value is null, so an explicit null overrides a
    // default. If a key repeats, it is read again and the last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // title
          title = this.nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // subtitle
          subtitle = this.nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // textField
          textField = this.nullableTextFieldModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // layout
          layout = this.nullableLayoutModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is -1 with bits 0 to 3 cleared, which happens only when all four keys were read.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters were read, invoke the constructor directly.
      return BottomSheetScreenModel.Body(
          title = title,
          subtitle = subtitle,
          textField = textField,
          layout = layout
      )
    } else {
      // A missing key leaves its bit set, and Kotlin's synthetic default-argument constructor then
      // uses that parameter's default. For example, reading only title and layout leaves the mask
      // at 0xfffffff6, so subtitle and textField take their defaults. The lookup is kept in
      // constructorRef after first use.
      val localConstructor: Constructor<BottomSheetScreenModel.Body> =
          this.constructorRef ?: BottomSheetScreenModel.Body::class.java.getDeclaredConstructor(
          TextModel::class.java, TextModel::class.java, TextFieldModel::class.java,
          LayoutModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          title,
          subtitle,
          textField,
          layout,
          mask0,
          null
      )
    }
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("BottomSheetScreenModel.Body").append(')') }
}
