/*
 * Converts S3CredentialsModel to and from a JSON object with snake_case keys: five nullable
 * strings and one required string. fromJson walks the object once, matches each name against
 * options, stores its value and clears that field's bit in mask0. If all six keys were read, it
 * calls the plain constructor. Otherwise it calls a reflected constructor that also receives the
 * mask, and caches that constructor in constructorRef. toJson writes the six keys back in a fixed
 * order.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class S3CredentialsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<S3CredentialsModel>() {
  /**
   * The order of these keys sets the indexes that selectName returns, and the when branches and
   * mask bits in fromJson depend on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_key_id",
      "secret_access_key", "session_token", "region", "bucket_name", "file_name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessKey")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fileName")

  @Volatile
  private var constructorRef: Constructor<S3CredentialsModel>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("S3CredentialsModel").append(')') }

  override fun fromJson(reader: JsonReader): S3CredentialsModel {
    var accessKey: String? = null
    var secretKey: String? = null
    var sessionToken: String? = null
    var region: String? = null
    var bucketName: String? = null
    var fileName: String? = null
    // A set bit marks a parameter that was not read and keeps its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accessKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          secretKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          sessionToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          region = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          bucketName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // A JSON null for file_name throws here, while a missing file_name key leaves fileName
          // null with only its bit still set.
          fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
              "file_name", reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all six keys clears bits 0x1 through 0x20, leaving 0xffffffc0. If only file_name was
    // read, mask0 is 0xffffffdf, so this check fails and the reflective path below runs.
    if (mask0 == 0xffffffc0.toInt()) {
      return S3CredentialsModel(
          accessKey = accessKey,
          secretKey = secretKey,
          sessionToken = sessionToken,
          region = region,
          bucketName = bucketName,
          fileName = fileName as String
      )
    }
    // Some parameters are missing, so the synthetic defaults constructor is used.
    val localConstructor: Constructor<S3CredentialsModel> = this.constructorRef
        ?: S3CredentialsModel::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter. The set bits in mask0 tell the defaults
    // constructor which arguments to replace with their declared defaults.
    return localConstructor.newInstance(accessKey, secretKey, sessionToken, region, bucketName,
        fileName, mask0, null)
  }

  override fun toJson(writer: JsonWriter, `value_`: S3CredentialsModel?) {
    // A null model is rejected here rather than being written as a JSON null.
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_key_id")
    nullableStringAdapter.toJson(writer, `value_`.accessKey)
    writer.name("secret_access_key")
    nullableStringAdapter.toJson(writer, `value_`.secretKey)
    writer.name("session_token")
    nullableStringAdapter.toJson(writer, `value_`.sessionToken)
    writer.name("region")
    nullableStringAdapter.toJson(writer, `value_`.region)
    writer.name("bucket_name")
    nullableStringAdapter.toJson(writer, `value_`.bucketName)
    writer.name("file_name")
    stringAdapter.toJson(writer, `value_`.fileName)
    writer.endObject()
  }
}
