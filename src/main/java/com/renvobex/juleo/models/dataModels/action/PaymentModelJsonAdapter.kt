/*
 * Maps PaymentModel to and from JSON using the snake_case keys product_id, positive_action,
 * negative_action and post_data. Strings go through one shared string adapter. Both actions go
 * through one ClickActionModel adapter, taken from the same Moshi instance. fromJson clears one
 * mask bit for each key it meets, skips unknown keys, and picks the direct or the defaults
 * constructor from the final mask. toJson writes all four names in declaration order.
 */
package com.renvobex.juleo.models.dataModels.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentModel>() {
  /**
   * The position in this list gives the branch index, from product_id at 0 to post_data at 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("product_id", "positive_action",
      "negative_action", "post_data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "productId")

  /**
   * Nested action objects are handed to whatever adapter Moshi supplies for ClickActionModel.
   */
  private val nullableClickActionModelAdapter: JsonAdapter<ClickActionModel?> =
      moshi.adapter<ClickActionModel?>(ClickActionModel::class.java, emptySet(), "positiveAction")

  @Volatile
  private var constructorRef: Constructor<PaymentModel>? = null

  /**
   * The capacity 34 is the 21-character prefix, plus 12 for PaymentModel, plus 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PaymentModel").append(')') }

  public override fun fromJson(reader: JsonReader): PaymentModel {
    var productId: String? = null
    var positiveAction: ClickActionModel? = null
    var negativeAction: ClickActionModel? = null
    var postData: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has both its name and its value consumed, so the next selectName starts
          // at the following key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          productId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          positiveAction = nullableClickActionModelAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    negativeAction = nullableClickActionModelAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    postData = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // All four low bits are cleared only when every key arrived. If only product_id is
        // present, the mask is 0xFFFFFFFE and this takes the reflective branch.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PaymentModel(
                productId = productId,
                positiveAction = positiveAction,
                negativeAction = negativeAction,
                postData = postData
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PaymentModel> = this.constructorRef
                ?: PaymentModel::class.java.getDeclaredConstructor(String::class.java,
                    ClickActionModel::class.java, ClickActionModel::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                    it }
            // The arguments follow the looked-up parameter types: the four fields, then the int
            // mask, then null for the marker.
            return localConstructor.newInstance(
                productId,
                positiveAction,
                negativeAction,
                postData,
                mask,
                null
            )
        }
    }

    /**
     * Null fields still have their names written and are passed to the nested adapters; how a null
     * is emitted is left to those adapters and the writer.
     */
    public override fun toJson(writer: JsonWriter, value_: PaymentModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("positive_action")
        nullableClickActionModelAdapter.toJson(writer, value_.positiveAction)
        writer.name("negative_action")
        nullableClickActionModelAdapter.toJson(writer, value_.negativeAction)
        writer.name("post_data")
        nullableStringAdapter.toJson(writer, value_.postData)
        writer.endObject()
    }
}
