/*
 * Reads and writes OtpLayoutModel as a JSON object keyed otp, timer, error_label, loading_label,
 * button and labels, passing each value to an adapter from the Moshi instance. fromJson records in
 * a bit mask which defaulted properties appeared. If all of them did, it calls the primary
 * constructor; otherwise it uses a cached reflective constructor that fills the rest with
 * defaults. labels has no mask bit and must be present and non-null.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.properties.LabelsModel

import java.lang.reflect.Constructor

class OtpLayoutModelJsonAdapter(moshi: Moshi) : JsonAdapter<OtpLayoutModel?>() {

  /**
   * The index of each name here is the branch number selectName returns in fromJson, so any
   * reordering must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("otp", "timer", "error_label",
      "loading_label", "button", "labels")

  private val nullableOtpModelAdapter: JsonAdapter<OtpModel?> =
      moshi.adapter(OtpModel::class.java, emptySet(), "otp")

  private val nullableTimerModelAdapter: JsonAdapter<TimerModel?> =
      moshi.adapter(TimerModel::class.java, emptySet(), "timer")

  private val nullableTextModelAdapter: JsonAdapter<TextModel?> =
      moshi.adapter(TextModel::class.java, emptySet(), "errorLabel")

  private val nullableButtonModelAdapter: JsonAdapter<ButtonModel?> =
      moshi.adapter(ButtonModel::class.java, emptySet(), "resendButton")

  private val labelsModelAdapter: JsonAdapter<LabelsModel> =
      moshi.adapter(LabelsModel::class.java, emptySet(), "labels")

  /**
   * Looked up on the first read that lacks a defaulted key and reused after that; volatile so the
   * stored value is seen across threads.
   */
  @Volatile
  private var constructorRef: Constructor<OtpLayoutModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(OtpLayoutModel)"

  override fun fromJson(reader: JsonReader): OtpLayoutModel {
    var otp: OtpModel? = null
    var timer: TimerModel? = null
    var errorLabel: TextModel? = null
    var loadingLabel: TextModel? = null
    var resendButton: ButtonModel? = null
    var labels: LabelsModel? = null
    // Starts with every bit set; bits 0 to 4 stand for otp, timer, errorLabel, loadingLabel and
    // resendButton. Each bit is cleared when its key is read, even with a null value, and a
    // repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          otp = nullableOtpModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          timer = nullableTimerModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          errorLabel = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          loadingLabel = nullableTextModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          resendButton = nullableButtonModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // labels clears no bit: an explicit null fails here, while an absent key fails after the
          // loop.
          labels = labelsModelAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("labels", "labels", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low five bits can be cleared, so 0xffffffe0 means all five defaulted keys appeared;
    // JSON without timer leaves bit 1 set, giving 0xffffffe2 and the reflective branch below.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OtpLayoutModel(
          otp = otp,
          timer = timer,
          errorLabel = errorLabel,
          loadingLabel = loadingLabel,
          resendButton = resendButton,
          labels = labels ?: throw Util.missingProperty("labels", "labels", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OtpLayoutModel> = this.constructorRef ?:
          OtpLayoutModel::class.java.getDeclaredConstructor(OtpModel::class.java,
          TimerModel::class.java, TextModel::class.java, TextModel::class.java,
          ButtonModel::class.java, LabelsModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Properties whose mask bit is still set get their defaults instead of the null passed here.
      return localConstructor.newInstance(
          otp,
          timer,
          errorLabel,
          loadingLabel,
          resendButton,
          labels ?: throw Util.missingProperty("labels", "labels", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Key names differ from property names here, such as button for resendButton.
   */
  override fun toJson(writer: JsonWriter, value_: OtpLayoutModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("otp")
    nullableOtpModelAdapter.toJson(writer, value_.otp)
    writer.name("timer")
    nullableTimerModelAdapter.toJson(writer, value_.timer)
    writer.name("error_label")
    nullableTextModelAdapter.toJson(writer, value_.errorLabel)
    writer.name("loading_label")
    nullableTextModelAdapter.toJson(writer, value_.loadingLabel)
    writer.name("button")
    nullableButtonModelAdapter.toJson(writer, value_.resendButton)
    writer.name("labels")
    labelsModelAdapter.toJson(writer, value_.labels)
    writer.endObject()
  }
}
