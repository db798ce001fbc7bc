/*
 * Reads and writes PollingDataModel as an object with two nullable strings and two non-null ints.
 * fromJson clears one of four mask bits for each key it reads. If all four appeared, it calls the
 * constructor directly; otherwise the cached defaulting constructor fills missing fields from the
 * model's defaults. Integer keys reject an explicit null, while string keys accept it.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PollingDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<PollingDataModel>() {
  public override fun fromJson(reader: JsonReader): PollingDataModel {
    var url: String? = null
    var postData: String? = null
    // The 0 starting values are placeholders: they reach the constructor only while their mask bit
    // stays set, which makes it use the declared default instead.
    var pollingInterval: Int? = 0
    var pollingExpiry: Int? = 0

    // Each cleared bit marks a property that was present in the JSON.
    var mask: Int = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }

        1 -> {
          postData = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }

        2 -> {
          // A JSON null here fails rather than falling back to 2000.
          pollingInterval = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("pollingInterval", "polling_interval", reader)
          mask = mask and 4.inv()
        }

        3 -> {
          pollingExpiry = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pollingExpiry",
              "polling_expiry", reader)
          mask = mask and 8.inv()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with bits 0 through 3 cleared, so both ints were assigned and the !! cannot fail.
    if (mask == -16) {
      return PollingDataModel(
          url = url,
          postData = postData,
          pollingInterval = pollingInterval!!,
          pollingExpiry = pollingExpiry!!,
      )
    } else {

      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PollingDataModel> = this.constructorRef ?:
          PollingDataModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // For example, {"url":"a"} gives mask -2, so the constructor uses the defaults null, 2000
      // and 12000 for the other three fields.
      return localConstructor.newInstance(url, postData, pollingInterval, pollingExpiry, mask, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PollingDataModel?) {
     if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)

    writer.name("post_data")
    nullableStringAdapter.toJson(writer, value_.postData)

    writer.name("polling_interval")
    intAdapter.toJson(writer, value_.pollingInterval)

    writer.name("polling_expiry")
    intAdapter.toJson(writer, value_.pollingExpiry)

    writer.endObject()
  }

  /**
   * 38 is 21 + 16 + 1 characters.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PollingDataModel").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("url", "post_data",
      "polling_interval", "polling_expiry")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.javaObjectType,
      emptySet<Annotation>(), "url")

  /**
   * Serves both Int properties, though it was created with the first one's name.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet<Annotation>(),
      "pollingInterval")

  @Volatile
  private var constructorRef: Constructor<PollingDataModel>? = null
}
