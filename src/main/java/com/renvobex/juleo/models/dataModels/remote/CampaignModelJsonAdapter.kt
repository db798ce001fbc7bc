/*
 * Converts CampaignModel to and from JSON with Moshi, reading and writing the single key campaign.
 * fromJson clears bit 0 of a mask when the key appears. It uses the mask to choose between the
 * primary constructor and the Kotlin defaults constructor, which is found by reflection once and
 * kept in constructorRef.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CampaignModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampaignModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("campaign")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "campaign")

  @Volatile
  private var constructorRef: Constructor<CampaignModel>? = null

  override fun fromJson(reader: JsonReader): CampaignModel {
    var campaign: String? = null
    // -1 sets bit 0, so campaign falls back to its default unless the key is read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          campaign = nullableStringAdapter.fromJson(reader)
          // $mask is an inversed mask, because mask bit is 0 when property is present and has a value.
          mask = mask and 0x1.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with only bit 0 cleared: the key was present, even if its value was null.
    return if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CampaignModel(
          campaign = campaign
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CampaignModel> = this.constructorRef ?:
          CampaignModel::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Reached when campaign was absent; mask 0xffffffff leaves bit 0 set, so the constructor
      // uses campaign's default.
      localConstructor.newInstance(
          /* campaign = */ campaign,
          /* mask0 = */ mask,
          /* constructorMarker = */ null
      
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CampaignModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("campaign")
    nullableStringAdapter.toJson(writer, value.campaign)
    writer.endObject()
  }

  /**
   * 35 is the length of GeneratedJsonAdapter(CampaignModel).
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CampaignModel").append(')') }
}
