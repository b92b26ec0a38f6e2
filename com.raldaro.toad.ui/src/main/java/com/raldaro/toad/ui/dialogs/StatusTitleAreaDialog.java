/*
 * Base title-area dialog that ties OK-button enablement and the title-area message to the
 * validation status of its DataBindingContext. create() first builds the controls. It then binds
 * the OK button's enabled state to the worst status through enableOkButton. Last, it attaches
 * TitleAreaDialogSupport so that status messages appear in the title area. Clearing the message
 * falls back to getDefaultMessage() instead of leaving the area blank.
 */
package com.raldaro.toad.ui.dialogs;

import org.eclipse.core.databinding.AggregateValidationStatus;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.dialog.TitleAreaDialogSupport;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public abstract class StatusTitleAreaDialog extends TTitleAreaDialog {

    /**
     * Null until create() runs, and stays null if the dialog has no OK button.
     */
    protected Binding okButtonEnabledBinding;
    /**
     * Assigned at the end of create(), so getDialogSupport returns null before the dialog is
     * created.
     */
    private TitleAreaDialogSupport dialogSupport;

    private final DataBindingContext bindingContext = new DataBindingContext();

    public DataBindingContext getBindingContext() {
        return bindingContext;
    }

    /**
     * @param parentShell
     */
    public StatusTitleAreaDialog(Shell parentShell) {
        super(parentShell);
    }

    protected void clearMessage() {
        // Goes through the setMessage override, so the title area shows the default message rather
        // than an empty one.
        setMessage(null, IMessageProvider.NONE);
    }

    @Override
    public void create() {
        super.create();
        // Needs the OK button, which only exists after super.create() has built the button bar.
        bindOkButtonEnabledState();

        dialogSupport = TitleAreaDialogSupport.create(this, bindingContext);
    }

    private void bindOkButtonEnabledState() {
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton == null) {
            return;
        }

        // MAX_SEVERITY collapses all binding statuses into the worst one; for example, one WARNING
        // plus one ERROR yields ERROR.
        AggregateValidationStatus aggregateValidationStatus = new AggregateValidationStatus(bindingContext,
                AggregateValidationStatus.MAX_SEVERITY);
        ISWTObservableValue buttonEnabledObservable = WidgetProperties.enabled().observe(okButton);
        // One-way binding: POLICY_NEVER keeps the button state from ever being pushed back, and
        // each status change is turned into a Boolean by enableOkButton.
        this.okButtonEnabledBinding = bindingContext.bindValue((IObservableValue) buttonEnabledObservable,
                (IObservableValue) aggregateValidationStatus,
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy(
                        UpdateValueStrategy.POLICY_UPDATE).setConverter(new Converter(IStatus.class, Boolean.class) {
                    public Object convert(Object fromObject) {
                        return enableOkButton((IStatus) fromObject);
                    }
                }));
    }

    protected boolean enableOkButton(IStatus status) {
        // ERROR disables OK; a WARNING or INFO status still lets the user submit.
        return !(status.getSeverity() == IStatus.ERROR);
    }

    @Override
    public void setMessage(String newMessage, int newType) {
        // Only the exact pair of a null message and NONE is replaced by getDefaultMessage(). A
        // null message with any other type is passed on unchanged.
        if (newMessage == null && newType == IMessageProvider.NONE) {
            super.setMessage(getDefaultMessage(), newType);
        } else {
            super.setMessage(newMessage, newType);
        }
    }

    protected void setError(String newErrorMessage) {
        setMessage(newErrorMessage, IMessageProvider.ERROR);
    }

    protected void setInfo(String newInfoMessage) {
        setMessage(newInfoMessage, IMessageProvider.INFORMATION);
    }

    protected void setWarning(final String newWarningMessage) {
        setMessage(newWarningMessage, IMessageProvider.WARNING);
    }

    public TitleAreaDialogSupport getDialogSupport() {
        return dialogSupport;
    }
}
