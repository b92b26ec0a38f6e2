/*
 * Wizard page that asks for a new name for one database object. It validates the name as the user
 * types, and on finish it runs the rename script created for that object and then refreshes the
 * model. The text field is bound to the newName property. Each edit goes through NameValidator,
 * which stores its outcome in the shared status field, and updatePageComplete then sets the error
 * message and page completion from that status. The first validation of a changed name runs in the
 * wizard container with progress; later ones run inline. performFinish runs the rename in the
 * container and reads success from an AtomicBoolean.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.IUser;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.wizards.TRefactoringWizardPage;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class NewNameRefactoringWizardPage extends TRefactoringWizardPage {

    /**
     * Writes its result into the outer status field as well as returning it, because
     * updatePageComplete reads that field.
     */
    private class NameValidator implements IValidator {
        private final class NameValidationRunnable implements IRunnableWithProgress {
			private final String name;

			private NameValidationRunnable(String newName) {
				this.name = newName;
			}

			@Override
			public void run(IProgressMonitor monitor) throws InterruptedException {
				monitor.beginTask("Processing name validation...", IProgressMonitor.UNKNOWN);
				validate(name, new ProgressMonitorProgressWatcher(monitor));
				firstCheck = false;
				monitor.done();
			}
		}

		@Override
        public IStatus validate(Object value) {
			String name = (String) value;
			IRunnableWithProgress runnable = new NameValidationRunnable(name);
            try {
            	// Going back to the original name is accepted without calling the validator, but
            	// updatePageComplete still keeps the page incomplete because the name is
            	// unchanged.
            	if(name.equals(oldName)){
            		status = ValidationStatus.ok();
            	}else if(firstCheck){
            		// Forked and not cancelable. The call returns only after the runnable ends, so
            		// status is already set before updatePageComplete below.
            		getWizard().getContainer().run(true, false, runnable);
            	} else {
            		validate(name, ProgressWatcher.NULL_PROGRESS_WATCHER);
            	}
            	updatePageComplete(name);
			} catch (Exception e) {
				Logger.getLogger(this.getClass()).error((e));
			}
            return status;
        }

		private void validate(String name, ProgressWatcher watcher)	throws InterruptedException {
			// Owned objects other than indexes are checked against their owner's definition;
			// everything else, indexes included, is checked against the parent's.
			ModelDefinition md = dbo instanceof IOwnerable && !(dbo instanceof IIndex) ? 
			ModelDefinitionFactory.create(((IOwnerable)dbo).getOwner()) : 
			ModelDefinitionFactory.create(dbo.getParent());
			status = nameValidator.validate(dbo.getConnector(), md, name, watcher);
		}
    }

    private class NewNameConverter extends Converter {

        /**
         * @see Converter.Converter(Class, Class)
         */
        public NewNameConverter() {
            super(String.class, String.class);
        }

        /**
         * Passes the text through unchanged, since the binding has String on both sides.
         */
        public Object convert(Object fromObject) {
            return fromObject;
        }
    }

    /**
     * Runs the rename script command by command and records the outcome in the shared flag, so
     * that performFinish can read it after the container returns.
     */
    private final class RenameRunnable implements IRunnableWithProgress {
        private final AtomicBoolean success;

		private RenameRunnable(AtomicBoolean success) {
			this.success = success;
		}

		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		    monitor.beginTask("Renaming...", IProgressMonitor.UNKNOWN);
		    monitor.subTask("Executing rename script");
		    IScriptCreator scriptCreator = UIRegistry.getScriptCreator(dbo);
		    ISqlScript script = scriptCreator.rename(dbo, getNewName());
		    for (Object next : script.getCommands()) {
		        IExecutable command = (IExecutable) next;
		        // Each command runs in the connector's executor pool at statement priority. The
		        // first failure stops the loop, and the commands before it stay executed.
		        IExecutionResult result = dbo.getConnector().getExecutorPool().executeInUIE(command, null,
		                ExecutorOperationPriority.STATEMENT_EXECUTION);
		        if (result.hasExecutionException()) {
		            final CommandExecutionException e = result.getException();
		            // Shows the cause's message when there is one, otherwise the exception's own
		            // message.
		            final String message = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
					// The runnable is forked away from the UI thread, so the error message is set
					// through syncExec.
					uiSynchronize.syncExec(() -> setErrorMessage(message));
		            Logger.getLogger(this.getClass()).error((e));
		            success.set(false);
					return;
		        }
		    }
		    this.success.set(true);
		    // The local object takes the new name, and is reloaded, only after every command has
		    // succeeded.
		    monitor.subTask("Refreshing model");
		    ((IRenameable) dbo).setName(getNewName());
		    refresh();
		}

		/**
		 * Refreshes the object inside its model's refresh bracket, then reloads its owner, and for
		 * a user the parent's user collection, so that views show the renamed object.
		 */
		private void refresh() {
			if (dbo instanceof Dbo) {
				((Dbo) dbo).getDbModel().refreshStarted();
				((Dbo) dbo).refresh();
				((Dbo) dbo).getDbModel().refreshFinished();
			}
			if (dbo instanceof IOwnerable) {
				OwnerableHelper.findOwner((IOwnerable) dbo).ifPresent(o -> o.load(LoadType.RELOAD));
			}
			if (dbo instanceof IUser) {
				dbo.getParent().getCollection(ModelType.USER).reload();
			}
		}
    }

    private final class UpdateDependenciesSelectionListener implements Listener {
        public void handleEvent(Event event) {
            // Re-runs the completion check with the current name; the checkbox itself plays no
            // part in whether the page is complete.
            checkDependencies = btnUpdateDependencies.getSelection();
            updatePageComplete(newName);

        }
    }

    private boolean checkDependencies = false;
    private final IDbo dbo;
    /**
     * True until the first validation of a changed name completes; while true, validation runs in
     * the container instead of inline.
     */
    private boolean firstCheck = true;
    private Text fNameField;
    private final IObjectNameValidator nameValidator;
    private String newName = "";
    private final String oldName;
    private boolean searchForDependencies = false;
    private final UISynchronize uiSynchronize;
    /**
     * Latest validation result. It stays null until the first validation, which keeps the page
     * incomplete.
     */
    IStatus status;
    private final String typeName;
    private Button btnUpdateDependencies;

    /**
     * newName starts as the object's simple name, so the field opens with that name and the page
     * stays incomplete until it changes. refactorable only decides whether the dependency checkbox
     * is visible.
     */
    protected NewNameRefactoringWizardPage(String name, IDbo dbo, boolean refactorable, UISynchronize uiSynchronize) {
        super(name, true);
        this.oldName = DboNameFactory.createSimple(dbo);
        this.newName = oldName;
        this.typeName = dbo.getType().getDisplayName();
        this.searchForDependencies = refactorable;
        this.nameValidator = UIRegistry.getPlatformUI(dbo.getConnector().getPlatform()).getValidationRegistry().getNameValidator(dbo.getType());
        this.dbo = dbo;
		this.uiSynchronize = uiSynchronize;
    }

    /**
     * Completion needs a validated, non-empty name that differs from the old one. For example,
     * with old name "EMP", typing "EMP2" with an OK status completes the page, while "EMP" or ""
     * does not.
     */
    private void updatePageComplete(String newName) {
        setErrorMessage(null != status && !status.isOK() ? status.getMessage() : null);
        boolean pageComplete = (status != null && newName.length() > 0 && !newName.equals(oldName) && status.isOK());
        setPageComplete(pageComplete);

    }

    /*************************************************************************
     * ***************** Elements part ****************************************
     * *********************************************************************
     */

    public void createControl(Composite parent) {
        setTitle(NLS.bind("Rename {0} {1}", typeName, oldName));
        setMessage("Define new name");
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));

        GridData gd2 = new GridData(GridData.FILL_BOTH);
        gd2.grabExcessHorizontalSpace = true;
        gd2.grabExcessVerticalSpace = true;
        composite.setLayoutData(gd2);
        composite.setFont(parent.getFont());

        Label label = new Label(composite, SWT.NONE);
        label.setText("New Name: ");
        label.setLayoutData(new GridData());

        fNameField = new Text(composite, SWT.BORDER);
        fNameField.setText(oldName);
        fNameField.setFont(composite.getFont());

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        fNameField.setLayoutData(gd);

        // Empty filler cell that places the checkbox in the second column of the two-column grid.
        new Label(composite, SWT.NONE);

        btnUpdateDependencies = new Button(composite, SWT.CHECK);
        btnUpdateDependencies.setText("Refactor related objects");
        btnUpdateDependencies.setVisible(searchForDependencies);
        btnUpdateDependencies.addListener(SWT.Selection, new UpdateDependenciesSelectionListener());

        // The page starts incomplete, and only a validated edit can complete it. Binding comes
        // after fNameField exists, since it observes that field, and selecting all lets the first
        // keystroke replace the old name.
        setPageComplete(false);
        setControl(composite);
        setDataBinding();
        fNameField.selectAll();
    }

    public String getNewName() {
        return newName;
    }

    public boolean getRefactorDependencies() {
        return checkDependencies;
    }

    /*************************************************************************
     * ***************** Operational part *************************************
     * *********************************************************************
     */

    public boolean performFinish() {
        // Stays false if the runnable fails or is interrupted before it finishes.
        final AtomicBoolean success = new AtomicBoolean(false);
        try {
            getContainer().run(true, false, new RenameRunnable(success));
        } catch (final InvocationTargetException e) {
            // Exceptions from the rename runnable are dropped here and reported only as failure.
            return false;
        } catch (final InterruptedException e) {
            return false;
        }
        return success.get();
    }

    private void setDataBinding() {
        // Observes the newName property through getNewName and setNewName, so those accessor names
        // must stay as they are.
        IObservableValue nameModel = PojoProperties.value("newName").observe(this);
        IObservableValue targetInput = (IObservableValue) WidgetProperties.text(SWT.Modify).observe(fNameField);

        UpdateValueStrategy strategy = new UpdateValueStrategy();

        // An edit whose status is an error is not copied into newName, so newName keeps the last
        // accepted name.
        strategy.setBeforeSetValidator(new NameValidator());
        strategy.setConverter(new NewNameConverter());

        DataBindingContext ctx = getBindingContext();
        ctx.bindValue(targetInput, nameModel, strategy, null);
    }

    public void setNewName(String name) {
        this.newName = name;
    }
}
