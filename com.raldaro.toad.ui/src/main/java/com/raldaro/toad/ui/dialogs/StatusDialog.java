/*
 * Base dialog whose OK button is enabled or disabled by the combined validation status of its
 * DataBindingContext. Subclasses add their bindings to the context returned by getBindingContext.
 * After create() has built the buttons, a one-way binding feeds the worst status through
 * enableOkButton into the button's enabled state. Subclasses can override enableOkButton to change
 * that rule.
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public abstract class StatusDialog extends TDialog {

    /**
     * Assigned only in create(), and only when an OK button exists; otherwise it stays null.
     */
    protected Binding okButtonEnabledBinding;
    private TitleAreaDialogSupport dialogSupport;

    private final DataBindingContext bindingContext = new DataBindingContext();

    public DataBindingContext getBindingContext() {
        return bindingContext;
    }

    /**
     * @param parentShell
     */
    public StatusDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void create() {
        super.create();
        // Must follow super.create(), because the OK button only exists once the button bar has
        // been built; before that getButton returns null.
        bindOkButtonEnabledState();
    }

    private void bindOkButtonEnabledState() {
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton == null) {
            return;
        }

        // MAX_SEVERITY reduces every status in the context to the most severe one, so one WARNING
        // and one ERROR yield ERROR, which disables OK.
        AggregateValidationStatus aggregateValidationStatus = new AggregateValidationStatus(bindingContext,
                AggregateValidationStatus.MAX_SEVERITY);
        ISWTObservableValue buttonEnabledObservable = WidgetProperties.enabled().observe(okButton);
        // POLICY_NEVER on the button-to-status side means the enabled flag is never written back;
        // only status changes flow to the button, converted to Boolean.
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
        // Only ERROR disables the button; OK, INFO, WARNING and CANCEL leave it enabled.
        return !(status.getSeverity() == IStatus.ERROR);
    }

    public TitleAreaDialogSupport getDialogSupport() {
        return dialogSupport;
    }
}
