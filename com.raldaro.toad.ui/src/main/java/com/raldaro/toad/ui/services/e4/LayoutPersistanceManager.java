/*
 * Saves and restores the placement and flags of every PartConstant element found in the
 * application model, one settings section per constant id. Storing records parent id, position,
 * selection, tags, persisted state and the onTop, toBeRendered and isVisible flags. Restoring
 * looks up the element and its recorded parent, applies tags, persisted state and flags, and only
 * then moves the element into that parent. Constants with no section, no model element, or an
 * element that is not an MStackElement are skipped.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

@Singleton
@Creatable
public class LayoutPersistanceManager implements IPersistanceManager {

   static final String IS_SELECTED = "isSelected";
   static final String PARENT_ID = "parent_id";
   static final String POSITION = "position";
   static final String TAGS = "tags";

   @Inject private MApplication application;
   @Inject private EModelService modelService;


   public void restore(IDialogSettings settings) {
      Logger.getLogger(getClass()).debug("Restoring persisted layout");
      Arrays.stream(PartConstant.values()).forEach(p -> restore(settings, p));
   }


   private void restore(IDialogSettings settings, PartConstant partConstant) {
      getSection(settings, partConstant).ifPresent(s -> restore(partConstant, s));
   }


   // moves the element into the persisted parent at the persisted position
   private void restore(MElementContainer<MUIElement> parent, PartConstant partConstant, MStackElement element,
           IDialogSettings section) {
      // Detaches the element from wherever it is, including the target parent, before reinserting
      // it, so it is never listed twice.
      List<MUIElement> children = parent.getChildren();
      if (children.stream().anyMatch((ch) -> partConstant.getId().equals(ch.getElementId()))) {
         children.remove(element);
      }

      if (element.getParent() != null) {
         element.getParent().getChildren().remove(element);
      }

      // The position defaults to 0 when none was stored.
      int index = 0;
      if (section.get(POSITION) != null) {
         index = section.getInt(POSITION);
      }

      // Clamps the stored position to the list size: a stored position of 5 with 3 children
      // appends the element at index 3.
      children.add(Math.min(index, children.size()), element);
      element.setParent(parent);
      // Selection is restored only for a visible, rendered element, using the flags just restored
      // by the caller.
      if (element.isVisible() && element.isToBeRendered() && section.getBoolean(IS_SELECTED)) {
         parent.setSelectedElement(element);
      }
   }


   /**
    * Location is restored last because the selection check inside it reads the visible and
    * toBeRendered flags set here. Entries missing from the section leave the element's current
    * value unchanged.
    */
   private void restore(MStackElement element, PartConstant partConstant, IDialogSettings section) {
      Optional.ofNullable(section.getArray(TAGS))
              .ifPresent(tags -> restoreTags(element, tags));

      Optional.ofNullable(section.getSection(PERSISTED_STATE))
              .ifPresent(ps -> restorePersistedState(element, ps));

      Optional.ofNullable(section.get(ON_TOP))
              .ifPresent(v -> element.setOnTop(Boolean.parseBoolean(v)));

      Optional.ofNullable(section.get(TO_BE_RENDERED))
              .ifPresent(v -> element.setToBeRendered(Boolean.parseBoolean(v)));

      Optional.ofNullable(section.get(IS_VISIBLE))
              .ifPresent(v -> element.setVisible(Boolean.parseBoolean(v)));

      restoreLocation(element, partConstant, section);
   }


   private void restore(PartConstant partConstant, IDialogSettings section) {
      MUIElement part = modelService.find(partConstant.getId(), application);
      InstanceOfConditionResolver.of(part, MStackElement.class)
              .isInstanceOf(element -> restore(element, partConstant, section));
   }


   @SuppressWarnings("unchecked")
   private void restoreLocation(MStackElement element, PartConstant partConstant, IDialogSettings section) {
      // A stored parent id that is missing from the model or names an element that is not a
      // container leaves the element where it is.
      MUIElement parent = modelService.find(section.get(PARENT_ID), application);

      InstanceOfConditionResolver.of(parent, MElementContainer.class)
              .isInstanceOf(p -> restore(p, partConstant, element, section));
   }


   /**
    * Adds only the tags the element lacks; existing tags stay and no duplicates are created.
    */
   private void restoreTags(MStackElement element, String[] tags) {
      Arrays.stream(tags)
              .filter(t -> !element.getTags().contains(t))
              .forEach(t -> element.getTags().add(t));
   }


   public void store(IDialogSettings settings) {
      Arrays.stream(PartConstant.values()).forEach(p -> store(settings, p));
   }


   private void store(IDialogSettings settings, PartConstant partConstant) {
      Optional.ofNullable(modelService.find(partConstant.getId(), application))
              .ifPresent(element -> store(element, settings, partConstant));
   }


   @SuppressWarnings("unchecked")
   private void store(MUIElement element, IDialogSettings settings, PartConstant partConstant) {
      // Creates the section when needed, so storing again overwrites the earlier values for the
      // same constant.
      IDialogSettings section = DialogSettings.getOrCreateSection(settings, partConstant.getId());

      // Location is written only for an element with a parent, so a later restore of an element
      // without one keeps the position default of 0.
      Optional.ofNullable(element.getParent())
              .ifPresent(parent -> storeLocation(parent, element, section));

      storeTags(section, element.getTags());

      // Empty persisted state writes no PERSISTED_STATE subsection, and restore then skips that
      // step.
      if (!element.getPersistedState().isEmpty()) {
         storePersistedState(element.getPersistedState(), section);
      }

      section.put(ON_TOP, element.isOnTop());
      section.put(TO_BE_RENDERED, element.isToBeRendered());
      section.put(IS_VISIBLE, element.isVisible());
   }


   private void storeLocation(MElementContainer<MUIElement> parent, MUIElement element, IDialogSettings section) {
      // Selection is compared by identity with the parent's selected element.
      section.put(IS_SELECTED, parent.getSelectedElement() == element);
      section.put(PARENT_ID, parent.getElementId());
      section.put(POSITION, parent.getChildren().indexOf(element));
   }


   private void storeTags(IDialogSettings section, List<String> tags) {
      section.put(TAGS, tags.toArray(new String[tags.size()]));
   }

}
