/*
 * Converts ResponseData to and from a JSON object with five optional keys, each read and written
 * through a Moshi adapter built once for its field type. fromJson accepts the keys in any order
 * and records in a bitmask which ones appeared. It then calls the plain constructor when every key
 * was seen. Otherwise it calls a reflectively found constructor that fills the missing fields with
 * their defaults, caching it in constructorRef across calls.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.action.ClickActionModel

import java.lang.reflect.Constructor

class ResponseDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseData>() {
  /**
   * The index of each name here is the number selectName returns, so this order must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("api_data",
      "auto_complete_response", "tracking_data", "verify_otp_response", "action")

  private val nullableApiDataAdapter: JsonAdapter<ApiData?> = moshi.adapter(ApiData::class.java,
      emptySet(), "apiData")

  private val nullableAutoCompleteResponseAdapter: JsonAdapter<AutoCompleteResponse?> =
      moshi.adapter(AutoCompleteResponse::class.java, emptySet(), "autoCompleteResponse")

  private val nullableListOfNullableTrackingDataModelAdapter:
      JsonAdapter<List<TrackingDataModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrackingDataModel::class.java),
      emptySet(), "trackingData")

  private val nullableVerifyOtpResponseAdapter: JsonAdapter<VerifyOtpResponse?> =
      moshi.adapter(VerifyOtpResponse::class.java, emptySet(), "verifyOtpResponse")

  private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
      moshi.adapter(ClickActionModel::class.java, emptySet(), "action")

  @Volatile
  private var constructorRef: Constructor<ResponseData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ResponseData)"

  override fun toJson(writer: JsonWriter, value_: ResponseData?) {
    // A null value is rejected rather than written as JSON null, and the message points callers to
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five keys are written on every call, null fields included, each through its own adapter.
    writer.beginObject()
    writer.name("api_data")
    nullableApiDataAdapter.toJson(writer, value_.apiData)
    writer.name("auto_complete_response")
    nullableAutoCompleteResponseAdapter.toJson(writer, value_.autoCompleteResponse)
    writer.name("tracking_data")
    nullableListOfNullableTrackingDataModelAdapter.toJson(writer, value_.trackingData)
    writer.name("verify_otp_response")
    nullableVerifyOtpResponseAdapter.toJson(writer, value_.verifyOtpResponse)
    writer.name("action")
    nullableClickActionModelAdapter.toJson(writer, value_.action)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ResponseData {
    var apiData: ApiData? = null
    var autoCompleteResponse: AutoCompleteResponse? = null
    var trackingData: List<TrackingDataModel>? = null
    var verifyOtpResponse: VerifyOtpResponse? = null
    var action: ClickActionModel? = null
    // Starts with all bits set, and bit n is cleared when key n of options is read, so a bit still
    // set marks a parameter left to its default. A key present with JSON null still clears its
    // bit, so null is passed instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice is read twice, and the later value wins.
      when (reader.selectName(options)) {
        0 -> {
          apiData = nullableApiDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          autoCompleteResponse = nullableAutoCompleteResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          trackingData = nullableListOfNullableTrackingDataModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          verifyOtpResponse = nullableVerifyOtpResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          action = nullableClickActionModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all five keys read, only bits 0 to 4 are cleared, giving 0xffffffe0. If action is
    // missing, bit 4 stays set, the mask is 0xfffffff0, and the reflective branch runs.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ResponseData(
          apiData = apiData,
          autoCompleteResponse = autoCompleteResponse,
          trackingData = trackingData,
          verifyOtpResponse = verifyOtpResponse,
          action = action
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ResponseData> = this.constructorRef ?:
          ResponseData::class.java.getDeclaredConstructor(ApiData::class.java,
          AutoCompleteResponse::class.java, List::class.java, VerifyOtpResponse::class.java,
          ClickActionModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults, and the
      // trailing null fills its marker parameter.
      return localConstructor.newInstance(
          apiData,
          autoCompleteResponse,
          trackingData,
          verifyOtpResponse,
          action,
          mask0,
          null
      )
    }
  }
}
