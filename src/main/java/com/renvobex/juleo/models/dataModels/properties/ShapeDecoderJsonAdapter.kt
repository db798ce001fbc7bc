package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShapeDecoderJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShapeDecoder>() {
  /**
   * The index of each name is its field's position in [names] and in the constructor.
   */
  private val names = arrayOf("top_left_radius", "top_right_radius", "bottom_right_radius",
      "bottom_left_radius", "top_border_width", "right_border_width", "bottom_border_width",
      "left_border_width", "dash_width", "gap_width")

  private val fields = arrayOf("topLeftRadius", "topRightRadius", "bottomRightRadius",
      "bottomLeftRadius", "topBorderWidth", "rightBorderWidth", "bottomBorderWidth",
      "leftBorderWidth", "dashWidth", "gapWidth")

  private val options: JsonReader.Options = JsonReader.Options.of(*names)

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "topLeftRadius")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ShapeDecoder").append(')') }

  override fun fromJson(reader: JsonReader): ShapeDecoder {
    // Every default is 0.0, so a missing key simply keeps its slot at 0.0.
    val values = DoubleArray(names.size)
    reader.beginObject()
    while (reader.hasNext()) {
      val index = reader.selectName(options)
      if (index == -1) {
        // Unknown keys are skipped with their values.
        reader.skipName()
        reader.skipValue()
      } else {
        // An explicit JSON null is rejected rather than replaced by the default.
        values[index] = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(fields[index], names[index], reader)
      }
    }
    reader.endObject()
    return ShapeDecoder(values[0], values[1], values[2], values[3], values[4], values[5],
        values[6], values[7], values[8], values[9])
  }

  override fun toJson(writer: JsonWriter, value_: ShapeDecoder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    val values = with(value_) {
      doubleArrayOf(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
          topBorderWidth, rightBorderWidth, bottomBorderWidth, leftBorderWidth, dashWidth, gapWidth)
    }
    writer.beginObject()
    for (i in names.indices) {
      writer.name(names[i])
      doubleAdapter.toJson(writer, values[i])
    }
    writer.endObject()
  }
}
