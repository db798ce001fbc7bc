/*
 * Reads and writes PermissionModel as a JSON object with six snake_case keys, all nullable.
 * fromJson matches each key through options, decodes it with one of two shared delegate adapters,
 * and clears one mask bit per key seen. The mask then picks either the plain constructor or a
 * cached, reflectively found defaulting constructor. toJson writes all six keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermissionModelJsonAdapter(moshi: Moshi) : JsonAdapter<PermissionModel>() {
  public override fun fromJson(reader: JsonReader): PermissionModel {
    var permissionType: String? = null
    var positiveAction: ClickActionModel? = null
    var negativeAction: ClickActionModel? = null
    var clickAction: ClickActionModel? = null
    var url: String? = null
    var postData: String? = null

    // Each cleared bit marks a property that was present in the JSON.
    var mask: Int = -1
    reader.beginObject()

    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for an unknown key, so the branch
      // numbers must follow the order of the options list.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is accepted and still clears the bit, so it overrides any
          // declared default.
          permissionType = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }

        1 -> {
          positiveAction = nullableClickActionModelAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }

        2 -> {
          negativeAction = nullableClickActionModelAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }

        3 -> {
          clickAction = nullableClickActionModelAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }

        4 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }

        5 -> {
          postData = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }

        -1 -> {
          // Unknown keys are skipped together with their values rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the low six bits cleared, so every key appeared and no defaults are needed.
    if (mask == -64) {
      return PermissionModel(
          permissionType = permissionType,
          positiveAction = positiveAction,
          negativeAction = negativeAction,
          clickAction = clickAction,
          url = url,
          postData = postData,
      )
    } else {

      // Otherwise missing keys leave their bits set. For example, only permission_type and url
      // give mask -18, and the Kotlin defaulting constructor, given that mask and a null marker,
      // fills the rest. The constructor is looked up once and kept in constructorRef.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PermissionModel> = this.constructorRef ?:
          PermissionModel::class.java.getDeclaredConstructor(String::class.java,
              ClickActionModel::class.java, ClickActionModel::class.java,
              ClickActionModel::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(permissionType,
          positiveAction,
          negativeAction,
          clickAction,
          url,
          postData,
          mask,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PermissionModel?) {
     if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("permission_type")
    nullableStringAdapter.toJson(writer, value_.permissionType)

    writer.name("positive_action")
    nullableClickActionModelAdapter.toJson(writer, value_.positiveAction)

    writer.name("negative_action")
    nullableClickActionModelAdapter.toJson(writer, value_.negativeAction)

    writer.name("click_action")
    nullableClickActionModelAdapter.toJson(writer, value_.clickAction)

    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)

    writer.name("post_data")
    nullableStringAdapter.toJson(writer, value_.postData)

    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the result: 21 characters of prefix, 15 for the name and
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PermissionModel").append(')') }

  private val options: JsonReader.Options =
      JsonReader.Options.of("permission_type", "positive_action", "negative_action", "click_action",
      "url", "post_data")

  /**
   * Serves all three String properties, though it was created with the first one's name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.javaObjectType,
      emptySet<Annotation>(), "permissionType")

  private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
      moshi.adapter<ClickActionModel?>(ClickActionModel::class.java, emptySet<Annotation>(),
      "positiveAction")

  /**
   * Volatile so that a constructor resolved on one thread is visible to others. Concurrent first
   * calls may each resolve and store it.
   */
  @Volatile
  private var constructorRef: Constructor<PermissionModel>? = null
}
