/*
 * Converts VerificationConfigModel to and from a JSON object keyed app_id, app_key, workflow_id
 * and transaction_id, reading and writing all four through one shared nullable-String adapter.
 * fromJson records in a bitmask which keys appeared. If all four did, it calls the primary
 * constructor; otherwise it calls a Kotlin defaults constructor found by reflection and cached in
 * constructorRef.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationConfigModelJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationConfigModel>() {
  /**
   * Positions here are the indices selectName returns, so app_id is branch 0 and transaction_id is
   * branch 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_id", "app_key", "workflow_id",
      "transaction_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appId")

  @Volatile
  private var constructorRef: Constructor<VerificationConfigModel>? = null

  override fun toJson(writer: JsonWriter, model: VerificationConfigModel?) {
    if (model == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("app_id")
    nullableStringAdapter.toJson(writer, model.appId)

    writer.name("app_key")
    nullableStringAdapter.toJson(writer, model.appKey)

    writer.name("workflow_id")
    nullableStringAdapter.toJson(writer, model.workflowId)

    writer.name("transaction_id")
    nullableStringAdapter.toJson(writer, model.transactionId)

    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): VerificationConfigModel {
    var appId: String? = null
    var appKey: String? = null
    var workflowId: String? = null
    var transactionId: String? = null
    // All bits start set, and each key read clears its own bit. A bit left set tells the defaults
    // constructor to use that parameter's declared default. A JSON null still clears the bit, so
    // null is kept rather than the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          appId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          appKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          workflowId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          transactionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four keys leave 0xfffffff0. With transaction_id missing the mask is 0xfffffff8, so the
    // reflective path supplies the default for transactionId.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters were present.
      @Suppress("UNCHECKED_CAST")
      return VerificationConfigModel(
          appId = appId,
          appKey = appKey,
          workflowId = workflowId,
          transactionId = transactionId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor with the defaults mask.
      val localConstructor = this.constructorRef ?:
          VerificationConfigModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return localConstructor.newInstance(
          appId,
          appKey,
          workflowId,
          transactionId,
          mask0,
          null
      )
    }
  }

  /**
   * 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VerificationConfigModel").append(')') }
}
