/*
 * Extends the shared export settings page with one PostgreSQL binding: checking the FK button
 * disables the trigger button. The binding is added after the inherited bindings, into the same
 * context.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser;

import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.wizards.export.data.SettingsExportPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;

public class PgSettingsExportPage extends SettingsExportPage {

    public PgSettingsExportPage(final SqlDataConverterJob job) {
        super(job);
    }

    /**
	 * Create & init bindings
	 *
	 * @return binding context
	 */
	@Override
	protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = super.initDataBindings();

        // Source is the FK button's selection; target is the trigger button's enabled state.
        IObservableValue disableFKObserveWidget = WidgetProperties.selection().observe(btnFK);
        IObservableValue disableTriggerObserveWidget = WidgetProperties.enabled().observe(btnTrigger);
        // The first strategy inverts booleans on the way from selection to enabled. The
        // POLICY_NEVER strategy stops the enabled state from flowing back into the selection.
        bindingContext.bindValue(disableFKObserveWidget, disableTriggerObserveWidget, new UpdateValueStrategy() {
            @Override
            protected IStatus doSet(final IObservableValue observableValue, final Object val) {
                Object value = val;
                if (value instanceof Boolean) {
                    // Selection true becomes enabled false, and false becomes true; non-Boolean
                    // values pass through unchanged.
                    value = value.equals(Boolean.FALSE);
                }
                return super.doSet(observableValue, value);
            }
        }, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        return bindingContext;
    }
}
