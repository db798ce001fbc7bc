/*
 * Captures a dropdown component, its FormFragment, a map and a list supplied at construction.
 * Whenever an adapter item is tapped, it hands all four with the click details to
 * FormFragment.Dropdown.handleItemClick.
 */
package co.belrabex.hyperkyc.ui.form;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FormDropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final FormFragment.Dropdown dropdown;
    public final FormFragment formFragment;
    public final Map itemMap;
    public final List items;

    /**
     * Stored as given, without copying; the map's LinkedHashMap type keeps its entries in
     * insertion order.
     */
    public FormDropdownItemClickListener(FormFragment.Dropdown dropdown, FormFragment formFragment, LinkedHashMap linkedHashMap, ArrayList arrayList) {
        this.dropdown = dropdown;
        this.formFragment = formFragment;
        this.itemMap = linkedHashMap;
        this.items = arrayList;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        FormFragment.Dropdown.handleItemClick(this.dropdown, this.formFragment, this.itemMap, this.items, adapterView, view, position, id);
    }
}
