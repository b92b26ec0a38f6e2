/*
 * Second page of the edit-user-privileges wizard. It shows a checkbox table of privileges for the
 * objects checked on the wizard's objects page, and a read-only note listing checked objects that
 * are redundant because a checked ancestor already covers them. Each page change refits the table
 * through refreshInputs. Privilege checks, Check All, Clear All and page changes all write a
 * string of the objects viewer's checked items into checkedWritableValue, which is registered as a
 * code-preview observable, and then ask the wizard to update its models and buttons. The page
 * counts as complete only while it is visible and the wizard's script has commands.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlRoutine;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutineVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlViewVisitor;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegesCheckboxTableViewer;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegesCheckboxTableViewer.MySqlPrivilegeTableItem;
import com.raldaro.toad.ui.objectexplorer.modelNodes.SelectableModelNodeDelegate;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.viewer.tree.AbstractLoadableTree;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class MySqlEditUserPrivilegesPrivilegesPage extends AbstractCodePreviewWizardPage
{
	/**
	 * Builds a one-line label for the model object that accepts it: a parent-qualified display
	 * name plus a kind suffix such as " (TABLE)". The result sits in a single field that each
	 * visit overwrites, so getLabel must be read right after accept. A plain IDbo yields an empty
	 * label.
	 */
	private static class ModelLabelVisitor implements IDboVisitor,
													  IDboContainerVisitor,
													  IMySqlTableVisitor,
													  IMySqlViewVisitor,
													  IColumnVisitor,
													  IMySqlRoutineVisitor
	{
		private String label = "";
		
		public String getLabel()
		{
			return label;
		}
		
		/**
		 * Adds the parent prefix only when the parent name is non-null and non-empty. For example,
		 * parent "shop" and a table shown as "orders" give "shop.orders"; with no parent the
		 * result is just "orders".
		 */
		private String getName( IDbo object )
		{
			return object.getParentName() != null && !object.getParentName().isEmpty() 
					? object.getParentName() + "." + DboNameFactory.createDisplayName( object )
					: DboNameFactory.createDisplayName( object );
		}
		
		@Override
		public void visit( IColumn column )
		{
			label = getName( column ) + " (COLUMN)";
		}
		
		@Override
		public void visit( IDbo dbo )
		{
			label = "";
		}
		
		@Override
		public void visit( IDboContainer dbo )
		{
			label = getName( dbo ) + " (DATABASE)";
		}
		
		@Override
		public void visit( IMySqlRoutine routine )
		{
			label = getName( routine ) + " (ROUTINE)";
		}
		
		@Override
		public void visit( IMySqlTable table )
		{
			label = getName( table ) + " (TABLE)";
		}
		
		@Override
		public void visit( IMySqlView view )
		{
			label = getName( view ) + " (VIEW)";
		}
	}
	/**
	 * Runs when a privilege box is toggled. The string it stores comes from the objects viewer's
	 * checked items, not from the privilege table.
	 */
	private class PermissionViewerCheckStateListener implements ICheckStateListener
	{
		@Override
		public void checkStateChanged( CheckStateChangedEvent event )
		{
			getWizard().getContainer().updateButtons();
			checkedWritableValue.setValue( Arrays.toString( wizard.getObjectsViewer().getCheckedItems().toArray() ) );
			getWizard().getBindingContext().updateModels();
		}
	}

	/**
	 * Text rendering of the objects viewer's checked items. getCodePreviewObservableValues exposes
	 * it so that changes to it reach the code preview.
	 */
	private final WritableValue<String> checkedWritableValue = new WritableValue<>(); 
	private Text informationText;
	/**
	 * One shared visitor instance is reused for every label in getInformationText.
	 */
	private final ModelLabelVisitor modelLabelVisitor = new ModelLabelVisitor();
	private MySqlPrivilegesCheckboxTableViewer permissionsViewer;
	private final PermissionViewerCheckStateListener permissionViewerCheckStateListener = new PermissionViewerCheckStateListener();
	/**
	 * Owning wizard. It supplies the objects viewer, the parent tree viewer and the grant/revoke
	 * script.
	 */
	private final MySqlEditUserPrivilegesWizard wizard;
	
	protected MySqlEditUserPrivilegesPrivilegesPage( MySqlEditUserPrivilegesWizard wizard )
	{
		super( "Grant/Revoke Privileges" );
		
		setTitle( "Grant/Revoke Privileges" );
		setDescription( "Selected/unselected privileges will be granted/revoked." );
		
		this.wizard = wizard;
	}
	
	/**
	 * Builds a two-column area. On the left, a vertical sash holds the privilege table above the
	 * information text at weights 3:1. On the right, a column holds the Check All and Clear All
	 * buttons. permissionsViewer and informationText exist only after this method runs.
	 */
	@Override
	public void createControl( Composite parent )
	{
		Composite composite = new Composite( parent, SWT.NONE );
		GridLayoutFactory.fillDefaults().numColumns( 2 ).applyTo( composite );
		GridDataFactory.fillDefaults().grab( true, true ).applyTo( composite );
		
		final Composite tableArea = new Composite( composite, SWT.FLAT );
		GridLayoutFactory.fillDefaults().applyTo( tableArea );
		GridDataFactory.fillDefaults().grab( true, true ).hint( 350, 400 ).applyTo( tableArea );
		
		final SashForm sashForm = new SashForm( tableArea, SWT.VERTICAL );
		GridDataFactory.fillDefaults().grab( true, true ).applyTo( sashForm );
		
		permissionsViewer = createPermissionsViewer( sashForm );
		permissionsViewer.addCheckStateListener( permissionViewerCheckStateListener );
		informationText = new Text( sashForm, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY | SWT.BORDER );
		GridDataFactory.fillDefaults().grab( true, true ).applyTo( informationText );
		sashForm.setWeights( new int[]{ 3, 1 } );

		final ButtonsColumnComposite buttonsArea = new ButtonsColumnComposite( composite );
		
		Button btnCheckAll = buttonsArea.addButton( "Check All" );
		btnCheckAll.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( SelectionEvent e )
			{
				// Clears the grayed (mixed) state before selecting, so each item ends up fully
				// checked. refresh then redraws the rows from the changed items.
				for( MySqlPrivilegeTableItem item : permissionsViewer.getCurrentInput() )
				{
					item.setGrayed( false );
					item.setSelected( true );
				}
				permissionsViewer.refresh();

				// Same sequence as the check-state listener: update the buttons, publish the
				// checked-object string for the preview, then push the bindings to the models.
				getWizard().getContainer().updateButtons();
				checkedWritableValue.setValue( Arrays.toString( wizard.getObjectsViewer().getCheckedItems().toArray() ) );
				getWizard().getBindingContext().updateModels();
			}
		} );
		
		Button btnClearAll = buttonsArea.addButton( "Clear All" );
		btnClearAll.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected( SelectionEvent e )
			{
				for( MySqlPrivilegeTableItem item : permissionsViewer.getCurrentInput() )
				{
					item.setGrayed( false );
					item.setSelected( false );
				}
				
				permissionsViewer.refresh();

				getWizard().getContainer().updateButtons();
				checkedWritableValue.setValue( Arrays.toString( wizard.getObjectsViewer().getCheckedItems().toArray() ) );
				getWizard().getBindingContext().updateModels();
			}
		} );

		( ( WizardDialog ) getContainer() ).addPageChangedListener( event -> {
			// The page-changed listener is added by casting the container to WizardDialog, so the
			// cast fails under any other container. It fires on every page change, including
			// leaving this page, so the table and note are rebuilt from the current object
			// selection before the preview and buttons update.
			refreshInputs();
			checkedWritableValue.setValue( Arrays.toString( wizard.getObjectsViewer().getCheckedItems().toArray() ) );
			getWizard().getBindingContext().updateModels();
			getWizard().getContainer().updateButtons();
		} );
		
		setControl( composite );
	}
	
	private MySqlPrivilegesCheckboxTableViewer createPermissionsViewer( Composite tableArea )
	{
		return MySqlPrivilegesCheckboxTableViewer.newCheckList( tableArea, SWT.FULL_SELECTION | SWT.BORDER );
	}
	
	@Override
	public void dispose()
	{
		// permissionsViewer is assigned only in createControl.
		permissionsViewer.removeCheckStateListener( permissionViewerCheckStateListener );
		super.dispose();
	}
	
	/**
	 * Walks up getTreeParent links and returns the first node found in selected, counting the
	 * start node itself, or null when the chain runs out. For example, with {db, table} selected
	 * and table's parent being db, starting at db returns db.
	 */
	private SelectableModelNodeDelegate findSelectedAncestor( Set<SelectableModelNodeDelegate> selected, SelectableModelNodeDelegate node )
	{
		if( node == null )
		{
			return null;
		}
		else if( selected.contains( node ) )
		{
			return node;
		}
		else
		{
			return findSelectedAncestor( selected, node.getTreeParent() );
		}
	}
	
	@Override
	public List<IObservable> getCodePreviewObservableValues()
	{
		// Extends the base list so that changes in the checked objects also regenerate the
		// preview.
		final List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
		
		codePreviewObservableValues.add( checkedWritableValue );
		return codePreviewObservableValues;
	}
	/**
	 * Keeps only checked item nodes. Each one is redundant when any node up its parent chain is
	 * also checked. The search starts at the parent, so a node never counts as its own ancestor.
	 */
	private String getInformationText()
	{
		final Set<SelectableModelNodeDelegate> selectedObjects = new HashSet<>();
		
		for( Object dbObject : wizard.getObjectsViewer().getCheckedElements() )
		{
			SelectableModelNodeDelegate node = ( SelectableModelNodeDelegate ) dbObject;
			
			if( node.isItemNode() )
			{
				selectedObjects.add( node );
			}
		}
		
		// The comparator fixes the order of the listed objects. Nodes it ranks as equal are listed
		// once.
		final SortedSet<SelectableModelNodeDelegate> redundantObjects = new TreeSet<>( new SelectableModelNodeDelegateComparator()  );
		
		for( SelectableModelNodeDelegate object : selectedObjects )
		{
			SelectableModelNodeDelegate selectedAncestor = findSelectedAncestor( selectedObjects, object.getTreeParent() );
			
			if( selectedAncestor != null && object.isItemNode() )
			{
				redundantObjects.add( object );
			}
		}
		
		if( redundantObjects.isEmpty() )
		{
			// Shown when no checked node has a checked ancestor, including when nothing is
			// checked.
			return "No redundant objects selected";
		}
		else
		{
			StringBuilder objectsList = new StringBuilder();
			
			for( SelectableModelNodeDelegate object : redundantObjects )
			{
				// Each label goes on its own newline-and-tab indented line beneath the message.
				objectsList.append( "\n\t" );
				// accept overwrites the shared visitor's label, so it has to run before getLabel
				// for every object.
				object.getModel().accept( modelLabelVisitor );
				objectsList.append( modelLabelVisitor.getLabel() );
			}
			
			return NLS.bind( "There are redundant selections as the ancestor of following objects is also selected:{0}", objectsList.toString() );
		}
	}
	public MySqlPrivilegesCheckboxTableViewer getViewer()
	{
		return permissionsViewer;
	}
	
	@Override
	public boolean isPageComplete()
	{
		// Building the script runs the generator for every checked item node on the UI thread, so
		// this check is not free. The visibility test makes the page incomplete while the objects
		// page is showing.
		if( getControl() != null && getControl().isVisible() && wizard.getGrantRevokeScript().getCommands().size() > 0 )
		{
			return true;
		}
		return false;
	}
	
	private void refreshInputs()
	{
		// Refits the privilege table to the checked objects, passing the parent tree viewer's
		// input cast to AbstractLoadableTree. It then recomputes the redundancy note.
		permissionsViewer.fixInput( wizard.getObjectsViewer().getCheckedItems().toArray(), ( AbstractLoadableTree ) wizard.getParentViewer().getInput() );
		informationText.setText( getInformationText() );
	}
}
