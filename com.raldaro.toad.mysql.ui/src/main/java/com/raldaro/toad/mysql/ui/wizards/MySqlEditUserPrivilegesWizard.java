/*
 * Two-page wizard that edits a MySQL user's privileges. The first page picks database objects in a
 * checkbox tree and the second picks privileges for them. getGrantRevokeScript walks the checked
 * item nodes, takes each one's privilege list from the second page's viewer and appends the
 * generated script to a single SqlScript. The preview shows that script's source, and finishing
 * schedules it as a job on the user's connector. The pages exist only after addPages, so the
 * viewer getters depend on it.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IUser;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegesObjectsCheckboxTreeViewer;
import com.raldaro.toad.mysql.ui.script.MySqlAlterPrivilegesScriptGenerator;
import com.raldaro.toad.ui.dialogs.AbstractGrantPrivilegesDialog;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.objectexplorer.modelNodes.SelectableModelNodeDelegate;
import com.raldaro.toad.ui.wizards.user.AbstractEditUserPrivilegesWizard;

import java.util.List;

import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class MySqlEditUserPrivilegesWizard extends AbstractEditUserPrivilegesWizard
{
	private MySqlEditUserPrivilegesObjectsPage objectsPage;
	private MySqlEditUserPrivilegesPrivilegesPage privilegesPage;
	private final TreeViewer treeViewer;
	private final IMySqlUser user;
	
	/**
	 * The user must be an IMySqlUser; for any other IUser the cast throws ClassCastException.
	 */
	public MySqlEditUserPrivilegesWizard( final TreeViewer treeViewer, final IUser user )
	{
		super( user.getConnector() );
		
		this.treeViewer = treeViewer;
		this.user = ( IMySqlUser ) user;
	}

	public ITreeSelection getPreSelection()
	{
		return treeViewer.getStructuredSelection();
	}

	public TreeViewer getParentViewer()
	{
		return treeViewer;
	}
	
	/**
	 * objectsPage is created in addPages, so this returns a usable viewer only after that call.
	 */
	public MySqlPrivilegesObjectsCheckboxTreeViewer getObjectsViewer()
	{
		return objectsPage.getViewer();
	}
	
	@Override
	public void addPages()
	{
		objectsPage = new MySqlEditUserPrivilegesObjectsPage( this );
		privilegesPage = new MySqlEditUserPrivilegesPrivilegesPage( this );
		
		addPage( objectsPage );
		addPage( privilegesPage );
	}
	
	@Override
	public boolean performFinish()
	{
		// The privileges page is complete only while visible with at least one command. Finishing
		// from any other state returns false, and the dialog stays open.
		if( objectsPage.isPageComplete() && privilegesPage.isPageComplete() )
		{
			GrantRevokePrivilegesJob job = new GrantRevokePrivilegesJob( "Privileges Modified", getGrantRevokeScript(), user );
			
			job.schedule( user.getConnector() );
			return true;
		}
		
		return false;
	}
	
	public ISqlScript getGrantRevokeScript()
	{
		final SqlScript script = new SqlScript();
		
		// syncExec runs the loop on the UI thread and waits for it to finish. The viewers can
		// therefore be read from a caller on any thread, and the script is filled before it is
		// returned.
		E4Services.getUISynchronize().syncExec( () -> {
			
			for( Object checkedObject : objectsPage.getViewer().getCheckedItems() )
			{
				SelectableModelNodeDelegate node = ( SelectableModelNodeDelegate ) checkedObject;
				// Non-item nodes in the tree are skipped and add nothing to the script.
				if( node.isItemNode() )
				{
					List<AbstractGrantPrivilegesDialog.Privilege> codeGenerationInput = privilegesPage.getViewer().getCodeGenerationInput( node.getModel() );
					
					script.append( MySqlAlterPrivilegesScriptGenerator.generatePrivilegesScript( codeGenerationInput, user, node.getModel() ) );
				}
			}
		} );
		
		return script;
	}
	
	public ICodePreviewGenerator getCodeGenerator()
	{
		// Each preview call rebuilds the whole script from the current selections.
		return () -> getGrantRevokeScript().getSource();
	}
	
	@Override
	public String generateCodePreview()
	{
		return getCodeGenerator().generateCodePreview();
	}
}
