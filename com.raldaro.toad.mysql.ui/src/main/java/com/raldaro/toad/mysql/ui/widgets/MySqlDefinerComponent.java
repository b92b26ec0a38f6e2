/*
 * Builds a "Definer:" label and combo pair on a wizard page and binds the combo's text to the
 * "definer" property of the wizard's new object. createControl must run before initDataBindings,
 * because the binding observes the combo that createControl creates. Text entered in the combo
 * passes through ComboTextToDefinerConverter on its way to the model, while model-to-combo updates
 * use a default strategy with no converter.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine.ComboTextToDefinerConverter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Owns the label and combo it creates; the wizard page is only used to reach the object being
 * built.
 */
public class MySqlDefinerComponent {
    private Label lbDefiner;
    private ComboViewer cbDefiner;
    private final NewDbObjectWizardPage wizardPage;

    public MySqlDefinerComponent(NewDbObjectWizardPage wizardPage) {
        this.wizardPage = wizardPage;
    }

    public void createControl(Composite parent, GridData lblGridData, GridData comboGridData) {
        lbDefiner = new Label(parent, SWT.NONE);
        lbDefiner.setLayoutData(lblGridData);
        lbDefiner.setText("Definer:");
        cbDefiner = new ComboViewer(parent, SWT.NONE);
        cbDefiner.getCombo().setLayoutData(comboGridData);
        cbDefiner.setLabelProvider(new LabelProvider());
        cbDefiner.setContentProvider(new ArrayContentProvider());
        // ViewerComparator sorts entries by their label text; no input is set here, and
        // getCbDefiner exposes the viewer so items can be supplied.
        cbDefiner.setComparator(new ViewerComparator());
    }

    public void initDataBindings(DataBindingContext bindingContext) {
        IObservableValue comboObservable = WidgetProperties.text().observe(cbDefiner.getCombo());
        // PojoProperties resolves "definer" by reflection on the new object, so renaming that
        // property breaks the binding at runtime rather than at compile time.
        IObservableValue valueObservable = PojoProperties.value("definer").observe(wizardPage.getWizardStructure().getNewObject());
        UpdateValueStrategy strategy = new UpdateValueStrategy();
        strategy.setConverter(new ComboTextToDefinerConverter());
        // The converter applies only to combo-to-model updates; the last argument gives
        // model-to-combo a plain strategy.
        bindingContext.bindValue(comboObservable, valueObservable, strategy, new UpdateValueStrategy());
    }

    public ComboViewer getCbDefiner() {
        return cbDefiner;
    }
}
