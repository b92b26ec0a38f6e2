/*
 * Connects an editable result grid to the object that stages and applies row edits, to the editing
 * support that reports whether editing is possible, and to the part's toolbar. Viewer selection
 * changes and fetch start or finish events go through updateCommandsStatus, which asks the
 * renderer to re-check tool item enablement and refreshes the editable-state item and the row
 * index control. Edit actions such as add, drop, paste, set null and discard go to
 * modifierController. The stagedValuesChanged and modificationFinished callbacks then lock or
 * unlock rows, mark the part dirty and refresh the viewer on the UI thread. Both collaborators
 * start as placeholder instances until real ones are set, and replacing the modifier controller
 * carries the uncommitted-changes flag over.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.modifier.api.IStageModificationListener;
import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.ToolbarController;
import com.raldaro.toad.ui.execution.result.editing.api.EditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;
import com.raldaro.toad.ui.execution.result.editing.api.ReadOnlyEditingSupport;
import com.raldaro.toad.ui.execution.result.multipledatamodel.ICellModificationStatusProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelStatusListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.INewRowEditingStateProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4.RowIndexToolControl;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4.StatusBarToolControl;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IModificationController;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.execution.result.multiplestatement.IRowIndexInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey.ForeignKeyColumnOpenParentSupport;
import com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey.IForeignKeyCellHighlighting;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.TextClipboard;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Control;

public class MultipleStatementResultController implements
                                               ISelectionChangedListener,
                                               IDataModelStatusListener,
                                               IStageModificationListener,
                                               IDatabaseModifierProgressListener,
                                               IRowIndexInfoProvider,
                                               IEditStateInfoProvider,
                                               ICellModificationStatusProvider,
                                               INewRowEditingStateProvider,
                                               IMultipleStatementResultController,
                                               IForeignKeyCellHighlighting, 
                                               IModificationController
{
	private static final Logger LOGGER = Logger.getLogger(MultipleStatementResultController.class);
    
    /**
     * Starts as the EMPTY_INSTANCE placeholder so calls made before a real controller is set never
     * hit null. storeHasUncommitedChanges compares against this exact instance to skip reading
     * from the placeholder.
     */
    private IModifierController modifierController = IModifierController.EMPTY_INSTANCE;
	/**
	 * Starts as a placeholder until setEditingSupport runs. All editing-state queries, the icon
	 * and the FK column analysis are read from it.
	 */
	private IEditingSupport editingSupport = IEditingSupport.EMPTY_EDITING_SUPPORT;
	
	private final IEditableDataModelViewer viewer;
	private final ToolbarController toolbarController;
	
	/**
	 * These are field injections, so they are filled only after the constructor returns and must
	 * not be used inside it.
	 */
	@Inject private IEdgePreferences preferences;
	@Inject private UISynchronize uiSync;
	@Inject private IEventBroker eventBroker;
	@Inject private MDirtyable dirtyable;
	
	private final ForeignKeyColumnOpenParentSupport foreignKeyColumnSupport;
	/**
	 * Holds the uncommitted-changes flag last read from a real modifier controller, so it can be
	 * handed to the next one. It stays false until a non-placeholder controller has been replaced.
	 */
	private boolean hasUncommitedChangesChache;
	
	/**
	 * Registers itself with the viewer so that selection changes and data model status events
	 * (fetch start and finish) drive updateCommandsStatus.
	 */
	public MultipleStatementResultController(IEditableDataModelViewer viewer, ToolbarController toolbarController) {
		this.viewer = viewer;
		this.toolbarController = toolbarController;
		this.viewer.addSelectionChangedListener(this);
		this.viewer.addDataModelStatusListener(this);
		
		// Receives the current modifier controller on each use, so a controller set later through
		// setModificationControllerAndPreserveHasUncommitedChanges also reaches this object.
		this.foreignKeyColumnSupport = new ForeignKeyColumnOpenParentSupport(viewer, this::getFkColumnSupportAnalysis, this, this::getModifierController);
	}
	
	public void setEditingSupport(IEditingSupport editingSupport) {
		this.editingSupport = editingSupport;
	}
	
	@Override
	public void statusChanged(String status, StatusMessageEventType type) {
		// The status bar is looked up by model id on every call. If the toolbar has no such
		// control, the message is dropped.
		Optional<StatusBarToolControl> statusBar = toolbarController.<StatusBarToolControl>getToolControl("com.raldaro.toad.ui.execution.result.toolcontrol.statusbar");
		if (statusBar.isPresent()) {
			statusBar.get().setText(status);
		}
	}
	
	/**
	 * Posts two enablement-update requests, one for each id prefix, so the renderer re-evaluates
	 * both the result toolbar items and the worksheet toolbar items.
	 */
	public void updateToolbarItems() {
		eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem"));
		eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", new ModelIdPrefixSelector("com.raldaro.toad.ui.worksheet.handledtoolitem"));
	}
	
	/**
	 * Steps run in this order: tool item enablement, then the editable-state item's icon and
	 * tooltip from editingSupport, then the row index control. A null icon keeps the current icon,
	 * but the tooltip is always replaced.
	 */
	public void updateCommandsStatus() {
		updateToolbarItems();
		
		String tooltipTextTemplate = getEditingStateInfo();
		IImageAdapter icon = getEditingStateIcon();
		
		Optional<MToolItem> showEditableStateToolItem = toolbarController.getToolItem("com.raldaro.toad.ui.execution.result.handledtoolitem.editablestate");
		if(showEditableStateToolItem.isPresent()) {
			if (icon != null) {
				showEditableStateToolItem.get().setIconURI(icon.getFileURL().toExternalForm());
			}			
			showEditableStateToolItem.get().setTooltip(tooltipTextTemplate);
		}		
		
		Optional<RowIndexToolControl> rowIndexToolControl = toolbarController.<RowIndexToolControl>getToolControl("com.raldaro.toad.ui.execution.result.toolcontrol.rowindex");
		if (rowIndexToolControl.isPresent()) {
			rowIndexToolControl.get().updateState();
		}
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		updateCommandsStatus();
	}

	@Override
	public IDataModelViewerCell getFocusedCell() {
		return viewer.getFocusedCell();
	}

	@Override
	public void applyChanges() {
		modifierController.applyChanges();
	}

	@Override
	public void addRow() {
		// The index is taken before the modifier registers the row, so the modifier and the viewer
		// use the same position. The viewer prepares the new row only after that.
		int newRowIndex = viewer.getIndexForNewRow();
		modifierController.addRow(newRowIndex);
		viewer.prepareNewRow();
		updateCommandsStatus();
	}

	@Override
	public void discardChanges() {
		// The flag is read before discarding because the choice of UI cleanup depends on the state
		// the discard acted on. A pending new row is removed from the viewer; otherwise the
		// selection is unlocked. syncExec blocks until the UI thread runs each step, so the
		// refresh always follows that cleanup.
		boolean wasCreatingNewRow = modifierController.isCreatingNewRow();
		
		modifierController.discardChanges();
		
		if(wasCreatingNewRow) {
			uiSync.syncExec(viewer::discardNewRow);
		} else {
			uiSync.syncExec(viewer::unlockSelection);
		}
		
		uiSync.syncExec(viewer::refresh);
		updateCommandsStatus();
	}

	@Override
	public void dropRow() {
		// An empty selection does nothing. Confirmation is asked only when the preference is on. A
		// cancelled dialog leaves all rows untouched, one row goes to dropRow and several go to
		// dropRows.
		final Set<IDataModelRow> rows = viewer.getSelectedRows();
		
		if (rows.isEmpty()) {
			return;
		}
		
		boolean result = true;
		if (preferences.isConfirmRecordDeletions()) {
			result = openConfirmDialog(rows.size() == 1);
		}
		
		if (result) {
			if(rows.size() == 1) {
				modifierController.dropRow(rows.iterator().next());
			} else {
				modifierController.dropRows(rows);				
			}				
		}		
	}
	
    private boolean openConfirmDialog(boolean isSingleSelection) {
    	final String dialogMessage = (isSingleSelection) ? "Delete selected row?" : "Delete selected rows?";
    	return SheetMessageDialog.openConfirm(viewer.getControl().getShell(), "Confirm", dialogMessage);
    }    
    
	@Override
	public boolean canApplyChanges() {
        // Returns true when staged changes exist or a new row is being created. canDiscardChanges
        // uses exactly the same rule.
        if (!modifierController.hasChanges() && !modifierController.isCreatingNewRow()) {
			return false;
		}
        
        return true;
	}

	@Override
	public boolean canDiscardChanges() {
        if (!modifierController.hasChanges() && !modifierController.isCreatingNewRow()) {
			return false;
		}
        
        return true;
	}

	@Override
	public boolean canAddNewRow() {
		// Adding is refused while focus is on the fetching-more cell, even if the modifier allows
		// a new row.
		if (modifierController.canAddNewRow() && viewer.getFocusedCell().getType() != IDataModelViewerCell.EDataModelViewerCellType.FETCHING_MORE_CELL) {
			return true;
		}
		
		return false;
	}

	@Override
	public boolean canDropRow() {
		final IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
		// A row selection carries each row as a List of cells, which is how copyRows reads it as
		// well. A selection whose first element is not a List therefore disables drop, as does
		// focus on the fetching-more cell.
		if (!selection.isEmpty() && selection.getFirstElement() instanceof List && modifierController.canDrop() && viewer.getFocusedCell().getType() != IDataModelViewerCell.EDataModelViewerCellType.FETCHING_MORE_CELL) {
			return true;
		}
		
		return false;
	}
    
    /**
     * The flag is read from the current controller before it is replaced, and the new controller
     * receives it. For example, if the old controller reports uncommitted changes, the new one
     * starts with true. If the current one is still the placeholder, the cached value from the
     * previous swap is passed on instead (false initially).
     */
    public void setModificationControllerAndPreserveHasUncommitedChanges(IModifierController modificationController) {
    	storeHasUncommitedChanges();
    	modificationController.setHasUncommitedChanges(hasUncommitedChangesChache);    	
    	this.modifierController = modificationController;
    }
    
    private void storeHasUncommitedChanges() {
    	if (this.modifierController != IModifierController.EMPTY_INSTANCE) {
    		hasUncommitedChangesChache = modifierController.hasUncommitedChanges();
    	}
    }
	
	@Override
	public void importBlobFromFile(ExtendedBlob blob, IDataModelCell cell) {
        modifierController.stageCellModification(cell, blob);
	}

	/**
	 * Editability is decided by the viewer's rules, not by the modifier controller.
	 */
	public boolean isCellModifiable(IDataModelCell cell) {
        return viewer.isCellEditable(cell);
	}

	@Override
	public void setNull(IDataModelCell cell) {
        // Setting NULL stages a null value like any other edit, so it still needs applyChanges to
        // take effect.
        modifierController.stageCellModification(cell, null);
	}

	public void stagedValuesChanged(IDataModelRow row) {
        // The row is locked only while the modifier reports changes. The part is marked dirty and
        // the modification event is posted in every case. The refresh is queued asynchronously for
        // the UI thread, while command status is updated right away.
        if (modifierController.hasChanges()) {
			viewer.lockRow(row);
		}
		
		dirtyable.setDirty(true);
		eventBroker.post("WORKSHEET/RESULT_DATA_MODIFIED", dirtyable);
		
        uiSync.asyncExec(viewer::refresh);
        updateCommandsStatus();
	}

	@Override
	public boolean hasChanges() {
		return modifierController.hasChanges();
	}

	public void modificationStarted() {
	}

	/**
	 * The modifier controller is informed first. The UI update is then queued through a
	 * CheckedWidgetRunnable bound to the viewer's control, so it is tied to that widget.
	 */
	public void modificationFinished(IDataModelRow row, ExecutionException executionException) {
        modifierController.modificationFinished(row, executionException);
        
        uiSync.asyncExec(new CheckedWidgetRunnable<>(viewer.getControl(),
                                                   (Control control) -> updateUIAfterModifierFinishes(row, executionException)));
	}
	
	private void updateUIAfterModifierFinishes(IDataModelRow row, ExecutionException executionException) {		
        // Only a successful modification updates the item count and unlocks the selection. After
        // an exception the rows stay locked, while the refresh and command status update still
        // run.
        if (executionException == null) {
            viewer.updateItemCount();
            viewer.unlockSelection();
        }

        viewer.refresh();
        
		updateCommandsStatus();
	}

	@Override
	public boolean canEdit() {
		return modifierController.canEdit();
	}

	public boolean canCommit() {
		return modifierController.canCommit();
	}

	public boolean canRollback() {
		return modifierController.canRollback();
	}	

	public boolean canSwitchEditState() {
		return editingSupport.canSwitchEditState();
	}	

	@Override
	public boolean isCellModified(IDataModelCell cell) {
		return modifierController.isCellModified(cell);
	}

	@Override
	public boolean isCellOnModifiedRow(IDataModelViewerCell cell) {
		return modifierController.isModifiedRow(cell.getRow());
	}

	@Override
	public Object getModifiedValue(IDataModelCell cell) {
		return modifierController.getModifiedValue(cell);
	}
	
	public boolean supportModifications() {
		return editingSupport != ReadOnlyEditingSupport.INSTANCE;
	}
	
	@Override
	public void showEditingState() {
		editingSupport.showEditingState();
	}
	
	public void enableEditing() {
		editingSupport.enableEditing();
	}
	
	@Override
	public boolean canShowEditingState() {
		return editingSupport.canShowEditingState();
	}
	
	public String getEditingStateInfo() {		
		return editingSupport.getEditingStateInfoSimple();	
	}

	public boolean isAnalysisInProgress() {
		return editingSupport.isInAnalysisProgress();
	}

	@Override
    public boolean isCreatingNewRow() {
		return modifierController.isCreatingNewRow();
    }
    
	@Override
    public List<IDataModelCell> createNewRowCells() {
		return modifierController.getRowCells();
    }
    
	@Override
    public boolean isAfterModifiedRow(int rowIndex) {
		return modifierController.isAfterModifiedRow(rowIndex);
    }
	
	@Override
    public boolean isNewRow(int rowIndex) {
        // A row counts as new only if it is the modified row while a new row is being created. For
        // example, modified row 5 with no row creation in progress returns false.
        if (modifierController.isModifiedRow(rowIndex) && modifierController.isCreatingNewRow()) {
            return true;
        }
        
        return false;
    }
	   
	@Override
	public void fetchFinished(boolean nextFetchPending) {
		updateCommandsStatus();		
	}
	
	@Override
	public void fetchStarted() {
		updateCommandsStatus();
	}

	@Override
	public boolean hasErrorOnCell(IDataModelViewerCell cell) {
		return modifierController.hasErrorOnRow(cell.getRow());
	}
	
	@Override
    public String getErrorMessage() {
        return modifierController.getErrorMessage();
    }
	
	@Override
	public boolean hasNoContent() {
		// There is no content when the input is null or empty, or when focus is on the empty-cell
		// placeholder.
		if (viewer.getInput() != null && !viewer.getInput().isEmpty()
				&& !IDataModelViewerCell.EMPTY_DATA_MODEL_VIEWER_CELL.equals(viewer.getFocusedCell())) {
			return false;
		}
		
		return true;
	}
	
	public boolean isCellModifiableByPopup(List<IDataModelCell> row, int columnIndex) {
		return viewer.isCellModifiableByPopup(row, columnIndex);
	}
		
    public IImageAdapter getEditingStateIcon() {
    	return editingSupport.getIcon();
    }

    @Override
    public void paste(IDataModelCell cell, Object value) {
    	modifierController.stageCellModification(cell, value);
    }
    
    @Override
    public void cut(IStructuredSelection selection) {
    	// All selected cells are converted to text and put on the clipboard, but only the first
    	// selected cell is staged as null. Any exception is logged and swallowed, and
    	// try-with-resources closes the clipboard wrapper on every path.
    	try (TextClipboard textClipboard = new TextClipboard(new Clipboard(viewer.getControl().getDisplay()))) {
    		final List<IDataModelViewerCell> cells = selection.toList();
    		
    		CellsToString cellsToString = new CellsToString(cells, modifierController); 
    		
    		textClipboard.fill(cellsToString.createCopyString());
    		this.setNull((IDataModelCell) cells.iterator().next());
        } catch (Exception ex) {
            LOGGER.error("Cut failed", ex);
        }
    }
	
	@Override
	public void copyCell(IStructuredSelection selection) {
		// Uses the same cell-to-text conversion as cut, but stages no modification.
		try (TextClipboard textClipboard = new TextClipboard(new Clipboard(viewer.getControl().getDisplay()))) {
			final List<IDataModelViewerCell> cells = selection.toList();
			
			CellsToString cellsToString = new CellsToString(cells, modifierController); 
			
			textClipboard.fill(cellsToString.createCopyString());
        } catch (Exception ex) {
            LOGGER.error("Copy failed", ex);
        }
	} 
			
	@Override
	public void copyRows() {
		try (TextClipboard textClipboard = new TextClipboard(new Clipboard(viewer.getControl().getDisplay()))) {
			// Reads the viewer's current selection rather than a parameter, treating each element
			// as a row list of cells.
			final List<List<IDataModelViewerCell>> rows = ((IStructuredSelection)viewer.getSelection()).toList();
			
			RowsToString cellsToString = new RowsToString(rows, modifierController);
			
			textClipboard.fill(cellsToString.createCopyString());
        } catch(Exception ex) {
            LOGGER.error("Copy failed", ex);
        }
	}
	
	@Override
	public boolean isEditingActive() {
		if (viewer.isCellEditorActive() || viewer.isExtendedEditorActive()) {
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Always reports false, whatever the modifier controller's state.
	 */
	public boolean isModificationInProgress() {
		return false;
	}
	
	@Override
	public void copyInplaceEditorSelection() {
		try (TextClipboard textClipboard = new TextClipboard(new Clipboard(viewer.getControl().getDisplay()))) {
			final String selectionText = viewer.getInplaceEditorSelection();
			// An empty editor selection leaves the clipboard contents unchanged.
			if (!selectionText.isEmpty()) {
				textClipboard.fill(selectionText);
			}
        } catch (Exception ex) {
            LOGGER.error("Copy failed", ex);
        }
	}
	
	public void commit() {
		modifierController.commit();
	}
	
	public void rollback() {
		modifierController.rollback();
	}
	
	/**
	 * The foreign key support reads this through a method reference, so it always sees the current
	 * controller.
	 */
	public IModifierController getModifierController() {
		return modifierController;
	}
	
	public IFkColumnSupportAnalysis getFkColumnSupportAnalysis() {
		return editingSupport.getFkColumnSupportAnalysis();
	}
	
	@Override
	public boolean shouldHighlightFkColumnCell(IDataModelViewerCell cell) {
		// Cell is empty, no point highlighting it 
		if (cell.getValue() == null) {
			return false;
		}
		
		// Pending edits or a row being created suppress highlighting. Otherwise a cell is
		// highlighted only while Ctrl is held and the analysis marks its column as a foreign key.
		// For example, with Ctrl held, no changes, a non-null value and FK column 3, a cell in
		// column 3 returns true.
		if (modifierController.hasChanges() || modifierController.isCreatingNewRow()) {
			return false;
		}
		
		if (foreignKeyColumnSupport.isCtrlKeyHold() &&
		    getFkColumnSupportAnalysis().isFkColumn(cell.getColumnIndex())) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean isModifiedRow(int rowIndex) {
		return modifierController.isModifiedRow(rowIndex);
	}
	
	public EditingState getEditingState() {
    	return editingSupport.getEditingState();
    }
	
	public void disableEditing() {
		editingSupport.disableEditing();
	}
	
    public boolean isAnalysisComplete() {
    	return editingSupport.isAnalysisComplete();
    }

}
