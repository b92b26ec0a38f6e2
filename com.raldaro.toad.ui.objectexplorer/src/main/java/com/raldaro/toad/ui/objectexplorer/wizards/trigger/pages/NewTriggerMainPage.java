/*
 * Abstract main page of the trigger wizard that binds a name text field and a schema combo to the
 * new object's "name" and "scopeName" properties. initDataBindings observes txName, cbSchemaName,
 * cbVieSchemaName and wizardStructure directly, so the controls must exist and createControl must
 * have set wizardStructure before it runs. Each update strategy is given the other field's
 * binding, linking the two fields. The page allows moving on only once it is complete.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages;

import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

public abstract class NewTriggerMainPage extends NewTriggerPage {

    protected Text txName;
    protected Combo cbSchemaName;
    protected ComboViewer cbVieSchemaName;

    /**
     * Used as the target-to-model strategy of nameBinding; the model-to-target direction gets
     * null, meaning the default strategy.
     */
    protected final UpdateValueStrategyNotification nameStrategy = new UpdateValueStrategyNotification();
    protected final UpdateValueStrategyNotification schemaNameStrategy = new UpdateValueStrategyNotification();

    protected Binding nameBinding;
    protected Binding schemaNameBinding;

    @Override
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    @Override
    protected String getPageTitle() {
        return "Trigger";
    }

    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue<?> nameTextObservable = (IObservableValue<?>) WidgetProperties.text(SWT.Modify).observe(
                txName);
        IObservableValue<?> nameValueObservable = PojoProperties.value("name").observe(
                wizardStructure.getNewObject());
        nameBinding = getBindingContext().bindValue(nameTextObservable, nameValueObservable, nameStrategy,
                null);

        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Combo labels are read from the "name" property of each element the content provider
        // knows, typed by getSchemaClass.
        IObservableMap<?,?> schemaNameMap = PojoObservables.observeMap(listContentProvider.getKnownElements(),
                getSchemaClass(), "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider((IObservableMap)schemaNameMap));
        cbVieSchemaName.setContentProvider(listContentProvider);
        // The combo's entries are the "models" list of the database model schemas object.
        IObservableList<?> schemaModelsList = PojoProperties.list("models").observe(
                wizardStructure.getDatabaseModelSchemas());
        cbVieSchemaName.setInput(schemaModelsList);
        // The combo's text, not its selected element, is bound to scopeName, so typed text also
        // reaches the model.
        IObservableValue<?> schemaNameTextObservable = (IObservableValue<?>) WidgetProperties.text().observe(
                cbSchemaName);
        IObservableValue<?> scopeNameValueObservable = PojoProperties.value("scopeName").observe(
                wizardStructure.getNewObject());
        schemaNameBinding = getBindingContext().bindValue(schemaNameTextObservable,
                scopeNameValueObservable, schemaNameStrategy, null);

        // Both bindings must already exist here; each strategy holds the other field's binding.
        schemaNameStrategy.getAssociatedBindings().add(nameBinding);
        nameStrategy.getAssociatedBindings().add(schemaNameBinding);

        return bindingContext;
    }

}
