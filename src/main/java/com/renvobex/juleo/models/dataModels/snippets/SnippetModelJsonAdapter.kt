/*
 * Reads and writes SnippetModel as a JSON object with the keys snippet_config, list_item and
 * v_list, each handled by a nullable Moshi adapter. fromJson clears one mask bit for each key it
 * sees. It uses the primary constructor only when all three keys appeared, and otherwise the
 * defaults constructor cached in constructorRef. toJson writes all three keys in that same order.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.layouts.VListModel
import com.renvobex.juleo.models.dataModels.properties.SnippetConfig

import java.lang.reflect.Constructor

public class SnippetModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SnippetModel>() {
  /**
   * The indexes 0 to 2 that selectName returns match the when branches and the bits 0x1, 0x2 and
   * 0x4 of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("snippet_config", "list_item",
      "v_list")

  private val nullableSnippetConfigAdapter: JsonAdapter<SnippetConfig?> =
      moshi.adapter(SnippetConfig::class.java, emptySet(), "snippetConfig")

  private val nullableListItemModelAdapter: JsonAdapter<ListItemModel?> =
      moshi.adapter(ListItemModel::class.java, emptySet(), "listItem")

  private val nullableVListModelAdapter: JsonAdapter<VListModel?> =
      moshi.adapter(VListModel::class.java, emptySet(), "vList")

  @Volatile
  private var constructorRef: Constructor<SnippetModel>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SnippetModel").append(')')
  }

  override fun fromJson(reader: JsonReader): SnippetModel {
    var snippetConfig: SnippetConfig? = null
    var listItem: ListItemModel? = null
    var vList: VListModel? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted for every key and still clears the bit, so an explicit null
          // counts as present.
          snippetConfig = nullableSnippetConfigAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
          listItem = nullableListItemModelAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002).inv()
        }
        2 -> {
          vList = nullableVListModelAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000004).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with bits 0 to 2 cleared. For example, giving only list_item leaves mask0 =
    // 0xfffffffd, so the reflective path runs and snippetConfig and vList get their declared
    // defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SnippetModel(
          snippetConfig = snippetConfig,
          listItem = listItem,
          vList = vList
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SnippetModel> = this.constructorRef ?:
          SnippetModel::class.java.getDeclaredConstructor(SnippetConfig::class.java,
          ListItemModel::class.java, VListModel::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask0 and null fill the extra int and marker parameters of the constructor
      // looked up above.
      localConstructor.newInstance(
          snippetConfig,
          listItem,
          vList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SnippetModel?) {
    // Rejects a null model; wrap the adapter with nullSafe to write one.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("snippet_config")
    nullableSnippetConfigAdapter.toJson(writer, value_.snippetConfig)
    writer.name("list_item")
    nullableListItemModelAdapter.toJson(writer, value_.listItem)
    writer.name("v_list")
    nullableVListModelAdapter.toJson(writer, value_.vList)
    writer.endObject()
  }
}
