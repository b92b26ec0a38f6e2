/*
 * Declares a store/restore pair for moving workbench layout state into and out of JFace
 * IDialogSettings, along with key names and helpers shared by implementations. Persisted-state
 * maps are written as one subsection per key, each holding its value under PS_VALUE, inside a
 * PERSISTED_STATE section; the restore helper reads the same shape back into the map.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.ui.views.PartConstant;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

public interface IPersistanceManager {

   String PS_VALUE = "value";
   String TO_BE_RENDERED = "toBeRendered";
   String IS_VISIBLE = "isVisible";
   String ON_TOP = "onTop";
   /**
    * Name of the subsection that storePersistedState creates; restorers must look it up by this
    * name and pass that subsection, not the parent, to restorePersistedState.
    */
   String PERSISTED_STATE = "persistedState";

   void restore(IDialogSettings settings);

   void store(IDialogSettings settings);


   default Optional<IDialogSettings> getSection(IDialogSettings settings, PartConstant partConstant) {
      return getSection(settings, partConstant.getId());
   }


   default Optional<IDialogSettings> getSection(IDialogSettings settings, String id) {
      return Optional.ofNullable(settings.getSection(id));
   }


   /**
    * Puts one map entry per subsection of ps, using the subsection name as the key. Existing
    * entries are overwritten or kept, never removed, so the map is merged rather than replaced.
    */
   default void restorePersistedState(Map<String, String> persistedState, IDialogSettings ps) {
      Arrays.stream(ps.getSections()).forEach(s -> persistedState.put(s.getName(), s.get(PS_VALUE)));
   }


   default void restorePersistedState(MStackElement element, IDialogSettings ps) {
      restorePersistedState(element.getPersistedState(), ps);
   }


   default void storePersistedState(Map<String, String> persistedState, IDialogSettings section) {
      IDialogSettings ps = DialogSettings.getOrCreateSection(section, PERSISTED_STATE);
      // Example: the map {a=1} becomes the subsection persistedState/a holding value=1.
      persistedState.forEach((key, value) -> DialogSettings.getOrCreateSection(ps, key).put(PS_VALUE, value));
   }

}
