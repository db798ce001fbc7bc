/*
 * Reads and writes LabelsModel through Moshi's streaming API. fromJson stores each recognised
 * key's value in a local and builds the model once the object closes; toJson emits all six keys in
 * a fixed order.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LabelsModelJsonAdapter(moshi: Moshi) : JsonAdapter<LabelsModel>() {
	/**
	 * Position in this table is the index selectName returns, so it must stay in step with the
	 * branches 0 to 5 in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("incorrect_otp", "max_limit_otp", "empty_string", "invalid_string", "max_resend_limit", "otp_expired")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "incorrectOtp")

	override fun toString(): String {
		return "GeneratedJsonAdapter(LabelsModel)" }

	override fun fromJson(reader: JsonReader): LabelsModel {
		reader.beginObject()
		var incorrectOtp: String? = null
		var maxLimitOtp: String? = null
		var emptyString: String? = null
		var invalidString: String? = null
		var maxResendLimit: String? = null
		var otpExpired: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> incorrectOtp = nullableStringAdapter.fromJson(reader)
				1 -> maxLimitOtp = nullableStringAdapter.fromJson(reader)
				2 -> emptyString = nullableStringAdapter.fromJson(reader)
				3 -> invalidString = nullableStringAdapter.fromJson(reader)
				4 -> maxResendLimit = nullableStringAdapter.fromJson(reader)
				5 -> otpExpired = nullableStringAdapter.fromJson(reader)
				-1 -> {
					// An unrecognised key (-1) has its name and value skipped, so extra fields in
					// the payload are ignored rather than rejected.
					reader.skipName()
					reader.skipValue()
				} }
		}
		reader.endObject()
		// A key that never appeared and one sent as null both leave the field null here.
		return LabelsModel(
			incorrectOtp = incorrectOtp,
			maxLimitOtp = maxLimitOtp,
			emptyString = emptyString,
			invalidString = invalidString,
			maxResendLimit = maxResendLimit,
			otpExpired = otpExpired
		)
	}

	override fun toJson(writer: JsonWriter, value: LabelsModel?) {
		if (value == null) {
			// A null model cannot be written directly; callers wanting null output must wrap the
			// adapter with nullSafe.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("incorrect_otp")
		nullableStringAdapter.toJson(writer, value.incorrectOtp)
		writer.name("max_limit_otp")
		nullableStringAdapter.toJson(writer, value.maxLimitOtp)
		writer.name("empty_string")
		nullableStringAdapter.toJson(writer, value.emptyString)
		writer.name("invalid_string")
		nullableStringAdapter.toJson(writer, value.invalidString)
		writer.name("max_resend_limit")
		nullableStringAdapter.toJson(writer, value.maxResendLimit)
		writer.name("otp_expired")
		nullableStringAdapter.toJson(writer, value.otpExpired)
		writer.endObject()
	}
}
