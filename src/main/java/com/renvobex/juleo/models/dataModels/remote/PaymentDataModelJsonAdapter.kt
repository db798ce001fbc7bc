/*
 * Converts PaymentDataModel to and from JSON, handing each value to a per-type adapter built once
 * from the given Moshi instance. Writing emits the twelve keys in the same order as the options
 * table. Reading matches each key against that table and records which keys were seen in a bit
 * mask. If every key appeared, it calls the primary constructor directly. Otherwise it calls
 * Kotlin's defaults constructor, found by reflection and cached in constructorRef, so missing
 * properties get their declared defaults.
 */
package com.renvobex.juleo.models.dataModels.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PaymentDataModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentDataModel>() {
    /**
     * The position of each name here is what selectName returns, and it is also the when branch
     * and the mask bit in fromJson. Reordering or inserting a key means renumbering all three
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "order_id",
            "api_key",
            "amount",
            "currency",
            "description",
            "image",
            "name",
            "theme",
            "config",
            "config_2",
            "retry_disabled",
            "timeout",
        )

    /**
     * One adapter serves all five String? properties. The last argument is only a label that Moshi
     * uses in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "orderId",
        )

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.java,
            emptySet(),
            "amount",
        )

    private val nullableThemeAdapter: JsonAdapter<Theme?> =
        moshi.adapter(
            Theme::class.java,
            emptySet(),
            "theme",
        )

    private val nullableConfigAdapter: JsonAdapter<Config?> =
        moshi.adapter(
            Config::class.java,
            emptySet(),
            "config",
        )

    private val nullableConfig2Adapter: JsonAdapter<Config2?> =
        moshi.adapter(
            Config2::class.java,
            emptySet(),
            "config2",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "retryDisabled",
        )

    /**
     * javaObjectType asks for boxed Integer, so a JSON null for timeout is accepted and stored as
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "timeout",
        )

    @Volatile
    private var constructorRef: Constructor<PaymentDataModel>? = null

    override fun toJson(
        writer: JsonWriter,
        value_: PaymentDataModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including null ones. Whether null entries appear in the output
        // depends on the writer's serialize-nulls setting.
        writer.beginObject()
        writer.name("order_id")
        this.nullableStringAdapter.toJson(writer, value_.orderId)
        writer.name("api_key")
        this.nullableStringAdapter.toJson(writer, value_.apikey)
        writer.name("amount")
        this.doubleAdapter.toJson(writer, value_.amount)
        writer.name("currency")
        this.nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.name("image")
        this.nullableStringAdapter.toJson(writer, value_.image)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("theme")
        this.nullableThemeAdapter.toJson(writer, value_.theme)
        writer.name("config")
        this.nullableConfigAdapter.toJson(writer, value_.config)
        writer.name("config_2")
        this.nullableConfig2Adapter.toJson(writer, value_.config2)
        writer.name("retry_disabled")
        this.booleanAdapter.toJson(writer, value_.retryDisabled)
        writer.name("timeout")
        this.nullableIntAdapter.toJson(writer, value_.timeout)
        writer.endObject()
    }

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. A null for amount or
     * retry_disabled fails with the JsonDataException built by Util.unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): PaymentDataModel {
        // These two start non-null because the defaults constructor needs real values for its
        // primitive parameters, even when it then ignores them.
        var amount: Double? = 0.0
        var retryDisabled: Boolean? = false
        reader.beginObject()
        // Bit i stands for options index i and is cleared once that key is read, so a bit still
        // set means "use the default". Example: reading only order_id and amount clears bits 0 and
        // 2, which leaves mask = -1 and not 1 and not 4 = -6.
        var mask: Int = -1
        var orderId: String? = null
        var apikey: String? = null
        var currency: String? = null
        var description: String? = null
        var image: String? = null
        var name: String? = null
        var theme: Theme? = null
        var config: Config? = null
        var config2: Config2? = null
        var timeout: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // The name and its value are both consumed, so the reader stays positioned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    orderId = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    apikey = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                // The elvis throw turns a null from the adapter into an error, so amount!! further
                // down cannot fail.
                2 -> {
                    amount =
                        this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "amount",
                            "amount",
                            reader,
                        )
                    mask = mask and 4.inv()
                }

                3 -> {
                    currency = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    image = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    theme = this.nullableThemeAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    config = this.nullableConfigAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    config2 = this.nullableConfig2Adapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    retryDisabled =
                        this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "retryDisabled",
                            "retry_disabled",
                            reader,
                        )
                    mask = mask and 1024.inv()
                }

                11 -> {
                    timeout = this.nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so "timeout": null gives null
                    // rather than the default 600.
                    mask = mask and 2048.inv()
                }
            }
        }

        // -4096 is -1 with its low twelve bits cleared, which means each of the twelve keys was
        // read at least once.
        reader.endObject()
        // Every property was present, so no defaults need to be applied.
        return if (mask == -4096) {
            PaymentDataModel(
                orderId = orderId,
                apikey = apikey,
                amount = amount!!,
                currency = currency,
                description = description,
                image = image,
                name = name,
                theme = theme,
                config = config,
                config2 = config2,
                retryDisabled = retryDisabled!!,
                timeout = timeout,
            )
        } else {
            // This constructor takes the twelve properties, then the Int mask, then a
            // DefaultConstructorMarker. It substitutes the default for each parameter whose bit is
            // still set. The types must match PaymentDataModel's primary constructor exactly, so
            // any property change needs this list, the options table and the when branches updated
            // together.
            val localConstructor = this.constructorRef
            val finalConstructor = localConstructor
                ?: PaymentDataModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Theme::class.java,
                    Config::class.java,
                    Config2::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.constructorRef = it
                }
            // Values passed in defaulted slots are ignored. The last argument, null, fills the
            // marker parameter.
            finalConstructor.newInstance(
                orderId,
                apikey,
                amount,
                currency,
                description,
                image,
                name,
                theme,
                config,
                config2,
                retryDisabled,
                timeout,
                mask,
                null,
            )
        }
    }

    /**
     * 38 is the exact length of "GeneratedJsonAdapter(PaymentDataModel)": 21 + 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("PaymentDataModel").append(')') }
}
