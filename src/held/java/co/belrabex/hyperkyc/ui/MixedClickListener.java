/*
 * Dispatches clicks from several unrelated screens through one listener type: actionId picks both
 * how the three stored objects are cast and which static handler receives them with the clicked
 * view. Ids 0 to 4 cover the main activity binding, the video statement media controller, workflow
 * loading details, a form date field and a picked file row. Any other id is treated as a retry on
 * HKConfigLoadingActivity. Since the objects are typed only as Object, whoever constructs the
 * listener must keep the id and argument types matched.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;
import android.widget.MediaController;

import co.belrabex.hyperkyc.databinding.HkActivityMainBinding;
import co.belrabex.hyperkyc.databinding.HkFragmentVideoStatementV2Binding;
import co.belrabex.hyperkyc.ui.form.FormFragment;
import co.belrabex.hyperkyc.webCore.ui.HKConfigLoadingActivity;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function0;

public final class MixedClickListener implements View.OnClickListener {
    // Selects the argument types and the click handler.
    public final int actionId;
    public final Object target;
    public final Object first;
    public final Object second;

    /**
     * Nothing is checked here; a wrong id or argument type is only detected when onClick casts, as
     * a ClassCastException.
     */
    public MixedClickListener(Object targetObject, Object first, Object second, int id) {
        this.actionId = id;
        this.target = targetObject;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0:
                HkActivityMainBinding binding = (HkActivityMainBinding) this.target;
                HKMainActivity activity = (HKMainActivity) this.first;
                // Function0 is the Kotlin zero-argument function type; it is handed to the handler
                // unchanged.
                Function0 onBinding = (Function0) this.second;
                HKMainActivity.onBindingActionClick(binding, activity, onBinding, v);
                break;
            case 1:
                MediaController mediaController = (MediaController) this.target;
                HkFragmentVideoStatementV2Binding binding2 = (HkFragmentVideoStatementV2Binding) this.first;
                VideoStatementV2Fragment fragment = (VideoStatementV2Fragment) this.second;
                VideoStatementV2Fragment.onMediaControllerClick(mediaController, binding2, fragment, v);
                break;
            case 2:
                WorkflowLoadingActivity activity2 = (WorkflowLoadingActivity) this.target;
                // Integer and String are passed boxed, so a null workflowId or name passes the
                // cast and reaches the handler as is.
                Integer workflowId = (Integer) this.first;
                String workflowName = (String) this.second;
                WorkflowLoadingActivity.onDetailsActionClick(activity2, workflowId, workflowName, v);
                break;
            case 3:
                TextInputEditText editText = (TextInputEditText) this.target;
                FormFragment fragment2 = (FormFragment) this.first;
                FormFragment.Date date = (FormFragment.Date) this.second;
                FormFragment.Date.onClick(editText, fragment2, date, v);
                break;
            case 4:
                FormFragment.FileUpload fileUpload = (FormFragment.FileUpload) this.target;
                FormFragment.FileUpload.PickedFileVH fileVH = (FormFragment.FileUpload.PickedFileVH) this.first;
                FormFragment formFragment = (FormFragment) this.second;
                FormFragment.FileUpload.PickedFileVH.onRootClick(fileUpload, fileVH, formFragment, v);
                break;
            // Any id outside 0 to 4, including negative ones, lands here.
            default:
                HKConfigLoadingActivity activity3 = (HKConfigLoadingActivity) this.target;
                Integer errorType = (Integer) this.first;
                String sessionToken = (String) this.second;
                HKConfigLoadingActivity.onRetryClicked(activity3, errorType, sessionToken, v);
                break;
        }
    }
}
