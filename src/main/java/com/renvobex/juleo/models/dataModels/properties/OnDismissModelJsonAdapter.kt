/*
 * Reads and writes OnDismissModel with Moshi's streaming API, delegating the two nested objects to
 * adapters Moshi resolves for their types. fromJson fills locals for recognised keys, skips others
 * and builds the model at the end; toJson writes the four keys in a fixed order.
 */
package com.renvobex.juleo.models.dataModels.properties

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.ui.util.SelectionStateManager

class OnDismissModelJsonAdapter(moshi: Moshi) : JsonAdapter<OnDismissModel>() {
	/**
	 * Indices 0 to 3 here map to the branches in fromJson, so reordering this list changes which
	 * field a key fills.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("action_type",
		"selectionState", "updatedBottomSheetModel", "title")

	/**
	 * Shared by both String fields, actionType and title.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "actionType")
	/**
	 * Looked up from the Moshi instance when this adapter is built, so an adapter for
	 * SelectionStateManager must be resolvable at that point.
	 */
	private val nullableSelectionStateManagerAdapter: JsonAdapter<SelectionStateManager?> =
		moshi.adapter(SelectionStateManager::class.java, emptySet(), "selectionState")

	private val nullableBottomSheetModelAdapter: JsonAdapter<BottomSheetModel?> =
		moshi.adapter(BottomSheetModel::class.java, emptySet(), "updatedBottomSheetModel")

	override fun toString(): String {
		return "GeneratedJsonAdapter(OnDismissModel)" }

	override fun fromJson(reader: JsonReader): OnDismissModel {
		reader.beginObject()
		var actionType: String? = null
		var selectionState: SelectionStateManager? = null
		var updatedBottomSheetModel: BottomSheetModel? = null
		var title: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> actionType = nullableStringAdapter.fromJson(reader)
				1 -> selectionState = nullableSelectionStateManagerAdapter.fromJson(reader)
				2 -> updatedBottomSheetModel = nullableBottomSheetModelAdapter.fromJson(reader)
				3 -> title = nullableStringAdapter.fromJson(reader)
				-1 -> {
					// Unknown keys are skipped as name and value, leaving every field untouched.
					reader.skipName()
					reader.skipValue()
				} }
		}
		reader.endObject()
		return OnDismissModel(
			actionType = actionType,
			selectionState = selectionState,
			updatedBottomSheetModel = updatedBottomSheetModel,
			title = title
		)
	}

	override fun toJson(writer: JsonWriter, value: OnDismissModel?) {
		if (value == null) {
			// Writing a null model throws; nullSafe wrapping handles null output.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("action_type")
		nullableStringAdapter.toJson(writer, value.actionType)
		writer.name("selectionState")
		nullableSelectionStateManagerAdapter.toJson(writer, value.selectionState)
		writer.name("updatedBottomSheetModel")
		nullableBottomSheetModelAdapter.toJson(writer, value.updatedBottomSheetModel)
		writer.name("title")
		nullableStringAdapter.toJson(writer, value.title)

		writer.endObject()
	}
}
