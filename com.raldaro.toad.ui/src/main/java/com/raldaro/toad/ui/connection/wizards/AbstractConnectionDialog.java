/*
 * Hosts connection pages in a status dialog with a Test Connection button beside OK and Cancel.
 * testConnection builds a throwaway connector from the bean's database system factory and a fresh
 * UUID, then runs a TestConnectionOperation through the dialog's progress context. The outcome
 * goes to setConnectionMessage. The Test button's enabled state has two inputs:
 * canFinishObservable and the aggregate validation status of the shared binding context.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.connections.TestConnectionOperation;
import com.raldaro.toad.ui.dialogs.StatusDialogWithOnlyProgressBar;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import org.eclipse.core.databinding.AggregateValidationStatus;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract class for extended connection Dialogs, with implementation of test connection button.
 */
public abstract class AbstractConnectionDialog extends StatusDialogWithOnlyProgressBar implements IConnectionWizardContainer {

    /**
     * TEST button ID.
     */
    final int TEST_BUTTON_ID = 1000;

    /**
     * Minimum dialog width.
     */
    private static final int MIN_DIALOG_WIDTH = 350;

    /**
     * Minimum dialog height.
     */
    private static final int MIN_DIALOG_HEIGHT = 230;

    /**
     * Constructor.
     * 
     * @param parentShell
     *            - parent shell.
     */
    public AbstractConnectionDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Logger.
     */
    static private Logger LOGGER = Logger.getLogger(AbstractConnectionDialog.class);

    /**
     * Shared with pages through getCanFinishObservable. It starts with no value, and whatever is
     * written to it is pushed to the Test button's enabled state by the binding made in
     * createButtonsForButtonBar.
     */
    private final WritableValue<Boolean> canFinishObservable = new WritableValue<Boolean>();

    @Override
    public WritableValue<Boolean> getCanFinishObservable() {
        return this.canFinishObservable;
    }

    @Override
    protected Point getInitialSize() {
        // The minimum is given in dialog units, so the pixel floor scales with the font. Each axis
        // takes the larger of that floor and the size computed by the superclass: a computed width
        // below the converted 350 DLU is raised to it.
        Point shellSize = super.getInitialSize();
        return new Point(Math.max(convertHorizontalDLUsToPixels(MIN_DIALOG_WIDTH), shellSize.x),
                Math.max(convertVerticalDLUsToPixels(MIN_DIALOG_HEIGHT), shellSize.y));
    }

    /**
     * Test Button action.
     */
    @Override
    public void testConnection(ConnectionBean connectionBean) {
        // The factory is looked up from the bean's current database system on every call, so a
        // database system changed in the dialog takes effect on the next test.
        final IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem()).getConnectionWizardFactory();
        IConnector testConnector = factory.getConnectorCreator().create(connectionBean, getTestConnectionUUID());
        try {
            final TestConnectionOperation operation = new TestConnectionOperation(testConnector, "");
            // Under the IRunnableContext contract this forks the operation off the UI thread and
            // lets the user cancel it. A cancel arrives as InterruptedException, and a failure
            // inside the operation arrives as InvocationTargetException.
            run(true, true, operation);
        } catch (InterruptedException e) {
            LOGGER.error(e);
            setConnectionMessage("Canceled", 2);
            return;
        } catch (InvocationTargetException e) {
            LOGGER.error(e);
            String message = Str.isEmpty(e.getMessage()) ? "" : e.getMessage();
            if (Util.isGtk()) {
                message = message.replaceAll("(\r\n|\r|\n)", " ");
            }
            // The message shown comes from UIRegistry, built from the connector and the exception.
            // Severity 2 is used for both failure paths and 1 for success.
            setConnectionMessage(UIRegistry.getTestConnectionErrorMessage(testConnector, e), 2);
            return;
        }
        setConnectionMessage("Connection is OK.", 1);
    }

    /**
     * create new UUID for a test connection.
     *
     * @return created UUID.
     */
    protected UUID getTestConnectionUUID() {
        // Each test gets a new random id. Subclasses can override this to supply a different id.
        return UUID.randomUUID();
    }

    @Override
    public boolean isConnected() {
        // not used in this case
        return false;
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        // Stretching the bar across the dialog and turning off equal-width columns lets the Test
        // button hug the left edge while OK and Cancel stay at their natural widths on the right.
        Control bb = super.createButtonBar(parent);
        ((GridData)bb.getLayoutData()).grabExcessHorizontalSpace = true;
        ((GridData)bb.getLayoutData()).horizontalAlignment = SWT.FILL;
        ((GridLayout)((Composite)bb).getLayout()).makeColumnsEqualWidth = false;
        return bb;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        getBindingContext().getValidationStatusProviders();

        final Button test = createButton(parent, TEST_BUTTON_ID, "Test Connection", false);
        // The target is canFinishObservable and the model is the button's enabled property.
        // Updates only flow from the observable to the button, never back from the button.
        getBindingContext().bindValue(canFinishObservable, (IObservableValue)WidgetProperties.enabled().observe(test),
                new UpdateValueStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        ((GridData)test.getLayoutData()).grabExcessHorizontalSpace = true;
        ((GridData)test.getLayoutData()).horizontalAlignment = SWT.BEGINNING;

        // Created as the default button. The label comes from getOkButtonLabel so subclasses can
        // rename it.
        final Button ok = createButton(parent, IDialogConstants.OK_ID, getOkButtonLabel(), true);
        ((GridData)ok.getLayoutData()).horizontalAlignment = SWT.END;
        ((GridData)ok.getLayoutData()).grabExcessHorizontalSpace = false;

        final Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        ((GridData)cancel.getLayoutData()).horizontalAlignment = SWT.END;
        ((GridData)cancel.getLayoutData()).grabExcessHorizontalSpace = false;
        // This must run after the Test button exists, because it looks the button up by id. If the
        // button is absent, no binding is made.
        bindTestButtonEnabledState();
    }

    /**
     * Gets the label that should be displayed in the OK button
     * 
     * @return the label
     */
    protected String getOkButtonLabel() {
        // Override to give the OK button another label, for example when the dialog saves rather
        // than confirms.
        return IDialogConstants.OK_LABEL;
    }

    /**
     * Binds the test button's enabled state to the error status. In case an error occurs, the button is disabled.
     */
    private void bindTestButtonEnabledState() {
        Button testButton = getButton(TEST_BUTTON_ID);
        if (testButton == null) {
            return;
        }
        // MAX_SEVERITY reduces all validation providers in the dialog's binding context to the
        // single most severe status.
        final AggregateValidationStatus aggregateValidationStatus = new AggregateValidationStatus(getBindingContext(), AggregateValidationStatus.MAX_SEVERITY);
        ISWTObservableValue buttonEnabledObservable = WidgetProperties.enabled().observe(testButton);
        // Updates only flow from the status to the button, never back. The button is therefore
        // written both by this binding and by the canFinishObservable binding, and the most recent
        // update from either source decides its state.
        getBindingContext().bindValue((IObservableValue)buttonEnabledObservable, (IObservableValue)aggregateValidationStatus, new UpdateValueStrategy(
                        UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE).setConverter(new Converter(IStatus.class, Boolean.class) {

            public Object convert(Object fromObject) {
                // The status is turned into the enabled flag by the inherited enableOkButton, so
                // the Test button follows the same rule as the OK button.
                return enableOkButton((IStatus)fromObject);
            }
        }));
    }
}
