/*
 * Builds a table indexed by SelectionType ordinal, with SingleSelect mapped to 1, MultiSelect to 2
 * and any other constant to 0.
 */
package app.upload;

import com.renvobex.juleo.models.dataModels.types.SelectionType;

/**
 * Maps [SelectionType] constants to switch case indices.
 */
public abstract class SelectionTypeSwitchMap {

    public static final int[] $SwitchMap$com$renvobex$juleo$models$dataModels$types$SelectionType;

    static {
        int[] map = new int[SelectionType.values().length];
        // A constant absent at run time leaves its slot at 0 instead of failing class setup.
        try {
            map[SelectionType.SingleSelect.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SelectionType.MultiSelect.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$renvobex$juleo$models$dataModels$types$SelectionType = map;
    }
}
