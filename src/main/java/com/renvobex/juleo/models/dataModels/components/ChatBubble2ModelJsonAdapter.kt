/*
 * Reads and writes ChatBubble2Model as a JSON object through Moshi. fromJson matches each key
 * against options, whose index order drives the when branches, and records each property it reads
 * in a bit mask. It then builds the model with the primary constructor, or, if any key was absent,
 * with Kotlin's synthetic default-arguments constructor, which is found by reflection and cached.
 * toJson writes every property back under the same keys, and properties of the same type share one
 * adapter.
 */
package com.renvobex.juleo.models.dataModels.components

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import java.lang.reflect.Constructor

public class ChatBubble2ModelJsonAdapter(
   moshi: Moshi
) : JsonAdapter<ChatBubble2Model>() {
   /**
    * The key order here fixes the indices that selectName returns, so 0 is type and 10 is timer.
    * Reordering this list without reordering the when branches would read values into the wrong
    * properties.
    */
   private val options: Options = Options.of("type", "title", "subtitle", "subtitle_2", "color",
         "border", "inner_padding", "outer_padding", "genie", "tooltip", "timer")
   private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
   private val nullableTextModelAdapter: JsonAdapter<TextModel?> = moshi.adapter(TextModel::class.java, emptySet(), "title")
   /**
    * This is typed as nullable even though color, border and both paddings are non-null in the
    * model, so fromJson checks these results for null itself.
    */
   private val colorDecoderAdapter: JsonAdapter<ColorDecoder?> = moshi.adapter(ColorDecoder::class.java, emptySet(), "color")
   private val borderDecoderAdapter: JsonAdapter<BorderDecoder?> = moshi.adapter(BorderDecoder::class.java, emptySet(), "border")
   /**
    * Shared by inner_padding and outer_padding, just as the text and image adapters are shared by
    * their fields.
    */
   private val paddingModelAdapter: JsonAdapter<PaddingModel?> = moshi.adapter(PaddingModel::class.java, emptySet(), "innerPadding")
   private val nullableImageModelAdapter: JsonAdapter<ImageModel?> = moshi.adapter(ImageModel::class.java, emptySet(), "genie")
   private val nullableTimerModelAdapter: JsonAdapter<TimerModel?> = moshi.adapter(TimerModel::class.java, emptySet(), "timer")
   /**
    * Filled on the first fromJson call that has missing keys. Volatile makes the stored reference
    * visible to other threads, and a race between threads only repeats the reflective lookup.
    */
   @Volatile
   private var constructorRef: Constructor<ChatBubble2Model>? = null

   override fun toString(): String {
      return "GeneratedJsonAdapter(ChatBubble2Model)"
   }

   override fun fromJson(reader: JsonReader): ChatBubble2Model {
      reader.beginObject()
      // Each bit marks a property not yet read; -2048 means all eleven were present.
      var mask: Int = -1
      var type: String? = null
      var title: TextModel? = null
      var subtitle: TextModel? = null
      var subtitle2: TextModel? = null
      var color: ColorDecoder? = null
      var border: BorderDecoder? = null
      var innerPadding: PaddingModel? = null
      var outerPadding: PaddingModel? = null
      var genie: ImageModel? = null
      var toolTip: ImageModel? = null
      var timer: TimerModel? = null

      while (reader.hasNext()) {
         when (reader.selectName(this.options)) {
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }
            0 -> {
               type = this.nullableStringAdapter.fromJson(reader)
               // Each branch clears its own bit with a complement: -2 is ~1 for bit 0, and -17
               // further down is ~16 for bit 4.
               mask = mask and -2
            }
            1 -> {
               title = this.nullableTextModelAdapter.fromJson(reader)
               mask = mask and -3
            }
            2 -> {
               subtitle = this.nullableTextModelAdapter.fromJson(reader)
               mask = mask and -5
            }
            3 -> {
               subtitle2 = this.nullableTextModelAdapter.fromJson(reader)
               mask = mask and -9
            }
            4 -> {
               color = this.colorDecoderAdapter.fromJson(reader)
               // A missing color key keeps the default, but an explicit JSON null for color is
               // rejected because the property is non-null. Border and both paddings follow the
               // same rule.
               if (color == null) {
                  throw Util.unexpectedNull("color", "color", reader)
               }

               mask = mask and -17
            }
            5 -> {
               border = this.borderDecoderAdapter.fromJson(reader)
               if (border == null) {
                  throw Util.unexpectedNull("border", "border", reader)
               }

               mask = mask and -33
            }
            6 -> {
               innerPadding = this.paddingModelAdapter.fromJson(reader)
               if (innerPadding == null) {
                  throw Util.unexpectedNull("innerPadding", "inner_padding", reader)
               }

               mask = mask and -65
            }
            7 -> {
               outerPadding = this.paddingModelAdapter.fromJson(reader)
               if (outerPadding == null) {
                  throw Util.unexpectedNull("outerPadding", "outer_padding", reader)
               }

               mask = mask and -129
            }
            8 -> {
               genie = this.nullableImageModelAdapter.fromJson(reader)
               mask = mask and -257
            }
            9 -> {
               toolTip = this.nullableImageModelAdapter.fromJson(reader)
               mask = mask and -513
            }
            10 -> {
               timer = this.nullableTimerModelAdapter.fromJson(reader)
               mask = mask and -1025
            }
         }
      }

      reader.endObject()
      // All eleven bits cleared means every key was read, so each of the four non-null properties
      // passed its check above and the casts hold.
      if (mask == -2048) {
         return ChatBubble2Model(type, title, subtitle, subtitle2, color as ColorDecoder, border as BorderDecoder,
               innerPadding as PaddingModel, outerPadding as PaddingModel, genie, toolTip, timer)
      } else {
         // Otherwise the set bits tell the synthetic constructor which arguments to replace with
         // their declared defaults. For example, if only color was absent the mask is -2048 plus
         // 16, which is -2032, and ColorDecoder.default is used.
         var constructor: Constructor<ChatBubble2Model>? = this.constructorRef
         if (constructor == null) {
            constructor = ChatBubble2Model::class.java.getDeclaredConstructor(String::class.java, TextModel::class.java,
                  TextModel::class.java, TextModel::class.java, ColorDecoder::class.java, BorderDecoder::class.java,
                  PaddingModel::class.java, PaddingModel::class.java, ImageModel::class.java, ImageModel::class.java,
                  TimerModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
         }

         // The trailing null fills the DefaultConstructorMarker slot, and the null values passed
         // for defaulted properties are ignored.
         return constructor!!.newInstance(type, title, subtitle, subtitle2, color, border, innerPadding, outerPadding, genie, toolTip, timer, mask, null)
      }
   }

   override fun toJson(writer: JsonWriter, value_: ChatBubble2Model?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      } else {
         // Every key is written in the order of options, and nullable properties are handed to
         // their adapters even when they are null.
         writer.beginObject()
         writer.name("type")
         this.nullableStringAdapter.toJson(writer, value_.type)
         writer.name("title")
         this.nullableTextModelAdapter.toJson(writer, value_.title)
         writer.name("subtitle")
         this.nullableTextModelAdapter.toJson(writer, value_.subtitle)
         writer.name("subtitle_2")
         this.nullableTextModelAdapter.toJson(writer, value_.subtitle2)
         writer.name("color")
         this.colorDecoderAdapter.toJson(writer, value_.color)
         writer.name("border")
         this.borderDecoderAdapter.toJson(writer, value_.border)
         writer.name("inner_padding")
         this.paddingModelAdapter.toJson(writer, value_.innerPadding)
         writer.name("outer_padding")
         this.paddingModelAdapter.toJson(writer, value_.outerPadding)
         writer.name("genie")
         this.nullableImageModelAdapter.toJson(writer, value_.genie)
         writer.name("tooltip")
         this.nullableImageModelAdapter.toJson(writer, value_.toolTip)
         writer.name("timer")
         this.nullableTimerModelAdapter.toJson(writer, value_.timer)
         writer.endObject()
      }
   }
}
