package app.location

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import com.renvobex.juleo.models.dataModels.remote.Contact
import java.util.ArrayList

object ContactsReader {
    /**
     * Returns one entry per phone row, so a contact with several numbers appears several times; an
     * empty list when the query gives no cursor or the columns are missing.
     */
    fun readContacts(context: Context): ArrayList<Contact> {
        val contentResolver: ContentResolver = context.contentResolver
        val uri: Uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI

        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )

        val selection: String? = null
        val selectionArgs: Array<String>? = null
        val cursor: Cursor? =
            contentResolver.query(uri, projection, selection, selectionArgs, null)

        val contacts = ArrayList<Contact>()

        // use closes the cursor even if reading throws.
        cursor?.use {
            val columnName = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val columnNumber = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

            if (columnName != -1 && columnNumber != -1) {
                while (it.moveToNext()) {
                    val name = it.getString(columnName)
                    val number = it.getString(columnNumber)
                    contacts.add(Contact(name, number))
                }
            }
        }

        return contacts
    }
}
