/*
 * Converts ListItemModel to and from JSON objects with snake_case keys, handing each property to a
 * per-type adapter that Moshi supplies once at construction. Reading matches each key by its index
 * in a fixed options table, stores the decoded value in a local, and clears that field's bit in a
 * mask. After the object ends, the mask decides how the model is built: through its primary
 * constructor, or through the Kotlin defaults constructor. That defaults constructor is found by
 * reflection the first time it is needed and then cached. Writing emits every property in a fixed
 * order under the same keys.
 */
package com.renvobex.juleo.models.dataModels.snippets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.properties.PaddingModel

import java.lang.reflect.Constructor

class ListItemModelJsonAdapter(moshi: Moshi) : JsonAdapter<ListItemModel>() {
   /**
    * Each name's position here is the index selectName returns, and the when branches in fromJson
    * depend on that order, so adding or reordering names means renumbering those branches and
    * their bits.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(
       "id", "padding",
       "alignment", "wrap_content", "vertical_spacing",
       "horizontal_spacing_1", "horizontal_spacing_2", "click_action", "is_selected",
       "is_disabled", "properties", "selected_properties", "disabled_properties",
       "disabled__selected_properties"
   )

   /**
    * One adapter serves every property of the same type; the nullable ones pass a JSON null
    * through as null, while the non-null String, Boolean and Double adapters are paired with
    * explicit null checks in fromJson.
    */
   private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
   private val nullablePaddingModelAdapter: JsonAdapter<PaddingModel?> = moshi.adapter(PaddingModel::class.java,
       emptySet(), "padding")
   private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "alignment")
   private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
       "wrapContent")
   private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
       "verticalSpacing")
   private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> = moshi.adapter(ClickActionModel::class.java,
       emptySet(), "clickAction")
   private val nullableListItemPropertiesAdapter: JsonAdapter<ListItemProperties?> = moshi.adapter(ListItemProperties::class.java,
       emptySet(), "properties")

   // Cached synthetic defaults constructor of ListItemModel
   @Volatile
   private var constructorRef: Constructor<ListItemModel>? = null

   /**
    * The builder capacity of 35 equals the length of the label appended, so it never has to grow.
    */
   override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter").append('(').append("ListItemModel").append(')')
   }

   /**
    * Keys may arrive in any order, and an unknown key is skipped together with its value. A
    * repeated key overwrites the earlier value and has no further effect on the mask. A non-null
    * property given JSON null raises the Util.unexpectedNull error, which names both the property
    * and its key.
    */
   override fun fromJson(reader: JsonReader): ListItemModel {
      // Each field read clears its bit; the remaining set bits mark fields that take their default value
      var _optBits = -1

      // These starting values matter only when the key is present: a field whose key never appears
      // keeps its bit set, so the defaults constructor substitutes the class default instead.
      var id: String? = null
      var padding: PaddingModel? = null
      var alignment: String? = null
      var wrapContent = false
      var verticalSpacing = 0.0
      var horizontalSpacing1 = 0.0
      var horizontalSpacing2 = 0.0
      var clickAction: ClickActionModel? = null
      var isSelected = false
      var isDisabled = false
      var properties: ListItemProperties? = null
      var selectedProperties: ListItemProperties? = null
      var disabledProperties: ListItemProperties? = null
      var disabledSelectedProperties: ListItemProperties? = null
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               reader.skipName()
               reader.skipValue()
            }

            // An explicit JSON null still clears the bit, so null is passed to the constructor
            // instead of the property's default.
            0 -> {
               id = nullableStringAdapter.fromJson(reader)
               _optBits = _optBits and 0x1.inv()
            }

            1 -> {
               padding = nullablePaddingModelAdapter.fromJson(reader)
               _optBits = _optBits and 0x2.inv()
            }

            // A missing alignment key leaves the local null with bit 0x4 still set, which sends
            // construction to the defaults constructor; only an explicit null is rejected here.
            2 -> {
               alignment = stringAdapter.fromJson(reader)
               if (alignment == null) {
                  throw Util.unexpectedNull("alignment", "alignment", reader)
               } else {
                  _optBits = _optBits and 0x4.inv()
               }
            }

            3 -> {
               wrapContent = booleanAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                       "wrapContent", "wrap_content", reader)
               _optBits = _optBits and 0x8.inv()
            }

            4 -> {
               verticalSpacing = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                       "verticalSpacing", "vertical_spacing",
                       reader)
               _optBits = _optBits and 0x10.inv()
            }

            5 -> {
               horizontalSpacing1 = doubleAdapter.fromJson(reader)
                   ?: throw Util.unexpectedNull("horizontalSpacing1", "horizontal_spacing_1", reader)
               _optBits = _optBits and 0x20.inv()
            }

            6 -> {
               horizontalSpacing2 = doubleAdapter.fromJson(reader)
                   ?: throw Util.unexpectedNull("horizontalSpacing2", "horizontal_spacing_2", reader)
               _optBits = _optBits and 0x40.inv()
            }

            7 -> {
               clickAction = nullableClickActionModelAdapter.fromJson(reader)
               _optBits = _optBits and 0x80.inv()
            }

            8 -> {
               isSelected = booleanAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                       "isSelected", "is_selected", reader)
               _optBits = _optBits and 0x100.inv()
            }

            9 -> {
               isDisabled = booleanAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                       "isDisabled", "is_disabled", reader)
               _optBits = _optBits and 0x200.inv()
            }

            10 -> {
               properties = nullableListItemPropertiesAdapter.fromJson(reader)
               _optBits = _optBits and 0x400.inv()
            }

            11 -> {
               selectedProperties = nullableListItemPropertiesAdapter.fromJson(reader)
               _optBits = _optBits and 0x800.inv()
            }

            12 -> {
               disabledProperties = nullableListItemPropertiesAdapter.fromJson(reader)
               _optBits = _optBits and 0x1000.inv()
            }

            13 -> {
               disabledSelectedProperties = nullableListItemPropertiesAdapter.fromJson(reader)
               _optBits = _optBits and 0x2000.inv()
            }
         }
      }
      reader.endObject()

      // Starting from -1, the fourteen branches clear bits 0 through 13, so when every key was
      // seen the mask equals the inverse of 0b0011111111111111. For example, reading only id and
      // alignment gives -1 and ~1 and ~4 = -6, which falls to the else branch.
      return when (_optBits) {
         // All fields present: call the primary constructor directly
         0b0011111111111111.inv() -> {
            // Reaching here means alignment was read and passed its null check, so the cast cannot
            // fail.
            ListItemModel(
               id = id,
               padding = padding,
               alignment = alignment as String,
               wrapContent = wrapContent,
               verticalSpacing = verticalSpacing,
               horizontalSpacing1 = horizontalSpacing1,
               horizontalSpacing2 = horizontalSpacing2,
               clickAction = clickAction,
               isSelected = isSelected,
               isDisabled = isDisabled,
               properties = properties,
               selectedProperties = selectedProperties,
               disabledProperties = disabledProperties,
               disabledSelectedProperties = disabledSelectedProperties,
            )
         }

         else -> {
            // The parameter list mirrors the fourteen properties, followed by the Int mask and the
            // marker type that Kotlin adds to a defaults constructor. Concurrent first calls may
            // each perform the lookup, and the volatile field makes the stored reference visible
            // to other threads.
            val localConstructor: Constructor<ListItemModel> = this.constructorRef
               ?: ListItemModel::class.java.getDeclaredConstructor(
                  String::class.java,
                  PaddingModel::class.java,
                  String::class.java,
                  Boolean::class.javaPrimitiveType,
                  Double::class.javaPrimitiveType,
                  Double::class.javaPrimitiveType,
                  Double::class.javaPrimitiveType,
                  ClickActionModel::class.java,
                  Boolean::class.javaPrimitiveType,
                  Boolean::class.javaPrimitiveType,
                  ListItemProperties::class.java,
                  ListItemProperties::class.java,
                  ListItemProperties::class.java,
                  ListItemProperties::class.java,
                  Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER
               ).also { this.constructorRef = it }
            // Kotlin's defaults constructor uses the default value for each parameter whose mask
            // bit is set and the passed argument otherwise; the trailing null fills the marker
            // parameter.
            localConstructor.newInstance(
               id,
               padding,
               alignment,
               wrapContent,
               verticalSpacing,
               horizontalSpacing1,
               horizontalSpacing2,
               clickAction,
               isSelected,
               isDisabled,
               properties,
               selectedProperties,
               disabledProperties,
               disabledSelectedProperties,
               _optBits,
               null
            )
         }
      }
   }

   /**
    * A null model is rejected rather than written as JSON null.
    */
   override fun toJson(writer: JsonWriter, value_: ListItemModel?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      // All fourteen keys are written on every call, including nullable ones whose value is null;
      // whether such a null appears in the output depends on the writer's serializeNulls setting.
      // Key spellings must match the options table so the output reads back through fromJson.
      writer.beginObject()
      writer.name("id")
      nullableStringAdapter.toJson(writer, value_.id)
      writer.name("padding")
      nullablePaddingModelAdapter.toJson(writer, value_.padding)
      writer.name("alignment")
      stringAdapter.toJson(writer, value_.alignment)
      writer.name("wrap_content")
      booleanAdapter.toJson(writer, value_.wrapContent)
      writer.name("vertical_spacing")
      doubleAdapter.toJson(writer, value_.verticalSpacing)
      writer.name("horizontal_spacing_1")
      doubleAdapter.toJson(writer, value_.horizontalSpacing1)
      writer.name("horizontal_spacing_2")
      doubleAdapter.toJson(writer, value_.horizontalSpacing2)
      writer.name("click_action")
      nullableClickActionModelAdapter.toJson(writer, value_.clickAction)
      writer.name("is_selected")
      booleanAdapter.toJson(writer, value_.isSelected)
      writer.name("is_disabled")
      booleanAdapter.toJson(writer, value_.isDisabled)
      writer.name("properties")
      nullableListItemPropertiesAdapter.toJson(writer, value_.properties)
      writer.name("selected_properties")
      nullableListItemPropertiesAdapter.toJson(writer, value_.selectedProperties)
      writer.name("disabled_properties")
      nullableListItemPropertiesAdapter.toJson(writer, value_.disabledProperties)
      writer.name("disabled__selected_properties")
      nullableListItemPropertiesAdapter.toJson(writer, value_.disabledSelectedProperties)
      writer.endObject()
   }
}
