package co.belrabex.hyperkyc.data.models

/**
 * One module of a workflow as the workflow config gives it. A form module lays its components out
 * in sections.
 */
data class WorkflowModule(
    val id: String,
    val type: String,
    val properties: Properties? = null,
) {
    data class Properties(
        val sections: List<Section>? = null,
    ) {
        /** One statement of a video statement module: the text the user reads out. */
        data class Statement(
            val text: String? = null,
        )

        data class Section(
            val id: String,
            val components: List<Component>? = null,
        ) {
            /**
             * A form component. Its rules (`required`, `visible`, `enabled`) are "yes", "no" or an
             * expression over the form's values; its validations check the entered value.
             */
            data class Component(
                val id: String,
                val type: String,
                val title: String? = null,
                val subTitle: String? = null,
                val hint: String? = null,
                val value: String? = null,
                val required: String? = null,
                val visible: String? = null,
                val enabled: String? = null,
                val validation: List<Validation>? = null,
                val items: List<String>? = null,
                val labels: Map<String, String>? = null,
                val dataSource: String? = null,
                val selectionMode: String? = null,
                val itemsGenerator: Component? = null,
                val subComponents: List<Component>? = null,
                val onClick: Handler? = null,
                val onChange: Handler? = null,
            ) {
                /**
                 * A check of the entered value: "regex" (the whole value must match), "rule" (an
                 * expression that must hold); errorMsg is shown when it fails.
                 */
                data class Validation(
                    val type: String,
                    val value: String,
                    val errorMsg: String? = null,
                )

                /**
                 * What happens on a click or change: components to reload with new properties,
                 * then the step to go to.
                 */
                data class Handler(
                    val reloadComponents: List<String>? = null,
                    val reloadProperties: ReloadProperties? = null,
                    val nextStep: String? = null,
                ) {
                    data class ReloadProperties(
                        val value: String? = null,
                        val visible: String? = null,
                        val enabled: String? = null,
                        val required: String? = null,
                        val title: String? = null,
                    )
                }
            }
        }
    }
}
