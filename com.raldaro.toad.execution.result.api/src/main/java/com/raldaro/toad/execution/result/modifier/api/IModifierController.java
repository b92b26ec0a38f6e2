/*
 * Contract for editing a data model's rows and cells: changes are staged per cell, can be queried
 * per cell or row, discarded or dropped, and are written to the database by the apply methods,
 * then committed or rolled back. Listeners are told when staged values change and when database
 * modifications start and finish. The controller itself also receives finish notices through
 * modificationFinished. The checks canEdit, canDrop, canAddNewRow, canCommit and canRollback
 * report whether the matching action is currently possible.
 */
package com.raldaro.toad.execution.result.modifier.api;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public interface IModifierController {
	/**
	 * Inert controller that can stand in where no editable controller exists. Every query returns
	 * false, null, an empty list or an empty string. Every action and listener registration does
	 * nothing, so nothing is ever staged or written.
	 */
	public static final IModifierController EMPTY_INSTANCE = new IModifierController() {
		
		public void stageCellModification(IDataModelCell aCell, Object newValue) {
		}
		
		public void removeDatabseModifiedListener( IDatabaseModifierProgressListener listener ) {
		}
		
		public boolean isModifiedRow(IDataModelRow aRow) {
			return false;
		}
		
		public boolean isCellModified( IDataModelCell cell ) {
			return false;
		}
		
		public boolean isCreatingNewRow() {
			return false;
		}

		public boolean isModifiedRow( int rowIndex ) {
			return false;
		}
		
		public boolean isAfterModifiedRow( int rowIndex ) {
			return false;
		}
		
		public Object getModifiedValue( IDataModelCell aCell ) {
			return null;
		}
		
		public boolean hasUncommitedChanges() {
			return false;
		}
		
		public boolean hasChanges() {
			return false;
		}
		
		public boolean hasErrorOnRow( IDataModelRow row ) {
			return false;
		}
		
		public void dropRows( Set<IDataModelRow> modifiedRows ) {
			
		}
		
		public void dropRow( IDataModelRow aDataModelRow ) {
			
		}
		
		public void discardChanges() {
			
		}
		
		public void commit() {
			
		}
		
		public boolean canRollback() {
			return false;
		}
		
		public boolean canEdit() {
			return false;
		}
		
		public boolean canDrop() {
			return false;
		}
		
		public boolean canCommit() {
			return false;
		}
		
		public boolean canAddNewRow() {
			return false;
		}
		
		public void applyChanges() {
			
		}
		
		public void addStageModificationListener( IStageModificationListener modificationListener ) {
		}
		
		public void addRow( int selectedRow ) {
			
		}
		
		public void addDatabseModifiedListener( IDatabaseModifierProgressListener databaseModifierProgressListener ) {
			
		}

		public List<IDataModelCell> getRowCells() {
			return Collections.emptyList();
		}

		@Override
		public void modificationFinished(IDataModelRow row,
				ExecutionException exception) {
			
		}

		@Override
		public String getErrorMessage() {
			return "";
		}

		@Override
		public void rollback() {
			
		}
		
		@Override
		public void setHasUncommitedChanges( boolean hasUncommitedChanges ) {
			
		}

		@Override
		public void applyChangesIndependently() {
		}
	};
	
	void applyChanges();
	
	void applyChangesIndependently();

	void addRow(int selectedRow);
	
	void discardChanges();
	
	void dropRow( IDataModelRow aDataModelRow );
	
	/**
	 * Records newValue as a pending change for aCell without writing it to the database.
	 * isCellModified and getModifiedValue then read it back.
	 */
	void stageCellModification( IDataModelCell aCell, Object newValue );
	
	boolean isCellModified( IDataModelCell cell );
	
	Object getModifiedValue( IDataModelCell aCell );
	
	void addStageModificationListener( IStageModificationListener modificationListener );
	
	void addDatabseModifiedListener( IDatabaseModifierProgressListener databaseModifierProgressListener );

	boolean hasChanges();
	
	boolean canAddNewRow();
	
	void dropRows( Set<IDataModelRow> modifiedRows );
	
	boolean canDrop();

	boolean canEdit();
	
	boolean isCreatingNewRow();

	boolean isModifiedRow( IDataModelRow aRow );

	List<IDataModelCell> getRowCells();

	boolean isAfterModifiedRow( int removedRowIndex );

	/**
	 * Has the same shape as the database progress listener's finish callback, so a controller can
	 * be told when writing a row ends and whether it failed.
	 */
	void modificationFinished( IDataModelRow row, ExecutionException exception);
	
	
	boolean hasErrorOnRow( IDataModelRow row );

	String getErrorMessage(); 
	
	boolean isModifiedRow( int rowIndex );

	boolean canCommit();

	void commit();
	
	void rollback();

	boolean canRollback();

	boolean hasUncommitedChanges();

	void setHasUncommitedChanges( boolean hasUncommitedChanges );

	void removeDatabseModifiedListener( IDatabaseModifierProgressListener listener );
}
