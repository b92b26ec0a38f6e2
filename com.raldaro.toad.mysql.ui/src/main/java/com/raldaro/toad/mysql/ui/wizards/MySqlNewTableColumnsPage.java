/*
 * Columns page of the MySQL new-table wizard. assign gives the base page MySQL-specific column
 * dialogs, a column factory, a foreign key dialog structure and a column name validator, and
 * initDataBindings adds a binding that enables the new-foreign-key button only when the table's
 * engine supports foreign keys. The properties page refreshes that binding through getFkBtnBinding
 * when the engine changes. The page counts as complete only when the base page agrees and at least
 * one column exists.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.mysql.model.MySqlEngineProperty;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.mysql.ui.wizards.databinding.MySqlDataTypeStringToNotNullEnabled;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlForeignKeyColumnsStructure;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.mysql.ui.wizards.model.validators.MySqlColumnNameCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.AddForeignKeyColumnsWizardDialog;
import com.raldaro.toad.ui.wizards.CollectionItemMovingListener;
import com.raldaro.toad.ui.wizards.DbStorageColumnUserInteraction;
import com.raldaro.toad.ui.wizards.ForeignKeyUserInteraction;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.NewTableColumnsPage;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;

import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.widgets.Shell;

public class MySqlNewTableColumnsPage extends NewTableColumnsPage<MySqlWDbColumn>
{
    /**
     * Null until initDataBindings runs, which is why the properties page checks it before use.
     */
    Binding foreignKeyBinding;

    /**
     * Column dialogs receive the connector and the new table as their collation source, so the new
     * object must implement ICollateSupport.
     */
    private final class MySqlColumnUserInteraction extends
        DbStorageColumnUserInteraction<MySqlWDbColumn>{
        @Override
        protected NewDbObjectWizardPageDialog createColumnPropertieDialog() {
            return new MySqlAddColumnWizardDialog(getParentShell(),
                MySqlNewTableColumnsPage.this.getWizardStructure().getConnector(),
                (ICollateSupport)MySqlNewTableColumnsPage.this.wizardStructure.getNewObject());
        }

        @Override
        protected Shell getParentShell() {
            return MySqlNewTableColumnsPage.this.getShell();
        }

        @Override
        protected WDbColumn newColumn() {
            return new MySqlWDbColumn(dbStoragewizardStructure.getConnector());
        }
    }

    public MySqlNewTableColumnsPage(String pageName) {
        super(pageName);
    }

    @Override
    protected void assign()
    {
        // Created first because the moving listener below takes it as its collection interaction.
        columnInteraction = new MySqlColumnUserInteraction();
        columnInteraction.setViewInputChangeListener(listenerTableColumnsViewerRefresh);

        // Must exist before the foreign key interaction below, which receives it as its dialog
        // structure.
        newFkDialogStructure = new MySqlForeignKeyColumnsStructure(this);

        cellEditorValidationStatusProvider = new MySqlColumnNameCellEditorValidationStatusProvider();

        columnMovingListener = new CollectionItemMovingListener().
            setViewerInputChangeListener(listenerTableColumnsViewerRefresh).
            setCollectionUserInteraction(columnInteraction);

        foreignKeyUserInteraction = new ForeignKeyUserInteraction<MySqlWDbColumn>()
        {
            @Override
            protected AddForeignKeyColumnsWizardDialog createForeignKeyDialog()
            {
                // The dialog's parent shell is taken from the viewer control that the refresh
                // listener is attached to.
                return new MySqlAddForeignKeyColumnsWizardDialog(viewerInputChangeListener
                    .getPageViewer().getControl().getShell());
            }
        }.setFkDialogStructure(newFkDialogStructure).
            setViewerInputChangeListener(listenerTableColumnsViewerRefresh);

    }

    @Override
    protected DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = super.initDataBindings();

        // The foreign key button is enabled only for engines that support foreign keys
        IObservableValue btnFkTarget = WidgetProperties.enabled().observe(btNewFk);
        IObservableValue fkTargetModel = PojoProperties.value("engineType")
            .observe(wizardStructure.getNewObject());

        // Only the model-to-target direction is given a converter: engine type to the button's
        // enabled flag.
        foreignKeyBinding = getBindingContext().bindValue(btnFkTarget, fkTargetModel, null,
            new UpdateValueStrategy()
            {
                @Override
                public Object convert(Object fromObject)
                {
                    // For example, an engine that supports the FOREIGN_KEY property gives true and
                    // enables the button; any other engine gives false.
                    return ((MySqlEngineType)fromObject).supportsProperty(MySqlEngineProperty.FOREIGN_KEY);
                }
            });

        return bindingContext;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues()
    {
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        // Each MySQL column observable is observed as a detail of the column list, so the code
        // preview reacts to changes in any column's properties.
        MySqlWDbColumn.getObservableBeans().stream().forEach(b -> codePreviewObservableValues.add(b.observeDetail(tableColumnsObservable)));
        return codePreviewObservableValues;
    }

    public Binding getFkBtnBinding()
    {
        return foreignKeyBinding;
    }

    @Override
    public boolean isPageComplete()
    {
        // An empty column list keeps the page incomplete even when the base checks pass.
        if(!super.isPageComplete() || newTableColumns.isEmpty())
        {
            return false;
        }

        return true;
    }

    @Override
    protected DataTypeStringToNotNullEnabled createDataTypeStringToNotNullEnabled()
    {
        // The MySQL variant is built with the connector, unlike the base type.
        return new MySqlDataTypeStringToNotNullEnabled(wizardStructure.getConnector());
    }
}
