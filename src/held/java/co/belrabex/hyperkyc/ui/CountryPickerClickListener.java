/*
 * Forwards a click on the country picker to one of three static handlers on CountryPickerFragment,
 * each given the same binding, fragment and clicked view. The two constructors differ only in how
 * actionId is set: the binding-first one fixes it at 0, while the fragment-first one takes it as a
 * parameter.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

import co.belrabex.hyperkyc.databinding.HkFragmentCountryPickerBinding;

public final class CountryPickerClickListener implements View.OnClickListener {
    // Selects which fragment click handler runs.
    public final int actionId;
    public final HkFragmentCountryPickerBinding binding;
    public final CountryPickerFragment fragment;

    /**
     * This constructor always routes to onFirstActionClick, since actionId is fixed at 0.
     */
    public CountryPickerClickListener(HkFragmentCountryPickerBinding binding, CountryPickerFragment fragment) {
        this.actionId = 0;
        this.binding = binding;
        this.fragment = fragment;
    }

    public CountryPickerClickListener(CountryPickerFragment fragment, HkFragmentCountryPickerBinding binding, int i) {
        this.actionId = i;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 and 1 have their own handlers; every other value, negatives included, falls to
        // onThirdActionClick.
        switch (this.actionId) {
            case 0:
                CountryPickerFragment fragment = this.fragment;
                HkFragmentCountryPickerBinding binding = this.binding;
                CountryPickerFragment.onFirstActionClick(binding, fragment, view);
                break;
            case 1:
                CountryPickerFragment fragment2 = this.fragment;
                HkFragmentCountryPickerBinding binding2 = this.binding;
                CountryPickerFragment.onSecondActionClick(binding2, fragment2, view);
                break;
            default:
                CountryPickerFragment fragment3 = this.fragment;
                HkFragmentCountryPickerBinding binding3 = this.binding;
                CountryPickerFragment.onThirdActionClick(binding3, fragment3, view);
                break;
        }
    }
}
