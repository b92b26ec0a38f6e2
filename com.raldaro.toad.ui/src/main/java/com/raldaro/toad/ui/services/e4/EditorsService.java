/*
 * Queries and selects parts in the workbench stack whose element id is
 * "org.eclipse.e4.primaryDataStack". Most queries start from a copied list of that stack's
 * children, keep only MPart instances, then narrow by element id (editor, worksheet, detail
 * browser, describe-object), by visibility, and by the connector UUID that PartInputPersistor
 * reads from a part's persisted input. The returned streams are lazy, so their filters run only
 * when the caller consumes them. Selection finds a part by its persisted editor UUID, reselects it
 * in its parent and moves keyboard focus on the UI thread.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.api.PartFocusControl;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserPart;
import com.raldaro.toad.ui.editors.EditorConstant;
import com.raldaro.toad.ui.util.ModelTools;
import com.raldaro.toad.ui.util.io.PartInputPersistor;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.MContext;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;

@Creatable
@Singleton
public class EditorsService {

   @Inject private IConnectionService connectionService;
   @Inject private ModelTools modelTools;
   @Inject private UISynchronize sync;
   /**
    * Reads the connector UUID and editor UUID stored in a part's input; every connector and
    * editor-id match in this class goes through it.
    */
   @Inject private PartInputPersistor partInputPersistor;

   /**
    * Null on either side gives false, even when both are null. Otherwise both objects must hold
    * the very same connector instance (identity, not equals) and be equal, so equal objects loaded
    * through two different connections do not match.
    */
   private boolean areObjectsEqual(IDbo leftDbo, IDbo rightDbo) {
      return leftDbo == null || rightDbo == null ? false
              : leftDbo.getConnector() == rightDbo.getConnector() && Objects.equals(leftDbo, rightDbo);
   }


   /**
    * connectorUUID must not be null, since equals is called on it; a part with no stored UUID
    * never matches.
    */
   private boolean connectorMatches(MPart element, UUID connectorUUID) {
      UUID partConnection = partInputPersistor.extractInputConnectorUUID(element);
      return connectorUUID.equals(partConnection);
   }


   /**
    * Empty when the stack is missing, when nothing is selected, when the selection is not an
    * MPart, or when the selected part is hidden or not rendered.
    */
   public Optional<MPart> getActiveEditor() {
      return getEditorsStack().map(MElementContainer::getSelectedElement)
              .filter(MPart.class::isInstance)
              .map(MPart.class::cast)
              .filter(this::isPartVisible);
   }


   /**
    * Reads the IConnector from the active part's Eclipse context; empty if there is no active
    * editor or the context holds no connector.
    */
   public Optional<IConnector> getActiveEditorConnector() {
      return getActiveEditor().map(MContext::getContext)
              .map(this::getConnector);
   }


   public Stream<MPart> getAllDetailBrowsersParts () {
      return getAllEditorParts().filter(this::isDetailBrowser);
   }


   private Stream<MPart> getAllEditorParts() {
      return getEditorStackElementsSnapshot().stream().filter(MPart.class::isInstance).map(MPart.class::cast);
   }


   /**
    * isEditor accepts every id listed in EditorConstant, so passing false additionally drops the
    * describe-object part.
    */
   public Stream<MPart> getAllEditors(boolean withDescribeObject) {
      Stream<MPart> stream = getAllEditorParts().filter(this::isEditor);

      if (withDescribeObject)
         return stream;
      else
         return stream.filter(Predicate.not(this::isDescribeObject));
   }


   public Stream<MPart> getAllEditorsForConnector(UUID connectorUUID, boolean withDescribeObject) {
      return getAllEditors(withDescribeObject).filter(editor -> connectorMatches(editor, connectorUUID));
   }


   public Stream<MPart> getAllVisibleWorksheetParts() {
      return getAllWorksheetParts().filter(this::isPartVisible);
   }


   public Stream<MPart> getAllWorksheetParts () {
      return getAllEditorParts().filter(this::isWorksheet);
   }

   public Stream<MPart> getAllWorksheetPartsForConnectors(UUID connectorUUID) {
      return getAllWorksheetParts().filter(editor -> connectorMatches(editor, connectorUUID));
   }

   public Stream<MPart> getAllWorksheetPartsWithoutConnector() {
      return getAllWorksheetParts().filter(this::hasNoConnector);
   }


   private IConnector getConnector(IEclipseContext c) {
      return c.get(IConnector.class);
   }


   /**
    * Returns the first describe-object part in stack order, visible or not; a closed one stays in
    * the stack, not rendered, and is skipped.
    */
   Optional<MPart> getDescribeObject() {
      // A part counts as a describe-object only by its element id.
      return getAllEditorParts().filter(this::isDescribeObject).filter(MPart::isToBeRendered).findFirst();
   }


   public Optional<MPartStack> getEditorsStack() {
      return modelTools.findElement("org.eclipse.e4.primaryDataStack", MPartStack.class);
   }


   /**
    * Copies the children into a new list, so later changes to the model do not disturb a stream
    * built from it; returns an empty list when the stack is absent.
    */
   public List<MStackElement> getEditorStackElementsSnapshot () {
      return getEditorsStack().map(MElementContainer::getChildren).map(ArrayList::new).orElseGet(ArrayList::new);
   }


   /**
    * Returns the live child list, so changes to it change the model; when the stack is absent the
    * list is a fresh empty one and changes to it have no effect.
    */
   public List<MStackElement> getEditorStackElements () {
      return getEditorsStack().map(MElementContainer::getChildren).orElseGet(ArrayList::new);
   }


   /**
    * Only visible detail browsers are searched, and a match needs an equal object under the same
    * connector instance.
    */
   public Optional<MPart> getOpenedDetailBrowser(IDbo dbo) {
      return getVisibleDetailBrowsersParts().filter(part -> hasDboInput(dbo, part)).findFirst();
   }


   public Stream<MPart> getVisibleDetailBrowsersParts() {
      return getAllDetailBrowsersParts().filter(this::isPartVisible);
   }


   public Stream<MPart> getVisibleEditors() {
      return getVisibleEditors(true);
   }


   public Stream<MPart> getVisibleEditors(boolean withDescribeObject) {
      return getAllEditors(withDescribeObject).filter(this::isPartVisible);
   }


   public Stream<MPart> getVisibleEditorsForConnector(UUID uuid, boolean withDescribeObject) {
      return getAllEditorsForConnector(uuid, withDescribeObject).filter(this::isPartVisible);
   }


   /**
    * The part's object must implement IDetailBrowserPart and currently hold an object; otherwise
    * the result is false.
    */
   private boolean hasDboInput(IDbo dbo, MPart part) {
      return OptionalInstance.of(part.getObject(), IDetailBrowserPart.class)
              .flatMap(IDetailBrowserPart::getDbo)
              .map(d -> areObjectsEqual(dbo, d))
              .orElse(Boolean.FALSE);
   }

   private boolean hasNoConnector(MPart element) {
      // A missing UUID also counts as no connector.
      UUID partConnection = partInputPersistor.extractInputConnectorUUID(element);
      // the all-zero UUID stands for "no connector"
      if (partConnection != null && !new UUID(0L, 0L).equals(partConnection)) {
         return false;
      }

      return true;
   }

   public boolean isDescribeObject(MStackElement element) {
      return "com.raldaro.toad.compositepart.describeobject".equals(element.getElementId());
   }


   public boolean isDetailBrowser(MStackElement element) {
      return EditorConstant.DETAIL_BROWSER.getId()
              .equals(element.getElementId());
   }


   public boolean isEditor(MStackElement element) {
      return EditorConstant.getIds().contains(element.getElementId());
   }

   /**
    * Decides from the part's connector: a missing UUID or an unknown connection gives true; the
    * shared EmptyConnector gives false; any other connector gives true only when its
    * isRestoreUiState is false. Example: a connector with isRestoreUiState true yields false, so
    * the part is restorable.
    */
   boolean isNotRestorablePart(MPart part) {
      UUID partConnection = partInputPersistor.extractInputConnectorUUID(part);

      if (partConnection != null) {
         IConnector connector = connectionService.getConnection(partConnection);
         if (EmptyConnector.getInstance().equals(connector)) {
            return false;
         }

         if (connector != null) {
            return !connector.isRestoreUiState();
         }
      }

      return true;
   }


   public boolean isPartVisible(MPart part) {
      if (part.isVisible() && part.isToBeRendered())
         return true;
      else
         return false;
   }


   public boolean isWorksheet(MStackElement element) {
      return EditorConstant.WORKSHEET.getId()
              .equals(element.getElementId());
   }

   /**
    * Compares the string form of the part's stored editor UUID with selectedEditor.
    */
   private boolean matchesEditorID(MPart part, String selectedEditor) {
      return partInputPersistor.extractInputEditorUUID(part)
              .toString()
              .equals(selectedEditor);
   }

   private void selectPart(MPart part) {
         // clear the selection first so that re-selecting the same part still takes effect
         part.getParent().setSelectedElement(null);
         part.getParent().setSelectedElement(part);

         // The part must have a parent and a context. Parts with no PartFocusControl in their
         // context are selected but receive no focus call.
         Optional<PartFocusControl> focusControl =
                 Optional.ofNullable(part.getContext().get(PartFocusControl.class));

         focusControl.ifPresent(this::setFocus);
   }

   private void setFocus(PartFocusControl control) {
      // syncExec runs setFocus on the UI thread and blocks the caller until it has run.
      sync.syncExec(control::setFocus);
   }

   /**
    * Searches every MPart in the editor stack, not just editors, and selects the first whose
    * editor UUID string equals editorID; without a match nothing changes.
    */
   public void selectEditor(String editorID) {
      Optional<MPart> editorToSelect = getAllEditorParts()
              .filter(part -> matchesEditorID(part, editorID))
              .findFirst();

      editorToSelect.ifPresent(this::selectPart);
   }

   public Optional<MPart> getEditorPart (UUID connectorId, String editorId) {
      // Describe-object parts are excluded, and findAny may return any matching part rather than
      // the first.
      return getAllEditorsForConnector(connectorId, false).filter(part -> matchesPart(part, editorId)).findAny();
   }

   private boolean matchesPart(MPart editorPart, String editorId) {
      UUID extractInputEditorUUID = partInputPersistor.extractInputEditorUUID(editorPart);
      // A part without a stored editor UUID gives false instead of failing on toString.
      if (extractInputEditorUUID != null && extractInputEditorUUID.toString().equals(editorId)) {
         return Boolean.TRUE;
      }

      return Boolean.FALSE;
   }

}
