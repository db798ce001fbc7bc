/*
 * Holds the Compose state for a bottom sheet described by a screen model: load state, merged form
 * values, selection managers, the button state and a country list with its filtered view. Each
 * click arrives as a pair of a click action model and an optional form map, and handleClickAction
 * routes it by ActionType either to onSave, with the screen and a value map, or to onClick for the
 * caller to carry out. Typed input goes through onInputChanged, which either signals autocomplete
 * through events or filters countries and rebuilds the picker list via refreshCountryItems,
 * replaceSnippet and updateBody. It then merges the map into formValues. Snippet and body changes
 * only take effect once a screen model is set and the state is Success.
 */
package app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.action.getValue
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.mergeMaps
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.Country
import com.renvobex.juleo.models.dataModels.remote.AutoCompleteResponse
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenState
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.renvobex.juleo.models.dataModels.types.ActionType
import com.renvobex.juleo.ui.util.SelectionStateManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel holding the state of a bottom sheet screen and handling its click actions and input.
 */

class BottomSheetViewModel : ViewModel(){

    /**
     * Starts as Loading, and updateBody ignores every change until this holds a Success state.
     */
    private val _screenState = mutableStateOf<BottomSheetScreenState>(BottomSheetScreenState.Loading)
    private val _screenModel = mutableStateOf<BottomSheetScreenModel?>(null)
    /**
     * Renames the JVM getter so that it does not clash with the explicit getScreenModel()
     * function, which would have the same JVM signature.
     */
    @get:JvmName("getScreenModelState")
    val screenModel: MutableState<BottomSheetScreenModel?> = _screenModel
    /**
     * Starts true, so updateButtonState can enable the button before setAgreed is ever called.
     */
    private val _agreed = mutableStateOf(true)
    private val _buttonState = mutableStateOf(ButtonState.ENABLED)
    val buttonState: MutableState<ButtonState> = _buttonState
    val agreed : State<Boolean>
        get() = _agreed
    val screenState: State<BottomSheetScreenState> get() = _screenState

    /**
     * Keyed by id; if any manager here fails meetsMinimum, updateButtonState disables the button.
     */
    private val _selectionStates = mutableStateOf<Map<String, SelectionStateManager>>(emptyMap())
    val selectionStates: MutableState<Map<String, SelectionStateManager>> = _selectionStates

    /**
     * Each top-level key holds a nested map, and onInputChanged merges new entries into it rather
     * than replacing it.
     */
    private val _formValues = mutableStateOf<Map<String, Any?>>(emptyMap())
    val formValues: MutableState<Map<String, Any?>> = _formValues

    private val _selectedItem = mutableStateOf<AutoCompleteResponse?>(null)
    val selectedItem: MutableState<AutoCompleteResponse?> = _selectedItem
    private val _selectedCountry = mutableStateOf<String?>(null)
    val selectedCountry: MutableState<String?> = _selectedCountry
    // Passed to onSave; set by the action that triggered the save
    var isSelectionAction = false
    /**
     * The full, unfiltered list; GET_COUNTRY looks up ids here, and while it is empty
     * refreshCountryItems builds nothing.
     */
    private val _countries = mutableStateOf<List<Country>>(emptyList())
    val countries: MutableState<List<Country>> = _countries

    private val _filteredCountries = mutableStateOf<List<Country>>(emptyList())
    val filteredCountries: MutableState<List<Country>> = _filteredCountries
    /**
     * The last text read from the autocomplete or country picker field; both branches of
     * onInputChanged share it and skip work when the text has not changed.
     */
    var lastText = ""
    var query = ""

    /**
     * With replay 1, a collector that subscribes late still receives the latest signal, and the
     * extra slot lets emit return without waiting while it has room.
     */
    var events = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1
    )

    fun getScreenModel(): BottomSheetScreenModel? {
        return _screenModel.value
    }

    fun getFormValues(): Map<String, Any?> {
        return _formValues.value
    }
    /**
     * The first element of clickAction must be a ClickActionModel, since it is cast without a
     * check; the second element is read as a form map only by GET_COUNTRY and
     * SELECTION_BOTTOM_SHEET_CHECK.
     */
    fun handleClickAction(
        clickAction: Pair<Any, Any?>,
        onSave: (BottomSheetScreenModel, Map<String, Any?>, Boolean) -> Unit,
        onClick:(Pair<Any, Any?>) -> Unit
    ){
        val model = clickAction.first as ClickActionModel
        // Only actions that are not sent back are tracked here.
        if(!model.shouldSendBack)
            TrackingUtils.track(model.trackingData)
        when(ActionType.getType(model.type)){
            ActionType.CONTINUE_BOTTOM_SHEET -> {
                    // Cleared before saving so onSave treats this as a plain continue and not a
                    // selection.
                    isSelectionAction = false
                    getScreenModel()?.let {screen ->
                        onSave.invoke(
                            screen,
                            getFormValues(),
                            isSelectionAction
                        )
                    }
                }
            ActionType.GET_COUNTRY -> {
                val screen = getScreenModel()
                if (screen != null) {
                    // The selected country is expected under this snippet id as a nested map whose
                    // first key is the country id; for example, {snippetId: {"c1": true}} yields
                    // "c1".
                    val snippetId = getScreenModel()?.countryPickerConfig?.snippet?.snippetConfig?.id
                    if (snippetId != null) {
                        val formValues = clickAction.second as Map<String, Any?>?
                        if (formValues != null) {
                            val selectedCountryId = getValue(formValues, snippetId).orEmpty().keys.firstOrNull()
                            // The id is matched against the full country list, not the filtered
                            // one; with no match, nothing is saved.
                            _countries.value.firstOrNull { it.id == selectedCountryId }?.let { country ->
                                val formValues = mapOf(
                                    "id" to country.id,
                                    "leftText" to country.leftText,
                                    "title" to country.title,
                                    "rightText" to country.rightText,
                                )
                                // Only the chosen country's fields are saved, not the whole form,
                                // and isSelectionAction keeps whatever value the previous action
                                // left in it.
                                onSave.invoke(
                                    screen,
                                    formValues,
                                    isSelectionAction
                                )
                            }
                        }
                    }
                }
            }
            ActionType.SET_COUNTRY -> {
                val screen = getScreenModel()
                if(screen != null){
                    // The country comes from the click action itself; refreshCountryItems attaches
                    // it to each cloned list item.
                    model.country?.let { country ->
                        val formValues = mapOf(
                            "id" to country.id,
                            "leftText" to country.leftText,
                            "title" to country.title,
                            "rightText" to country.rightText,
                        )
                        onSave.invoke(
                            screen,
                            formValues,
                            isSelectionAction
                        )
                    }
                }
            }
            // The incoming selection is merged first, so the getFormValues() passed to onSave
            // already holds it.
            ActionType.SELECTION_BOTTOM_SHEET_CHECK -> {
                val formValues = clickAction.second as Map<String, Any?>?
                if(formValues != null) {
                    onInputChanged(
                        formValues = formValues
                    )
                }
                // Set to true so that onSave can tell a selection save apart from a continue.
                isSelectionAction = true
                getScreenModel()?.let {screen ->
                    onSave.invoke(
                        screen,
                        getFormValues(),
                        isSelectionAction
                    )
                }
            }
            // This does not save anything: the model and the current form values are combined by
            // action() and sent to onClick, but only when a screen model exists.
            ActionType.ADD_EMERGENCY_CONTACTS -> {
                isSelectionAction = false
                if(getScreenModel() != null)
                    onClick.invoke(
                        action(
                            model,
                            getFormValues()
                        )
                    )
            }
            // Saves the form values as they stand and merges no new input, still marked as a
            // selection.
            ActionType.SELECTION_BOTTOM_SHEET_CANCEL -> {
                isSelectionAction = true
                getScreenModel()?.let {screen ->
                    onSave.invoke(
                        screen,
                        getFormValues(),
                        isSelectionAction
                    )
                }
            }
            // These navigation and open actions go to the caller unchanged, whether or not
            // shouldSendBack is set.
            ActionType.OPEN_BOTTOM_SHEET,
            ActionType.OPEN_CUSTOM_TIME_AND_DATE_BOTTOM_SHEET,
            ActionType.OPEN_WEB_ROUTE, ActionType.OPEN_SCREEN_ROUTE,
            ActionType.OPEN_IN_APP_BROWSER, ActionType.OPEN_EMERGENCY_CONTACTS_SCREEN,
            ActionType.RENDER_BOTTOM_SHEET, ActionType.OPEN_EXTERNAL_APP -> {
                onClick.invoke(
                    clickAction
                )
            }
            else -> {
                // Any other type reaches the caller only when it is flagged to be sent back; if
                // not, it is dropped after tracking.
                if(model.shouldSendBack)
                    onClick.invoke(
                        clickAction
                    )
            }
        }
    }

    fun setAgreed(value: Boolean) {
        _agreed.value = value
    }

    /**
     * Writes the new body to both the screen model and the Success state, so both hold the same
     * model; nothing changes when the state is not Success or no model is set.
     */
    fun updateBody(updateBody: BottomSheetScreenModel.Body) {
        val currentScreen = getScreenModel()
        if (_screenState.value is BottomSheetScreenState.Success && currentScreen != null) {
            val updatedModel = currentScreen.copy(
                body = updateBody
            )
            _screenModel.value = updatedModel
            this.setScreenState(BottomSheetScreenState.Success(updatedModel))
        }
    }

    /**
     * Swaps in a snippet by its snippetConfig id inside the body's vList, or appends it when no
     * item has that id; for example, with items [a, b], an update with id b gives [a, b'] and one
     * with id c gives [a, b, c].
     */
    fun replaceSnippet(updatedSnippet: SnippetModel?) {
            if (updatedSnippet == null) return
            val currentScreen = getScreenModel()
            val (_, updatedLayout) = currentScreen?.body
                ?.layout
                ?.vList
                ?.let { vList ->
                    val updatedSnippets = (vList.items
                        ?.map {
                            // Every item whose id matches is replaced, not only the first one.
                            if (it.snippetConfig?.id == updatedSnippet.snippetConfig?.id)
                                updatedSnippet
                            else
                                it
                        } ?: emptyList())
                        .let {
                            // Finding the id after mapping means a replacement took place;
                            // otherwise the snippet is added at the end.
                            if (it.any { snippet -> snippet.snippetConfig?.id == updatedSnippet.snippetConfig?.id })
                                it
                            else
                                it + updatedSnippet
                        }

                    val updatedVList = vList.copy(items = updatedSnippets)
                    val updatedLayout = currentScreen.body?.layout?.let {
                        it.copy(vList = updatedVList)
                    }

                    // Only the layout is used later; returning early above covers a missing
                    // screen, body, layout or vList.
                    updatedVList to updatedLayout
                } ?: return
        // Goes through updateBody, so the Success check applies here too.
        currentScreen.body?.let { updateBody(it.copy(layout = updatedLayout)) }
    }

    fun setScreenState(screenState: BottomSheetScreenState){
        _screenState.value = screenState
    }

    /**
     * The button is ENABLED only when every selection manager meets its minimum (or none exist)
     * and agreed is true; for example, two managers with one unmet give DISABLED, whatever agreed
     * holds.
     */
    fun updateButtonState(){
        val selectionStates = _selectionStates.value
        val hasUnmetSelection = selectionStates.values
            .any { !it.meetsMinimum() }
        val newState = when {
            selectionStates.isEmpty() || !hasUnmetSelection -> {
                if (_agreed.value) {
                    ButtonState.ENABLED
                } else {
                    ButtonState.DISABLED
                }
            }
            else -> ButtonState.DISABLED
        }
        _buttonState.value = newState
    }

    // Rebuilds the country picker list from the first list item template, one item per filtered country.
    fun refreshCountryItems() {
        // Does nothing without a country picker config, loaded countries, a first template item or
        // its list item; an empty filtered list yields an empty vList.
        getScreenModel()?.countryPickerConfig?.let { countryPickerConfig ->
                if (_countries.value.isEmpty())
                    return@let

                val snippet = countryPickerConfig.snippet
                val vList = snippet?.vList
                val templateSnippet = vList?.items?.firstOrNull() ?: return@let
                val listItemContent = templateSnippet.listItem ?: return@let

                // Each country clones the template item. The country id goes into both the snippet
                // and list item ids, leftText into the left title, title into the subtitle and
                // rightText into the right title; the item's click action carries the country.
                val newItems = _filteredCountries.value.map { country ->
                    val newConfig = templateSnippet.snippetConfig?.copy(
                        id = country.id
                    )
                    // Null parts of the template stay null in each clone instead of being filled
                    // in.
                    val leftComponent = listItemContent.properties?.leftComponent
                    val titleTextModel = leftComponent?.title

                    val leftComponentUpdated = leftComponent?.copy(
                        title = titleTextModel?.copy(
                            text = country.leftText
                        )
                    )
                    val subtitleModel = listItemContent.properties?.subtitle
                    val rightComponentUpdated = listItemContent.properties?.rightComponent?.let {
                        it.copy(
                            title = it.title?.copy(
                                text = country.rightText
                            ),
                        )
                    }
                    val subtitleUpdatedModel = subtitleModel?.copy(
                        text = country.title
                    )
                    // The click action gets the country, so a handler that reads model.country, as
                    // SET_COUNTRY does, receives the row that was tapped.
                    val updatedInnerItem = listItemContent.copy(
                        id = country.id,
                        clickAction = listItemContent.clickAction?.copy(country = country),
                        properties = listItemContent.properties?.copy(
                            subtitle = subtitleUpdatedModel,
                            leftComponent = leftComponentUpdated,
                            rightComponent = rightComponentUpdated
                        )
                    )

                    templateSnippet.copy(
                        snippetConfig = newConfig,
                        listItem = updatedInnerItem
                    )
                }

                val replacedVList = vList?.copy(items = newItems)
                // The copy keeps the picker snippet's own config id, so replaceSnippet swaps it in
                // place in the screen's vList, or appends it when the vList does not have it.
                replaceSnippet(snippet?.copy(vList = replacedVList))
        }
    }

    fun onInputChanged(
        formValues: Map<String, Any?>
    ) {

        if (getScreenModel()?.autoCompleteConfig != null) {
            val autoCompleteTextFieldId = getScreenModel()?.autoCompleteConfig?.textFieldId
            if (autoCompleteTextFieldId != null) {
                // Maps without the field (a list publishing its selection) leave the typed text as it is.
                val value = formValues[autoCompleteTextFieldId] as? String ?: lastText
                // Acts only on changed text; an event is emitted once the text reaches textLength
                // characters, or 3 when none is set, so "ab" emits nothing and "abc" emits.
                if (value != lastText) {
                    lastText = value
                    if (lastText.length >= (getScreenModel()?.autoCompleteConfig?.textLength
                            ?: 3)
                    ) {
                        // Launched in viewModelScope because this function is not suspending and
                        // emit is.
                        viewModelScope.launch{
                            events.emit(Unit)
                        }
                    }
                }
            }
        }
        if (getScreenModel()?.countryPickerConfig != null) {
            val countryPickerTextFieldId = getScreenModel()?.countryPickerConfig?.textFieldId
            if (countryPickerTextFieldId != null) {
                val value = formValues[countryPickerTextFieldId] as? String ?: lastText
                if ((value) != lastText) {
                    lastText = value
                    val isEmpty = lastText.isEmpty()
                    // Empty text keeps every country. Otherwise a title must start with the text,
                    // ignoring case. Exact matches sort first, since false orders before true, and
                    // then titles in string order; for example, text "india" puts India before
                    // Indonesia.
                    val filteredList = _countries.value.asSequence()
                        .filter {
                            isEmpty || it.title.startsWith(
                                lastText,
                                ignoreCase = true
                            )
                        }
                        .sortedWith(
                            compareBy<Country>(
                                { !isEmpty && !it.title.equals(lastText, ignoreCase = true) },
                                { it.title }
                            )
                        ).toList()

                    _filteredCountries.value = filteredList
                    // Rebuilds the picker rows from the new filtered list.
                    refreshCountryItems()
                }
            }
        }
        // Only the first key of the incoming map is merged, and a value that is not a map counts
        // as empty.
        val key = formValues.keys.firstOrNull()
        if (key != null) {
            // A new map is assigned instead of mutating the old one, so the state holder registers
            // the change.
            val updatedValue = _formValues.value.toMutableMap().apply {
                this[key] = mergeMaps(
                    this[key] as? Map<String, Any?> ?: emptyMap(),
                    formValues[key] as? Map<String, Any?> ?: emptyMap()
                )
            }
            _formValues.value = updatedValue
        }
    }


}
