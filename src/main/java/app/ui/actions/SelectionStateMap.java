/*
 * At class load, fills an array indexed by SelectionState ordinal with 1 for ENABLED, 2 for
 * DISABLED, 3 for SELECTED and 4 for DISABLED_SELECTED; any other ordinal stays 0.
 */
package app.ui.actions;

import com.renvobex.juleo.models.dataModels.properties.SelectionState;

/**
 * Lookup table from {@link SelectionState} ordinals to switch case indexes.
 */
public abstract class SelectionStateMap {
   public static final int[] $SwitchMap$com$renvobex$juleo$models$dataModels$properties$SelectionState;

   static {
      int[] cases = new int[SelectionState.values().length];
      try {
         // Each catch lets a constant that is absent at run time keep slot 0 instead of failing
         // class initialization.
         cases[SelectionState.ENABLED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         cases[SelectionState.DISABLED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         cases[SelectionState.SELECTED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         cases[SelectionState.DISABLED_SELECTED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$renvobex$juleo$models$dataModels$properties$SelectionState = cases;
   }
}
