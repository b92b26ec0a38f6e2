/*
 * Shared base for dialogs that edit a constraint. It supplies the window image from the object's
 * image provider, a fixed default title, and a message and window title that contain the object's
 * display name. revertChanges rebuilds a script for the object and runs its commands on the
 * connector's executor pool. Subclasses add the editing widgets.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.images.DboImageProvider;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public abstract class EditConstraintDialog extends SinglePropertyEditExecutorDialog
{
	public EditConstraintDialog(final Shell parentShell, final IDbo dbo)
	{
		super(parentShell, dbo);
	}

	@Override
	public Image getWindowImage()
	{
		return DboImageProvider.get(dbo).getImage();
	}

	@Override
	public String getDefaultTitle()
	{
		return "Edit Constraint";
	}

	@Override
	public String getDefaultMessage()
	{
		return NLS.bind("Edit constraint {0}", DboNameFactory.createDisplayName(dbo));
	}

	@Override
	public String getWindowTitle()
	{
		return NLS.bind("Edit Constraint {0}", DboNameFactory.createDisplayName(dbo));
	}

	@Override
	protected void revertChanges()
	{
		// The script creator is looked up for this object and its commands run at UI operation
		// priority; the cast to IConstraint requires dbo to be a constraint even though the
		// constructor accepts any IDbo.
		ISqlScript script = UIRegistry.getScriptCreator(dbo).create(dbo, true);
		((IConstraint)dbo).getConnector().getExecutorPool().execute(script.getCommands(), ExecutorOperationPriority.UI_OPERATION);
	}
}
