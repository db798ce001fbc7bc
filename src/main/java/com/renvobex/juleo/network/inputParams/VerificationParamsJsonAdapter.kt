/*
 * Converts VerificationParams to and from a JSON object with keys status, details and
 * transaction_id. fromJson records which keys appeared in a bit mask. When all three appeared it
 * calls the ordinary constructor; otherwise it calls Kotlin's defaults-filling constructor, looked
 * up by reflection once and cached in constructorRef. toJson writes all three keys in a fixed
 * order, and one nullable String adapter serves both status and transaction_id.
 */
package com.renvobex.juleo.network.inputParams

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.io.IOException
import java.lang.reflect.Constructor

class VerificationParamsJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationParams>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "details", "transaction_id")

    private val statusAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    private val detailsAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter<Map<String, String>?>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java, String::class.java
            ), emptySet(), "details"
        )

    /**
     * Cached lookup of the defaults constructor; volatile so a value set on one thread is seen by
     * others, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VerificationParams>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationParams)".toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): VerificationParams {
        var status: String? = null
        var details: Map<String, String>? = null
        var transactionId: String? = null
        // Starts with every bit set; bits 1, 2 and 4 are cleared as status, details and
        // transaction_id are read, so a bit still set means use the default. A key given an
        // explicit JSON null still clears its bit.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    status = this.statusAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    details = this.detailsAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    transactionId = this.statusAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the three low bits cleared, meaning every key was present; with only
        // status present the mask is -2 and the else branch runs.
        if (mask == -8) {
            return VerificationParams(status, details, transactionId)
        } else {
            // Not every property was present: use the synthetic constructor that fills in the defaults
            val localConstructor: Constructor<VerificationParams> =
                this.constructorRef
                    ?: VerificationParams::class.java.getDeclaredConstructor(
                        String::class.java,
                        MutableMap::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The mask tells the constructor which parameters take their defaults; with -2,
            // details and transactionId become null. The trailing null fills the marker parameter.
            return localConstructor.newInstance(status, details, transactionId, mask, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: VerificationParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        this.statusAdapter.toJson(writer, value_.status)
        writer.name("details")
        this.detailsAdapter.toJson(writer, value_.details)
        writer.name("transaction_id")
        this.statusAdapter.toJson(writer, value_.transactionId)
        writer.endObject()
    }
}
