/*
 * Base wizard for creating a database object. It holds the wizard structure describing the new
 * object and the creator that turns it into DDL, and on finish it either creates the object or
 * opens it in an SQL worksheet, running inside the wizard container with a progress monitor. Pages
 * registered for update notification are told about changes made on other pages. The code preview
 * gets an extra observable that changes whenever the new object fires a property change, and the
 * preview text is the creator's DDL.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.ui.actions.runnables.AbstractSqlRunnableWithProgress;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.generators.CreatorException;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.IWizardStructureProvider;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.wizard.WizardDialog;

public abstract class NewDbObjectWizard extends CodePreviewWizard implements IWizardStructureProvider, IRunnableContextProvider {

    public enum AfterWizardAction {
        CREATE,
        OPEN_IN_SQL_WORKSHEET_WITH_SELECTION,
        OPEN_IN_SQL_WORKSHEET_WITHOUT_SELECTION
    }

    /**
     * Pages that notifyPages tells about a change made on another page, in registration order.
     */
    private final List<NewDbObjectWizardPage> updateNotificationPages = new ArrayList<NewDbObjectWizardPage>();
    protected AfterWizardAction afterWizardAction;

    /**
     * These initializers run during construction, before any subclass field is set, so
     * createWizardStructure and getObjectCreator overrides must not rely on subclass instance
     * fields.
     */
    protected final NewDbObjectWizardStructure wizardStructure = createWizardStructure();

    protected final DbObjectCreator objectCreator = getObjectCreator();

    public NewDbObjectWizard() {

        // Finish creates the object unless the protected action field is changed.
        afterWizardAction = AfterWizardAction.CREATE;
        initWizard();
    }

    protected abstract NewDbObjectWizardStructure createWizardStructure();

    protected abstract DbObjectCreator getObjectCreator();

    @Override
    public NewDbObjectWizardStructure getWizardStructure() {
        return wizardStructure;
    }

    private void initWizard() {

    }

    public void notifyPages(NewDbObjectWizardPage sender) {

        for (NewDbObjectWizardPage currentItem : updateNotificationPages) {

            // The sender is skipped, so a page is not asked to update from its own change.
            if (currentItem == sender) {
                continue;
            }

            currentItem.updateControl(sender);
        }
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {

        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        WritableValue<Object> pageChangeValue = new WritableValue<>();
        // The timestamp only serves to give the value new content on each property change of the
        // new object, so preview observers see a change.
        getWizardStructure().getNewObject().addPropertyChangeListener(e -> pageChangeValue.setValue(System.currentTimeMillis()));
        codePreviewObservableValues.add(pageChangeValue);

        return codePreviewObservableValues;
    }

    @Override
    public boolean performFinish() {

        // Returning false keeps the wizard open while the structure reports incomplete
        // information.
        if (!wizardStructure.getIsInformationComplete()) {

            return false;
        }

        try {

            // Runs forked and not cancelable; a false result from the creator or a
            // CreatorException becomes InterruptedException, which makes performFinish return
            // false and leaves the wizard open.
            getContainer().run(true, false, new AbstractSqlRunnableWithProgress() {

                @Override
                public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

                    try {

                        // Example: type name "Table" and name "ORDERS" give the task "Creating
                        // table ORDERS"; the total work is unknown.
                        monitor.beginTask(new StringBuilder("Creating ")
                            .append(wizardStructure.getNewObject().getTypeName().toLowerCase()).append(" ")
                            .append(wizardStructure.getNewObject().getName())
                            .toString(), IProgressMonitor.UNKNOWN);

                        switch (afterWizardAction) {

                            case CREATE: {

                                if (!objectCreator.create(wizardStructure, monitor)) {
                                    throw new InterruptedException();
                                }

                                break;
                            }

                            // Both worksheet actions share one path, and the creator receives the
                            // same structure for either.
                            case OPEN_IN_SQL_WORKSHEET_WITH_SELECTION:
                            case OPEN_IN_SQL_WORKSHEET_WITHOUT_SELECTION: {

                                if (!objectCreator.openInEditor(wizardStructure, monitor)) {
                                    throw new InterruptedException();
                                }

                                break;
                            }
                        }

                        monitor.done();
                    } catch (CreatorException e) {

                        monitor.done();
                        // The message is set through syncExec because this code runs forked from
                        // the UI thread; the container is cast to WizardDialog.
                        E4Services.getUISynchronize().syncExec(() -> ((WizardDialog) NewDbObjectWizard.this.getContainer()).setErrorMessage(e.getMessage()));
                        throw new InterruptedException();
                    }
                }
            });
        } catch (InvocationTargetException e) {

            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {

            return false;
        }

        return true;
    }

    @Override
    public boolean needsProgressMonitor() {

        return true;
    }

    public void registerUpdateNotificationPage(NewDbObjectWizardPage updateNotificationPage) {

        updateNotificationPages.add(updateNotificationPage);
    }

    @Override
    public IConnector getConnector() {

        return getWizardStructure().getConnector();
    }

    @Override
    public IRunnableContext getRunnableContext() {

        // The wizard container serves as the runnable context for other progress operations.
        return getContainer();
    }

    @Override
    public String generateCodePreview() {

        ITextHelper textHelper = getConnector().getTextHelper();

        // Joins the generator's DDL commands with a semicolon and a new line between them:
        // commands A and B give "A;", a new line, then "B", with no semicolon after the last. The
        // script is then formatted by the connector's text helper.
        String script = getObjectCreator().getDbObjectGenerator().generate(wizardStructure)
            .getDdlCommands()
            .stream()
            .collect(Collectors.joining(new StringBuilder(";").append(Str.NEW_LINE).toString()));

        return textHelper.format(script);
    }
}
