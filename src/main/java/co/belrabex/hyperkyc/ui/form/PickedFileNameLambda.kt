/*
 * Returns the given text after passing it through the fragment's variable injection.
 */
package co.belrabex.hyperkyc.ui.form

internal class PickedFileNameLambda(private val fragment: FormFragment) :
    Function1<String, String> {

    override fun invoke(initMetadata: String): String {
        return fragment.stringInjectFromVariables(initMetadata)
    }
}
