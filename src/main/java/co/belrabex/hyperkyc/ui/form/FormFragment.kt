package co.belrabex.hyperkyc.ui.form

import android.app.DatePickerDialog
import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belrabex.hyperkyc.core.eval
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.databinding.HkRvItemFileTypePickerBsBinding
import co.belrabex.hyperkyc.databinding.HkRvItemFormListBinding
import co.belrabex.hyperkyc.databinding.HkViewButtonPrimaryBinding
import co.belrabex.hyperkyc.databinding.HkViewChipBinding
import co.belrabex.hyperkyc.databinding.HkViewContainerBinding
import co.belrabex.hyperkyc.databinding.HkViewDynamicListBinding
import co.belrabex.hyperkyc.databinding.HkViewDynamicListV2Binding
import co.belrabex.hyperkyc.databinding.HkViewFileUploadClBinding
import co.belrabex.hyperkyc.databinding.HkViewRadioButtonBinding
import co.belrabex.hyperkyc.databinding.HkViewTextInputLayoutBinding
import co.belrabex.hyperkyc.databinding.HkViewTextviewSubtitleBinding
import co.belrabex.hyperkyc.databinding.HkViewTextviewTitleBinding
import co.belrabex.hyperkyc.databinding.HkViewTilDateBinding
import co.belrabex.hyperkyc.databinding.HkViewTilDropdownBinding
import co.belrabex.hyperkyc.ui.custom.DynamicListGridLayout
import co.belrabex.hyperkyc.ui.custom.blocks.BlockEditorActionListener
import co.belrabex.hyperkyc.ui.custom.blocks.BlockFocusChangeListener
import co.belrabex.hyperkyc.ui.form.models.PickedFile
import co.belrabex.hyperkyc.ui.models.WorkflowUIState
import co.belrabex.hyperkyc.ui.viewmodels.MainVM
import co.belrabex.hyperkyc.utils.extensions.Margin
import co.belrabex.hyperkyc.utils.extensions.dp
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private typealias Component = WorkflowModule.Properties.Section.Component
private typealias Handler = WorkflowModule.Properties.Section.Component.Handler

/**
 * Shows a form module: its sections' components, the values entered and the rules that decide
 * which components show, are enabled, are required and are valid. A submit handler with
 * nextStep "submit" ends the form with its values when every shown component is valid.
 */
class FormFragment : Fragment() {

    /** The form module to show; set before the view is created. */
    var module: WorkflowModule? = null

    /** Called with the values by component id once the form is submitted. */
    var onSubmit: ((Map<String, Any?>) -> Unit)? = null

    /** Values entered so far, by component id. */
    val values = linkedMapOf<String, Any?>()

    internal val compViews = mutableListOf<CompView<out View, out Any>>()

    val contentResolver: ContentResolver get() = requireContext().contentResolver

    private var pendingFileUpload: FileUpload? = null
    private val filePicker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        pendingFileUpload?.onFilesPicked(uris)
        pendingFileUpload = null
    }

    private val mainVM: MainVM by createViewModelLazy(MainVM::class, ActivityViewModelStoreProvider(this), factoryProducer = ActivityViewModelFactoryProvider(this))

    /** A form the workflow shows takes the current form module of the activity's MainVM and submits to it. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (module == null) (mainVM.uiState.value as? WorkflowUIState.Form)?.module?.let { form ->
            module = form
            onSubmit = { values -> mainVM.onFormSubmitted(form, values) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        module?.properties?.sections.orEmpty().forEach { section ->
            renderAll(createComponents(column, section.components.orEmpty()), Margin(bottom = 12.dp))
        }
        return ScrollView(requireContext()).apply { addView(column) }
    }

    /**
     * Replaces each `<componentId>.value` in the text by that component's value in quotes, so a
     * rule can be evaluated.
     */
    fun stringInjectFromVariables(text: String): String =
        VARIABLE.matcher(text).let { matcher ->
            val out = StringBuffer()
            while (matcher.find()) {
                val id = matcher.group(1)!!
                val replacement = if (values.containsKey(id) || compViews.any { it.component.id == id }) {
                    "'" + (values[id]?.toString() ?: "").replace("'", "") + "'"
                } else {
                    matcher.group()
                }
                matcher.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(replacement))
            }
            matcher.appendTail(out)
            out.toString()
        }

    /** "yes"/"no", the default when blank, else the rule evaluated over the form's values. */
    fun asBoolean(rule: String?, default: Boolean): Boolean = when {
        rule == "yes" -> true
        rule == "no" -> false
        rule.isNullOrBlank() -> default
        else -> eval(stringInjectFromVariables(rule))
    }

    fun isVisible(component: Component) = asBoolean(component.visible, true)

    fun isEnabled(component: Component) = asBoolean(component.enabled, true)

    fun isRequired(component: Component) = asBoolean(component.required, false)

    /** The error to show for a component's value, or null when it is valid. */
    fun validate(component: Component, value: Any? = values[component.id]): String? {
        val text = when (value) {
            null -> ""
            is Collection<*> -> if (value.isEmpty()) "" else value.joinToString(",")
            else -> value.toString()
        }
        if (text.isBlank()) return if (isRequired(component)) "${component.title ?: component.id} is required" else null
        component.validation.orEmpty().forEach { validation ->
            val passed = when (validation.type) {
                "regex" -> Regex(validation.value).matches(text)
                "rule" -> eval(stringInjectFromVariables(validation.value))
                else -> true
            }
            if (!passed) return validation.errorMsg ?: "${component.title ?: component.id} is invalid"
        }
        return null
    }

    /** Errors of the shown components, by component id; empty when the form can be submitted. */
    fun validateAll(): Map<String, String> =
        compViews.filter { isVisible(it.component) }
            .mapNotNull { view -> validate(view.component)?.let { view.component.id to it } }
            .toMap()

    fun createComponent(parent: View, component: Component): CompView<out View, out Any> {
        val container = parent as ViewGroup
        val inflater = LayoutInflater.from(container.context)
        val compView: CompView<out View, out Any> = when (component.type) {
            "container" -> Container(this, component, HkViewContainerBinding.inflate(inflater, container, true).rootView)
            "text" -> Text(this, component, HkViewTextInputLayoutBinding.inflate(inflater, container, true))
            "date" -> Date(this, component, HkViewTilDateBinding.inflate(inflater, container, true))
            "dropdown" -> Dropdown(this, component, HkViewTilDropdownBinding.inflate(inflater, container, true))
            "checkbox" -> Checkbox(this, component, CheckBox(container.context).also { container.addView(it) })
            "radio" -> Radio(this, component, RadioGroup(container.context).also { container.addView(it) })
            "chip" -> ChipButton(this, component, HkViewChipBinding.inflate(inflater, container, true).rootView)
            "button" -> Button(this, component, HkViewButtonPrimaryBinding.inflate(inflater, container, true).rootView)
            "dynamicList" -> DynamicList(this, component, HkViewDynamicListBinding.inflate(inflater, container, true).rootView)
            "dynamicListV2" -> DynamicListV2(this, component, HkViewDynamicListV2Binding.inflate(inflater, container, true).rootView)
            "fileUpload" -> FileUpload(this, component, HkViewFileUploadClBinding.inflate(inflater, container, true))
            "subTitle" -> Label(this, component, HkViewTextviewSubtitleBinding.inflate(inflater, container, true).root)
            else -> Label(this, component, HkViewTextviewTitleBinding.inflate(inflater, container, true).root)
        }
        component.value?.let { values.putIfAbsent(component.id, it) }
        return compView
    }

    /** Creates the components and, for containers, their children. */
    fun createComponents(container: LinearLayout, components: List<Component>): List<CompView<out View, out Any>> =
        components.map { component ->
            createComponent(container, component).also { compView ->
                compViews.add(compView)
                if (compView is Container) {
                    compView.setChildCompViews(createComponents(compView.view, component.subComponents.orEmpty()))
                }
            }
        }

    fun renderAll(compViews: List<CompView<out View, out Any>>, margin: Margin) {
        compViews.forEach { it.render(margin) }
    }

    /** Re-applies every component's rules, after a value the rules may read has changed. */
    fun refreshRules() {
        compViews.forEach { it.applyRules() }
    }

    /** Reloads the named components with new properties, then goes to the handler's next step. */
    fun processHandler(handler: Handler) {
        handler.reloadProperties?.let { reloadProps ->
            compViews.filter { it.component.id in handler.reloadComponents.orEmpty() }.forEach { compView ->
                viewLifecycleOwner.lifecycleScope.launch { ReloadCompUpdateBlock(compView, reloadProps)() }
            }
        }
        if (handler.nextStep == "submit") {
            val errors = validateAll()
            // A refused submit shows each shown field's error, as leaving the field does.
            compViews.filterIsInstance<Text>().forEach { text -> errors[text.component.id]?.let { text.view.error = it } }
            if (errors.isEmpty()) onSubmit?.invoke(values.filterKeys { id -> compViews.any { it.component.id == id && isVisible(it.component) } })
        }
    }

    /** A component's view, the value it holds and the rules applied to it. */
    abstract class CompView<V : View, T : Any>(val fragment: FormFragment, component: Component, val view: V) {
        var component: Component = component
            private set
        private var margin = Margin()
        private var childCompViews: List<CompView<out View, out Any>> = emptyList()

        val value: Any? get() = fragment.values[component.id]

        open fun updateValue(value: Any?) {
            fragment.values[component.id] = value
            fragment.refreshRules()
            component.onChange?.let { fragment.processHandler(it) }
        }

        fun render(margin: Margin) {
            this.margin = margin
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin.left, margin.top, margin.right, margin.bottom)
            bind()
            applyRules()
            childCompViews.forEach { it.render(margin) }
        }

        fun applyRules() {
            view.visibility = if (fragment.isVisible(component)) View.VISIBLE else View.GONE
            view.isEnabled = fragment.isEnabled(component)
        }

        fun setChildCompViews(children: List<CompView<out View, out Any>>) {
            childCompViews = children
        }

        /** Applies reloaded properties; a reloaded value is taken with its variables injected. */
        suspend fun updateComponent(reloadProps: WorkflowModule.Properties.Section.Component.Handler.ReloadProperties) = withContext(Dispatchers.Main) {
            component = component.copy(
                visible = reloadProps.visible ?: component.visible,
                enabled = reloadProps.enabled ?: component.enabled,
                required = reloadProps.required ?: component.required,
                title = reloadProps.title ?: component.title,
            )
            reloadProps.value?.let { updateValue(fragment.stringInjectFromVariables(it)) }
            render(margin)
        }

        /** Shows the component's texts and current value on its view. */
        protected open fun bind() {}
    }

    class Container(fragment: FormFragment, component: Component, view: LinearLayout) :
        CompView<LinearLayout, Any>(fragment, component, view)

    class Label(fragment: FormFragment, component: Component, view: TextView) :
        CompView<TextView, String>(fragment, component, view) {
        override fun bind() {
            view.text = component.title
        }
    }

    class Button(fragment: FormFragment, component: Component, view: com.google.android.material.button.MaterialButton) :
        CompView<com.google.android.material.button.MaterialButton, Any>(fragment, component, view) {
        override fun bind() {
            view.text = component.title
            view.setOnClickListener { component.onClick?.let { fragment.processHandler(it) } }
        }
    }

    class Text(fragment: FormFragment, component: Component, private val binding: HkViewTextInputLayoutBinding) :
        CompView<TextInputLayout, String>(fragment, component, binding.rootView) {
        private var textWatcher: TextWatcher? = null

        override fun bind() {
            view.hint = component.title ?: component.hint
            textWatcher?.let { binding.textInputEditText.removeTextChangedListener(it) }
            binding.textInputEditText.setText(value?.toString())
            textWatcher = binding.textInputEditText.doAfterTextChanged { updateValue(it?.toString()) }
            binding.textInputEditText.onFocusChangeListener = BlockFocusChangeListener(3, this)
            binding.textInputEditText.setOnEditorActionListener(BlockEditorActionListener(binding.textInputEditText, 1))
        }

        companion object {
            /** On leaving the field its validation error, if any, shows. */
            @JvmStatic
            fun handleFocusChange(text: Text, view: View, hasFocus: Boolean) {
                if (!hasFocus) text.view.error = text.fragment.validate(text.component)
            }

            /** "Done" on the keyboard ends the edit; the action is not consumed. */
            @JvmStatic
            fun handleEditorAction(editText: TextInputEditText, textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) editText.clearFocus()
                return false
            }
        }
    }

    class Date(fragment: FormFragment, component: Component, private val binding: HkViewTilDateBinding) :
        CompView<TextInputLayout, String>(fragment, component, binding.root) {
        private val calendar: Calendar = Calendar.getInstance()

        override fun bind() {
            view.hint = component.title ?: component.hint
            binding.etDate.setText(value?.toString())
            binding.etDate.setOnClickListener { onClick(binding.etDate, fragment, this, it) }
            binding.etDate.onFocusChangeListener = BlockFocusChangeListener(1, this)
        }

        private fun showPicker() {
            DatePickerDialog(
                view.context, FormDateSetListener(calendar, this, binding.etDate),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        companion object {
            const val DATE_FORMAT = "dd-MM-yyyy"

            @JvmStatic
            fun onDateSet(calendar: Calendar, date: Date, editText: TextInputEditText, picker: android.widget.DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                calendar.set(year, month, dayOfMonth)
                val text = SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.time)
                editText.setText(text)
                date.updateValue(text)
            }

            @JvmStatic
            fun onClick(editText: TextInputEditText, fragment: FormFragment, date: Date, view: View) = date.showPicker()

            @JvmStatic
            fun handleFocusChange(date: Date, view: View, hasFocus: Boolean) {
                if (hasFocus) date.showPicker()
            }
        }
    }

    class Dropdown(fragment: FormFragment, component: Component, private val binding: HkViewTilDropdownBinding) :
        CompView<TextInputLayout, String>(fragment, component, binding.root) {
        override fun bind() {
            view.hint = component.title ?: component.hint
            // Labels show, values are stored; an item without a label shows as itself.
            val itemMap = LinkedHashMap<String, String>()
            component.items.orEmpty().forEach { item -> itemMap[component.labels?.get(item) ?: item] = item }
            val labels = ArrayList(itemMap.keys)
            binding.actvDropdown.setAdapter(ArrayAdapter(view.context, android.R.layout.simple_list_item_1, labels))
            val stored = value?.toString()
            binding.actvDropdown.setText(itemMap.entries.firstOrNull { it.value == stored }?.key ?: stored ?: "", false)
            binding.actvDropdown.onItemClickListener = FormDropdownItemClickListener(this, fragment, itemMap, labels)
            binding.actvDropdown.onFocusChangeListener = BlockFocusChangeListener(2, this)
        }

        companion object {
            @JvmStatic
            fun handleItemClick(dropdown: Dropdown, fragment: FormFragment, itemMap: Map<*, *>, items: List<*>, adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                dropdown.updateValue(itemMap[items[position]])
            }

            @JvmStatic
            fun handleFocusChange(dropdown: Dropdown, view: View, hasFocus: Boolean) {
                if (hasFocus) dropdown.binding.actvDropdown.showDropDown()
            }
        }
    }

    class Checkbox(fragment: FormFragment, component: Component, view: CheckBox) :
        CompView<CheckBox, String>(fragment, component, view) {
        override fun bind() {
            view.text = component.title
            view.isChecked = value == "yes"
            view.setOnCheckedChangeListener(FormCheckedChangeListener(this, 0))
        }

        companion object {
            @JvmStatic
            fun handleCheckedChanged(checkbox: Checkbox, button: CompoundButton, isChecked: Boolean) {
                checkbox.updateValue(if (isChecked) "yes" else "no")
            }
        }
    }

    class Radio(fragment: FormFragment, component: Component, view: RadioGroup) :
        CompView<RadioGroup, String>(fragment, component, view) {
        override fun bind() {
            view.removeAllViews()
            component.items.orEmpty().forEach { item ->
                HkViewRadioButtonBinding.inflate(LayoutInflater.from(view.context), view, true).radioButton.apply {
                    tag = item
                    text = component.labels?.get(item) ?: item
                    isChecked = value == item
                    setOnCheckedChangeListener(FormCheckedChangeListener(this@Radio, 1))
                    component.onClick?.let { setOnClickListener(FormMultiClickListener(4, this@Radio, it)) }
                }
            }
        }

        companion object {
            @JvmStatic
            fun handleCheckedChange(radio: Radio, button: CompoundButton, isChecked: Boolean) {
                if (isChecked) radio.updateValue(button.tag)
            }

            @JvmStatic
            fun handleClick(radio: Radio, handler: Handler, view: View) = radio.fragment.processHandler(handler)
        }
    }

    class ChipButton(fragment: FormFragment, component: Component, view: Chip) :
        CompView<Chip, Any>(fragment, component, view) {
        override fun bind() {
            view.text = component.title
            component.onClick?.let { view.setOnClickListener(FormMultiClickListener(0, this, it)) }
        }

        companion object {
            @JvmStatic
            fun onChipClicked(chip: ChipButton, handler: Handler, view: View) = chip.fragment.processHandler(handler)
        }
    }

    /**
     * A grid with one cell per data item, each cell built from the items generator; clicking a
     * cell takes its item as the list's value.
     */
    class DynamicList(fragment: FormFragment, component: Component, view: DynamicListGridLayout) :
        CompView<DynamicListGridLayout, Any>(fragment, component, view) {
        var dataList: MutableList<Any> = mutableListOf()
        val localCompList = mutableListOf<CompView<out View, out Any>>()
        val componentsMap = linkedMapOf<Any, MutableList<CompView<out View, out Any>>>()

        override fun bind() {
            if (view.childCount > 0) return
            val updatedDataList: MutableList<Any> = component.items.orEmpty().toMutableList()
            fragment.lifecycleScope.launch { SetDataLoopBlock(updatedDataList, fragment, this@DynamicList)(this) }
                .invokeOnCompletion(SetDataCompletionHandler(this, updatedDataList))
        }

        /** Shows a cell's item in one of its components (a "{item}" in its title). */
        suspend fun reloadComp(compView: CompView<out View, out Any>, cellData: Any?) = withContext(Dispatchers.Main) {
            cellData?.let { componentsMap.getOrPut(it) { mutableListOf() }.let { list -> if (compView !in list) list.add(compView) } }
            val title = compView.component.title
            if (compView.view is TextView && title != null) {
                (compView.view as TextView).text = title.replace("{item}", cellData?.toString() ?: "")
            }
        }

        fun setItemGeneratorClickHandler(compView: CompView<out View, out Any>, cellData: Any?) {
            compView.view.setOnClickListener(FormMultiClickListener(1, this, cellData))
        }

        fun updateComponentValue(cellData: Any?) = updateValue(cellData)

        companion object {
            @JvmStatic
            fun onItemGeneratorClick(dynamicList: DynamicList, cellData: Any?, view: View) =
                SetItemGeneratorClickHandlerBlock(dynamicList, cellData)()
        }
    }

    /** A list of data items shown with a recycler; "single" or "multiple" selection. */
    class DynamicListV2(fragment: FormFragment, component: Component, view: RecyclerView) :
        CompView<RecyclerView, Any>(fragment, component, view) {
        var dataList: List<Any> = emptyList()
        val itemOnClickHandler: Handler? get() = component.onClick

        fun processHandler(handler: Handler) = fragment.processHandler(handler)

        override fun bind() {
            dataList = component.items.orEmpty()
            val factory = LoadDataItemViewHolderFactory(this, fragment)
            val binder = DynamicListV2BindLambda(this)
            view.layoutManager = LinearLayoutManager(view.context)
            view.adapter = object : RecyclerView.Adapter<ItemVH>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH =
                    factory(LayoutInflater.from(parent.context).inflate(LoadDataLayoutIdProvider(viewType), parent, false), viewType)

                override fun onBindViewHolder(holder: ItemVH, position: Int) = binder(holder, dataList[position])

                override fun getItemCount() = dataList.size
            }
        }

        inner class ItemVH(val binding: HkRvItemFormListBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: Any, onClick: (Any) -> Unit) {
                binding.root.setOnClickListener(FormMultiClickListener(2, onClick, item))
            }
        }

        companion object {
            @JvmStatic
            @Suppress("UNCHECKED_CAST")
            fun invokeBindClick(onClick: Function1<*, *>, item: Any, view: View) {
                (onClick as (Any) -> Unit)(item)
            }
        }
    }

    /** Files picked by the user, copied into the form's files directory. */
    class FileUpload(fragment: FormFragment, component: Component, private val binding: HkViewFileUploadClBinding) :
        CompView<ConstraintLayout, List<PickedFile>>(fragment, component, binding.rootView) {
        val pickedFilesRvAdapter = PickedFilesAdapter(this)

        override fun bind() {
            binding.tvTitle.text = component.title
            binding.tvSubTitle.text = component.subTitle
            binding.tvInfo.setOnClickListener {
                fragment.pendingFileUpload = this
                fragment.filePicker.launch("*/*")
            }
            binding.rvFiles.layoutManager = LinearLayoutManager(view.context)
            binding.rvFiles.adapter = pickedFilesRvAdapter
        }

        fun onFilesPicked(uris: List<Uri>) {
            val dir = File(fragment.requireContext().filesDir, "hv/form/${component.id}").apply { mkdirs() }
            uris.forEach { uri ->
                val picked = PickedFile(uri = uri, name = displayName(uri))
                pickedFilesRvAdapter.add(picked)
                fragment.lifecycleScope.launch {
                    runCatching { CopyPickedFile(dir, picked, fragment) }
                        .onSuccess { MarkPickedFileSuccess(picked) }
                        .onFailure { MarkPickedFileError(picked, it) }
                    updatePickedFile(this@FileUpload, picked)
                    updateValue(pickedFilesRvAdapter.items.filter { it.state == PickedFile.State.Success }.mapNotNull { it.localPath })
                }
            }
        }

        private fun displayName(uri: Uri): String =
            fragment.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            } ?: uri.lastPathSegment ?: "file"

        class PickedFileVH(val binding: HkRvItemFileTypePickerBsBinding) : RecyclerView.ViewHolder(binding.root) {
            companion object {
                @JvmStatic
                fun onRemoveClick(fileUpload: FileUpload, pickedFile: PickedFile, view: View) {
                    fileUpload.pickedFilesRvAdapter.remove(pickedFile)
                    fileUpload.updateValue(fileUpload.pickedFilesRvAdapter.items.mapNotNull { it.localPath })
                }

                /** A tap on a file that failed to load tries the pick again. */
                @JvmStatic
                fun onRootClick(fileUpload: FileUpload, holder: PickedFileVH, fragment: FormFragment, view: View) {
                    val picked = fileUpload.pickedFilesRvAdapter.items.getOrNull(holder.bindingAdapterPosition) ?: return
                    if (picked.state is PickedFile.State.Error) {
                        fragment.pendingFileUpload = fileUpload
                        fragment.filePicker.launch("*/*")
                    }
                }
            }
        }

        class PickedFilesAdapter(private val fileUpload: FileUpload) : RecyclerView.Adapter<PickedFileVH>() {
            val items = mutableListOf<PickedFile>()

            fun add(item: PickedFile) {
                items.add(item)
                notifyItemInserted(items.size - 1)
            }

            fun remove(item: PickedFile) {
                val index = items.indexOfFirst { PickedFileUriComparator(it, item) }
                if (index >= 0) {
                    items.removeAt(index)
                    notifyItemRemoved(index)
                }
            }

            /** Replaces the first item the predicate matches. */
            suspend fun updateItem(predicate: (PickedFile) -> Boolean, item: PickedFile) = withContext(Dispatchers.Main) {
                val index = items.indexOfFirst(predicate)
                if (index >= 0) {
                    items[index] = item
                    notifyItemChanged(index)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                PickedFileVH(HkRvItemFileTypePickerBsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun onBindViewHolder(holder: PickedFileVH, position: Int) {
                val item = items[position]
                holder.binding.tvTitle.text = when (val state = item.state) {
                    is PickedFile.State.Error -> "${item.name}: ${state.message}"
                    else -> item.name
                }
                holder.binding.ivIcon.setOnClickListener(FormMultiClickListener(3, fileUpload, item))
                holder.binding.root.setOnClickListener { PickedFileVH.onRootClick(fileUpload, holder, fileUpload.fragment, it) }
            }

            override fun getItemCount() = items.size
        }
    }

    companion object {
        private val VARIABLE = java.util.regex.Pattern.compile("\\b([A-Za-z_][A-Za-z0-9_]*)\\.value\\b")

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onLegacyFormPrimaryClick(onClick: Function1<*, *>, view: View) {
            (onClick as (View) -> Unit)(view)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onLegacyFormSecondaryClick(onClick: Function1<*, *>, view: View) {
            (onClick as (View) -> Unit)(view)
        }
    }
}
