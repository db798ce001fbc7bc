/*
 * Routes each value handed to this callback to the questionnaire view model, choosing the branch
 * by the value's runtime type. Click actions, alone or paired with extra data, go to
 * handleClickAction. A Boolean is a permission answer and an ActivityResult a follow-up result; a
 * refusal in either runs the permission request's negative action. A Uri is a picked contact whose
 * name and number become a selected list item on the auxiliary layout. Any other non-null value
 * counts as a positive permission outcome.
 */
package app.screens

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.result.ActivityResult
import app.navigation.QuestionnaireViewModel
import app.ui.screens.TemplateUtils
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.RemoveSelection
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.properties.ConditionalConfig
import com.renvobex.juleo.models.dataModels.properties.SnippetConfig
import com.renvobex.juleo.models.dataModels.remote.Contact
import com.renvobex.juleo.models.dataModels.snippets.SnippetModel
import com.renvobex.juleo.models.dataModels.types.ActionType

class QuestionActionHandler(
    private val viewModel: QuestionnaireViewModel,
    private val context: Context
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (it) {
            null -> {}

            is ClickActionModel -> {
                // A bare click action is passed through action with null as its second argument.
                viewModel.handleClickAction(action(it, null), context)
            }

            is Pair<*, *> -> {
                // Only the Pair type itself is tested, so callers must put a ClickActionModel
                // first and an optional map second; the generic cast checks neither.
                viewModel.handleClickAction(it as Pair<ClickActionModel, Map<String, Any?>?>, context)
            }

            is Boolean -> {
                // Clear the awaiting flag before handling the result
                viewModel.awaitingPermission = false

                // A granted result sets the location flag, which starts the location settings
                // check; a refusal runs the negative action instead.
                if (it) {
                    viewModel.locationPermissionGranted.value = true

                } else {

                    // Otherwise trigger the permission's negative action, if any
                    if (viewModel.permissionRequest?.negativeAction != null) {
                        // Loading is switched off only when a negative action exists; with none,
                        // the refusal changes nothing but the awaiting flag.
                        viewModel.setLoading(false)
                        viewModel.permissionRequest?.negativeAction?.let {
                            viewModel.handleClickAction(action(it), context)
                        }
                    }
                }
            }
            is ActivityResult -> {
                // Reset the location flag set when the permission was granted
                viewModel.locationPermissionGranted.value = false

                // Any result code other than RESULT_OK, a cancel included, is handled as a
                // refusal.
                if (it.resultCode == android.app.Activity.RESULT_OK) {
                    viewModel.onPermissionPositive(context)

                } else {
                    // Trigger the permission's negative action, if any
                    if (viewModel.permissionRequest?.negativeAction != null) {
                        // Same refusal handling as in the Boolean branch.
                        viewModel.setLoading(false)
                        viewModel.permissionRequest?.negativeAction?.let {
                            viewModel.handleClickAction(action(it), context)
                        }
                    }
                }

            }

            is Uri -> {
                // The picked URI is queried with all columns; an empty cursor or a missing
                // display-name or _ID column makes the contact null and skips everything below.
                // The use blocks close both cursors.
                val contact = context.contentResolver
                    .query(it, null, null, null, null)
                    ?.use { cursor ->
                        if (!cursor.moveToFirst()) return@use null

                        val nameIndex =
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        val idIndex =
                            cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)

                        if (nameIndex == -1 || idIndex == -1) return@use null

                        val name = cursor.getString(nameIndex)
                        // The _ID read here is matched against Phone.CONTACT_ID in a second query
                        // to find the number.
                        val contactId = cursor.getString(idIndex)

                        // Query phone number separately
                        val phoneCursor = context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
                            arrayOf(contactId),
                            null
                        )

                        val phone = phoneCursor?.use { pc ->
                            val phoneIndex =
                                pc.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            // Only the first matching number is taken; with none, phone stays null
                            // and the map below shows the placeholder text.
                            if (phoneIndex != -1 && pc.moveToFirst()) pc.getString(phoneIndex)
                            else null
                        }


                        // The non-null assertion throws if the display-name column holds null.
                        Contact(name!!, phone)
                    }

                if (contact != null) {
                    // For example, a contact named A with number 123 gives {contact_info: {name:
                    // A, phone_number: 123}}, used both as template data and as the pending
                    // selection value.
                    val contactMap = mapOf(
                        "name" to contact.name,
                        "phone_number" to (contact.phoneNumber ?: "No Phone Number")
                    )
                    val contactInfoMap = mapOf("contact_info" to contactMap)

                    // The contact is dropped without feedback when there is no screen, no
                    // auxiliary config or no auxiliary list item.
                    val screen = viewModel.getQuestionScreen() ?: return
                    val aux = screen.auxiliaryItemConfig ?: return
                    val originalListItem = aux.auxiliaryListItem ?: return
                    val auxId = aux.id

                    // The heading is rebuilt only when its template renders non-empty: the title
                    // text becomes the rendered string, and a REMOVE_SELECTION click action on its
                    // button is retargeted to this aux layout and id, while other actions are
                    // kept. An empty render keeps the original heading; a null headingId leaves
                    // the heading null in the copy below.
                    val updatedHeading = aux.headingId?.let { template ->
                        TemplateUtils.render(template, contactInfoMap)
                            .takeIf { it.isNotEmpty() }
                            ?.let { rendered ->
                                originalListItem.selectedProperties?.heading?.copy(
                                    title = originalListItem.selectedProperties.heading.title?.copy(
                                        text = rendered
                                    ),
                                    component2 = originalListItem.selectedProperties.heading.component2?.copy(
                                        button = originalListItem.selectedProperties.heading.component2.button?.copy(
                                            clickAction =
                                                if (ActionType.getType(originalListItem.selectedProperties.heading.component2.button.clickAction?.type) == ActionType.REMOVE_SELECTION)
                                                    originalListItem.selectedProperties.heading.component2
                                                        .button
                                                        .clickAction
                                                        ?.copy(
                                                            removeSelection = RemoveSelection(
                                                                aux.layoutId,
                                                                auxId
                                                            )
                                                        )
                                                else originalListItem.selectedProperties.heading.component2.button.clickAction
                                        )
                                    )
                                )
                            } ?: originalListItem.selectedProperties?.heading
                    }

                    // A null titleId sets the title to null, while an empty render keeps the
                    // original title; both subtitles below follow the same rule.
                    val updatedTitle =
                        aux.titleId?.let { TemplateUtils.render(it, contactInfoMap) }
                            ?.let {
                                if (it.isNotEmpty()) originalListItem.selectedProperties?.title?.copy(
                                    text = it
                                ) else originalListItem.selectedProperties?.title
                            }

                    val updatedSubtitle =
                        aux.subtitleId?.let { TemplateUtils.render(it, contactInfoMap) }
                            ?.let {
                                if (it.isNotEmpty()) originalListItem.selectedProperties?.subtitle?.copy(
                                    text = it
                                ) else originalListItem.selectedProperties?.subtitle
                            }

                    val updatedSubtitle2 =
                        aux.subtitle2Id?.let { TemplateUtils.render(it, contactInfoMap) }
                            ?.let {
                                if (it.isNotEmpty()) originalListItem.selectedProperties?.subtitle2?.copy(
                                    text = it
                                ) else originalListItem.selectedProperties?.subtitle2
                            }

                    // Without selectedProperties on the list item this stays null, and every
                    // rendered text is discarded.
                    val updatedProperties = originalListItem.selectedProperties?.copy(
                        title = updatedTitle,
                        heading = updatedHeading,
                        subtitle = updatedSubtitle,
                        subtitle2 = updatedSubtitle2
                    )

                    // The copy takes the aux id and is marked selected.
                    val updatedListItem = originalListItem.copy(
                        id = auxId,
                        isSelected = true,
                        selectedProperties = updatedProperties
                    )

                    // The snippet's id and conditional key are both the aux id.
                    val snippetModel = SnippetModel(
                        snippetConfig = SnippetConfig(
                            snippetType = "list_item",
                            id = auxId,
                            conditionalConfig = ConditionalConfig(
                                key = auxId
                            )
                        ),
                        listItem = updatedListItem
                    )

                    // For example, nestedAuxId contacts and id c1 give contacts.c1 and keys
                    // [contacts, c1]; a null nestedAuxId appears as the text null in the path.
                    val keyPath =
                        "${aux.nestedAuxId}.${auxId}"
                    // A non-null pendingSelection is one of the conditions under which
                    // SelectionUpdateLambda advances pendingIndex and commits selections.
                    viewModel.pendingSelection = mapOf(keyPath to contactInfoMap) as Map<String, String>
                    viewModel.pendingSelectionKeys =
                        keyPath.split(".").orEmpty()
                    // A null layoutId becomes an empty string.
                    viewModel.updateQuestionSnippet(aux.layoutId.orEmpty(), snippetModel)
                }
            }

            else -> {
                // Any non-null value not matched above, whatever its type, is handled as a granted
                // permission.
                viewModel.onPermissionPositive(context)
            }
        }
    }

}
