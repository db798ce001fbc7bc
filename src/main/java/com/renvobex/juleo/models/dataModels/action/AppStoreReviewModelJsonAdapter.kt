/*
 * Converts AppStoreReviewModel to and from JSON with Moshi, and hands each property to a field
 * adapter taken from the Moshi instance at construction. When reading, it matches keys against a
 * fixed option list and records the keys it saw in a bit mask. It then builds the model directly,
 * or through Kotlin's defaults constructor so that missing properties get their declared defaults.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppStoreReviewModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppStoreReviewModel>() {
    /**
     * selectName returns the index of the matched key in this list, so the order here must match
     * the when branches 0 to 4 in fromJson.
     */
    private val options: Options = Options.of("positive_action",
            "negative_action", "current_time", "interval", "force_to_app_store")

    private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
            moshi.adapter(ClickActionModel::class.java, emptySet(), "positiveAction")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "currentTime")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "interval")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "forceToAppStore")

    /**
     * Set the first time the defaults path runs and reused after that; Volatile makes a stored
     * constructor visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AppStoreReviewModel>? = null

    /**
     * 41 is the exact length of GeneratedJsonAdapter(AppStoreReviewModel), which is 21 + 19 + 1
     * characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AppStoreReviewModel").append(')') }

  override fun fromJson(reader: JsonReader): AppStoreReviewModel {
    // Starts with every bit set, and each key read clears its own bit, so a bit that is still set
    // marks a parameter left to its default.
    var mask0 = -1
    var positiveAction: ClickActionModel? = null
    var negativeAction: ClickActionModel? = null
    var currentTime: Long? = null
    var interval: Int? = null
    // Starts as false rather than null because the defaults constructor takes a primitive boolean;
    // when the key is missing, the constructor ignores this value.
    var forceToAppStore: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          positiveAction = nullableClickActionModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          negativeAction = nullableClickActionModelAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          currentTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          interval = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          forceToAppStore = booleanAdapter.fromJson(reader)
          // A JSON null is rejected with an error that names both the property and the key,
          // because the property is non-null.
          if (forceToAppStore == null) {
            throw Util.unexpectedNull("forceToAppStore", "force_to_app_store", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only interval appears, mask0 is 0xfffffff7 rather than 0xffffffe0, so the
    // reflective path fills the other four parameters with their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppStoreReviewModel(
          positiveAction = positiveAction,
          negativeAction = negativeAction,
          currentTime = currentTime,
          interval = interval,
          forceToAppStore = forceToAppStore!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor for Kotlin defaulted types
      val localConstructor: Constructor<AppStoreReviewModel> = this.constructorRef ?:
          AppStoreReviewModel::class.java.getDeclaredConstructor(ClickActionModel::class.java,
          ClickActionModel::class.java, Long::class.javaObjectType, Int::class.javaObjectType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(positiveAction, negativeAction, currentTime, interval,
          forceToAppStore, mask0, null)
    }
  }

  /**
   * Writes all five keys in a fixed order; null values go to their adapters as they are, and the
   * writer's null setting decides whether those keys appear.
   */
  override fun toJson(writer: JsonWriter, value_: AppStoreReviewModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("positive_action")
    nullableClickActionModelAdapter.toJson(writer, value_.positiveAction)
    writer.name("negative_action")
    nullableClickActionModelAdapter.toJson(writer, value_.negativeAction)
    writer.name("current_time")
    nullableLongAdapter.toJson(writer, value_.currentTime)
    writer.name("interval")
    nullableIntAdapter.toJson(writer, value_.interval)
    writer.name("force_to_app_store")
    booleanAdapter.toJson(writer, value_.forceToAppStore)
    writer.endObject()
  }
}
