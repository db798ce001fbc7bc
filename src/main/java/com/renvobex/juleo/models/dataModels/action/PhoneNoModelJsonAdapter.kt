/*
 * Reads and writes PhoneNoModel as an object with one phone_number string. fromJson rejects an
 * explicit null, skips unknown keys and tracks presence in a one-bit mask. When the key is
 * missing, it calls the cached defaulting constructor so the model's empty-string default applies.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhoneNoModelJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneNoModel>() {
  public override fun fromJson(reader: JsonReader): PhoneNoModel {
    var phoneNo: String? = null

    // A cleared bit marks a property that was present in the JSON.
    var mask: Int = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike a missing key, a present null cannot fall back to the default and fails here.
          phoneNo = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("phoneNo", "phone_number", reader)
          mask = mask and 1.inv()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means bit 0 was cleared, so phone_number was read, phoneNo is non-null and the cast
    // holds.
    if (mask == -2) {
      return PhoneNoModel(
          phoneNo = phoneNo as String,
      )
    } else {

      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PhoneNoModel> = this.constructorRef ?:
          PhoneNoModel::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Here phoneNo is null and mask is -1, so the constructor substitutes the empty-string
      // default.
      return localConstructor.newInstance(phoneNo, mask, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PhoneNoModel?) {
     if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("phone_number")
    stringAdapter.toJson(writer, value_.phoneNo)

    writer.endObject()
  }

  /**
   * 34 is 21 + 12 + 1 characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PhoneNoModel").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("phone_number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet<Annotation>(), "phoneNo")

  @Volatile
  private var constructorRef: Constructor<PhoneNoModel>? = null
}
