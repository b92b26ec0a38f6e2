/*
 * Shows a popup in which the user picks one of the given foreign keys from a combo and browses the
 * referenced table's rows in a lookup table. The editor does not hold one value: the constructor
 * stores collaborators, setValues supplies initial cell values, and createDialogArea builds the
 * widgets and creates the controller from the lookup table and those values, so setValues must run
 * first. Choosing a key in the combo resets the label and tells the controller about the new key.
 * Status messages from the lookup table are posted to the UI thread and become the second line of
 * the label, and getValues reads the result back from the controller.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelStatusListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IForeignKeyLookupTable;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.ForeignKeyControllersFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.ForeignKeyPopupEditorController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerFactory;
import com.raldaro.toad.ui.popupeditors.api.IPopupVisitor;
import com.raldaro.toad.ui.popupeditors.exception.InvalidValueException;
import com.raldaro.toad.ui.util.FunctionalLabelProviderAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import jersey.repackaged.com.google.common.collect.Iterables;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ForeignKeyPopupEditor extends AbstractPopupEditor implements IDataModelStatusListener {
    private static final int TABLE_STYLE = 813697804;
    private static final Point MINIMUM_VIEWER_SIZE = new Point(400, 300);

    /**
     * Keys offered in the combo; the combo is only enabled when there is more than one.
     */
    private Collection<IForeignKey> foreignKeys;
    /**
     * Set to the first key when the dialog area is built, then replaced by each combo selection;
     * setLabel reads its referenced table.
     */
    private IForeignKey selectedForeignKey;
    /**
     * Built by setLabel and returned by getLabel, so the header always names the selected key's
     * referenced table.
     */
    private String dynamicLabel;
    private final DataModelViewerFactory factory;
    private final IEdgePreferences preferences;
    private ForeignKeyPopupEditorController controller;
    private final ForeignKeyControllersFactory controllerFactory;
    /**
     * Stays null unless setValues is called; it is only read once, when createDialogArea creates
     * the controller.
     */
    private Map<IDataModelCell, Object> initialValues;
    private final IEclipseContext context;

    public ForeignKeyPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String displayName, ForeignKeyControllersFactory controllerFactory, DataModelViewerFactory viewerFactory, Collection<IForeignKey> foreignKeys, IEdgePreferences preferences, IEclipseContext context) {
        super(parentShell, convertor, displayName);
        this.controllerFactory = controllerFactory;
        this.foreignKeys = foreignKeys;
        factory = viewerFactory;
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public void accept(IPopupVisitor visitor) {
        // Visitors that know this editor receive it as its concrete type, so they can reach
        // getValues; any other visitor falls back to the base handling.
        if (visitor instanceof IForeignKeyPopupVisitor) {
            ((IForeignKeyPopupVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

    public Map<IDataModelCell, Object> getValues() {
        // The controller exists only after createDialogArea, so this call needs the dialog area to
        // be built.
        return controller.getValues();
    }

    void setForeignKeys(List<IForeignKey> foreignKeys) {
        this.foreignKeys = foreignKeys;
    }

    public void setLabel(String message) {
        // For example, message "Fetching rows" gives "Referenced table: <display name>" and then
        // "Fetching rows" on a second line; the combo callback passes "" to drop the old status.
        dynamicLabel = NLS.bind("Referenced table: {0}\n{1}", DboNameFactory.createDisplayName(selectedForeignKey.getReferencedTable()), message);
        updateMessage();
    }

    @Override
    protected String getLabel() {
        return dynamicLabel;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dataComposite = new Composite(parent, SWT.FILL);
        dataComposite.setLayout(new GridLayout(1, false));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Keeps the area at least 400 by 300 pixels, so the lookup table stays usable when the
        // dialog is packed.
        gridData.minimumWidth = MINIMUM_VIEWER_SIZE.x;
        gridData.minimumHeight = MINIMUM_VIEWER_SIZE.y;
        dataComposite.setLayoutData(gridData);

        Composite comboComposite = new Composite(dataComposite, SWT.NONE);
        comboComposite.setLayout(new GridLayout(2, false));
        comboComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        Label lblFk = new Label(comboComposite, SWT.NONE);
        lblFk.setText("Foreign key:");
        ComboViewer fkComboViewer = new ComboViewerWithFiltering(comboComposite, 8);
        Combo combo = fkComboViewer.getCombo();
        fkComboViewer.setContentProvider(new ArrayContentProvider());
        // Each combo entry shows the key's display name from DboNameFactory.
        fkComboViewer.setLabelProvider(new FunctionalLabelProviderAdapter(element -> DboNameFactory.createDisplayName((IForeignKey) element)));
        fkComboViewer.setInput(foreignKeys);
        // Post-selection events drive the callback that relabels the dialog and switches the
        // controller to the chosen key.
        fkComboViewer.addPostSelectionChangedListener(this::foreignKeyComboSelectionCallback);
        GridData comboGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        combo.setLayoutData(comboGridData);

        // Preselects the first key, or null if the collection is empty.
        selectedForeignKey = Iterables.getFirst(foreignKeys, null);

        // The lookup table shows nulls with the preference's null text, and registering this
        // editor routes its status messages into the label through statusChanged.
        IForeignKeyLookupTable fkLookupTable = factory.createForeignKeyLookupTable(dataComposite, TABLE_STYLE, preferences.getNullValue(), preferences, context);
        fkLookupTable.addDataModelStatusListener(this);

        // Created before the combo selection is set, because the selection callback calls
        // controller.foreignKeyChanged.
        controller = controllerFactory.createPopupEditorController(fkLookupTable, initialValues);

        fkComboViewer.setSelection(new StructuredSelection(selectedForeignKey));
        // With a single key there is nothing to choose, so the combo is greyed out.
        combo.setEnabled(foreignKeys.size() > 1);

        // Packing the parent and then the shell resizes the dialog to the minimum sizes set above.
        parent.pack();
        parent.getShell().pack();
        return parent;
    }

    @Override
    protected void validateConvert() throws InvalidValueException {
    }

    private void foreignKeyComboSelectionCallback(SelectionChangedEvent event) {
        // Reads the first element of the new selection, updates the label for that key's table,
        // and only then hands the key to the controller.
        selectedForeignKey = (IForeignKey) ((IStructuredSelection) event.getSelection()).getFirstElement();
        setLabel("");
        controller.foreignKeyChanged(selectedForeignKey);
    }

    @Override
    public Object getValue() {
        // Callers must use getValues, which returns one value per cell.
        throw new UnsupportedOperationException("Foreign Key Popup editor has different approach to getting the value. This should never occur");
    }

    @Override
    public void setValue(String value) {
        throw new UnsupportedOperationException("Foreign Key Popup editor has different approach to setting the value. This should never occur");
    }

    public void setValues(Map<IDataModelCell, Object> initialValues) {
        this.initialValues = initialValues;
    }

    @Override
    public void statusChanged(String newStatus, StatusMessageEventType eventType) {
        // Posts setLabel to the UI thread with asyncExec, so status notifications sent from any
        // thread can update the label.
        E4Services.getUISynchronize().asyncExec(() -> setLabel(newStatus));
    }

    @Override
    public void fetchStarted() {
        //do nothing
    }

    @Override
    public void fetchFinished(boolean fetchPending) {
        //do nothing
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // An empty adapter, because values pass through the controller instead of a single widget.
        return IWidgetValueAdapter.EMPTY_ADAPTER;
    }
}
