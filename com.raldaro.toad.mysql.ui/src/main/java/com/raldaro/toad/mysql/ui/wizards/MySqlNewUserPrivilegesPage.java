/*
 * Builds the wizard page where a new MySQL user's system privileges are granted or revoked. It
 * shows a table with a privilege name column and a grant checkbox column, plus Copy From, Grant
 * All and Revoke All buttons. createControl reads the privilege list from the wizard's new user
 * object, and every control edits that same list in place. Rows and labels come through data
 * binding, and the checkbox is edited through bound editing support. Each privilege's grant value
 * is also added to the observables that feed the code preview, and Copy From makes every grant
 * match a user picked from the connection's model.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.util.PrivilegeFilter;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlPrivilege;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlUser;
import com.raldaro.toad.mysql.ui.wizards.user.dialogs.MySqlNewUserCopyFromDialog;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * User privileges page
 */
public class MySqlNewUserPrivilegesPage extends MySqlNewUserWizardPage {

    private static final String COPY_FROM = "Copy From...";
    private static final String GRANT_ALL = "Grant All";
    private static final String REVOKE_ALL = "Revoke All";
    private static final String COPY_ROLES = "Copy Privileges";
    private static final String SELECT_USERS = "Select users to copy privileges from.";

    /**
     * Live list owned by the WMySqlUser being built; set once in createControl and never copied,
     * so the buttons, the table and the preview all read and write the same objects.
     */
    private List<WMySqlPrivilege> privileges;

    private TableViewer tvPrivileges;
    private Table tPrivileges;
    /**
     * Listens to the table's MeasureItem and PaintItem events; it is given the image label
     * provider only in initViewerListeners.
     */
    private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();

    private TableViewerColumn tPrivilegesColName;
    private TableViewerColumn tPrivilegesColGrant;

    /**
     * Given this page and the table viewer in initViewerListeners.
     */
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();


    /**
     * Create contents of the wizard page.
     */
    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // The new object is cast to WMySqlUser, so this page works only in a wizard whose
        // structure holds that type.
        privileges = ((WMySqlUser) wizardStructure.getNewObject()).getPrivileges();

        Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        container.setLayout(new GridLayout(2, false));

        Composite containerColumns = new Composite(container, SWT.NONE);
        GridData gd_containerColumns = new GridData(SWT.FILL, SWT.FILL,
                true, true, 1, 1);
        // The table area asks for 150 px of height and never shrinks below 400 px wide while it
        // fills the spare space.
        gd_containerColumns.heightHint = 150;
        gd_containerColumns.minimumWidth = 400;
        containerColumns.setLayoutData(gd_containerColumns);
        TableColumnLayout tcl_containerColumns = new TableColumnLayout();
        containerColumns.setLayout(tcl_containerColumns);

        tvPrivileges = new TableViewer(containerColumns, SWT.BORDER | SWT.FULL_SELECTION);
        tPrivileges = tvPrivileges.getTable();

        // Both events go to the painter, so it can size rows and then draw each cell's image
        // itself.
        tPrivileges.addListener(SWT.MeasureItem, columnPainter);
        tPrivileges.addListener(SWT.PaintItem, columnPainter);

        tPrivileges.setHeaderVisible(true);
        tPrivileges.setLinesVisible(true);

        tPrivilegesColName = new TableViewerColumn(tvPrivileges, SWT.NONE);
        TableColumn colName = tPrivilegesColName.getColumn();
        // Weight 1 with a 230 px minimum; false keeps the user from resizing the column.
        tcl_containerColumns.setColumnData(colName, new ColumnWeightData(1, 230, false));
        colName.setWidth(230);
        colName.setText("Privilege Name");

        tPrivilegesColGrant = new TableViewerColumn(tvPrivileges, SWT.CENTER);
        TableColumn colGrant = tPrivilegesColGrant.getColumn();
        colGrant.setAlignment(SWT.CENTER);
        colGrant.setWidth(70);
        colGrant.setText("Grant");
        colGrant.setResizable(false);
        tcl_containerColumns.setColumnData(colGrant, new ColumnPixelData(35, false, true));
        // The later setColumnData on the same column replaces the pixel data above, so the grant
        // column ends up with weight 1 and a 70 px minimum.
        tcl_containerColumns.setColumnData(colGrant, new ColumnWeightData(1, 70, false));

        ButtonsColumnComposite composite_2 = new ButtonsColumnComposite(container);
        Button btnCopyFrom = composite_2.addButton(COPY_FROM);
        btnCopyFrom.addSelectionListener(new CopyFromSelectionListener());
        composite_2.addSpace();
        Button btnGrantAll = composite_2.addButton(GRANT_ALL);
        btnGrantAll.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Sets grant directly on each model object, then repaints the table so every
                // checkbox shows the new state.
                for (WMySqlPrivilege privilege : privileges) {
                    privilege.setGrant(true);
                }
                tPrivileges.redraw();
            }
        });
        Button btnRevokeAll = composite_2.addButton(REVOKE_ALL);
        btnRevokeAll.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Same as Grant All but clears every grant.
                for (WMySqlPrivilege privilege : privileges) {
                    privilege.setGrant(false);
                }
                tPrivileges.redraw();
            }
        });

        // Order matters: initViewerListeners casts the label provider that initDataBindings
        // installs, and WizardPageSupport then reports the binding context's status on this page.
        initDataBindings();
        initViewerListeners();
        initializeCellEditing();
        WizardPageSupport.create(this, getBindingContext());
    }

    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // One map per property in column order, so the label provider reads index 0 for the name
        // column and index 1 for the grant column.
        IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(),
                WMySqlPrivilege.class,
                new String[]{"name", "grant"});
        tvPrivileges.setLabelProvider(new ObservableMapCheckBoxLabelProvider(observeMaps));
        tvPrivileges.setContentProvider(listContentProvider);
        tvPrivileges.setInput(DataBindingFactory.createList(privileges));

        // The checkbox editor's value property is bound to the element's grant property through
        // the page's binding context, so a click writes straight into the privilege object.
        CellEditor cellEditor_2 = new CheckBoxCellEditorBound(tvPrivileges.getTable());
        IValueProperty cellEditorProperty_2 = BeanProperties.value("value");
        IBeanValueProperty valueProperty_2 = PojoProperties.value("grant");
        tPrivilegesColGrant.setEditingSupport(ObservableValueEditingSupport
                .create(tvPrivileges, bindingContext, cellEditor_2,
                        cellEditorProperty_2, valueProperty_2));

        return bindingContext;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds one grant observable per privilege to the base list; with 30 privileges the preview
        // gets 30 extra entries.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();

        IBeanValueProperty grantObservable = BeanProperties.value("grant");

        privileges.stream().forEach(p -> codePreviewObservableValues.add(grantObservable.observe(p)));

        return codePreviewObservableValues;
    }

    private void initializeCellEditing() {
        // The listener is registered on the viewer's editor activation events and is told which
        // viewer it serves.
        CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();

        columnsEditorUpdater.setCellViewer(tvPrivileges);

        tvPrivileges.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
    }

    private void initViewerListeners() {
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tvPrivileges);

        // The cast only works because initDataBindings has already set the checkbox label
        // provider, and that provider must be an ObservableMapImageLabelProvider.
        columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider) tvPrivileges.getLabelProvider());
    }

    protected String getPageDescription() {
        return "Define System Privileges";
    }

    private class CopyFromSelectionListener extends SelectionAdapter {
        @Override
        public void widgetSelected(SelectionEvent e) {
            IDboCollection<IMySqlUser> users = wizardStructure.getConnector().getModel().getCollection(ModelType.USER);

            MySqlNewUserCopyFromDialog dlgRoleCopyFrom = getDialog(users.getModels());
            // Nothing is copied when the dialog is cancelled or closed with no user selected.
            if (dlgRoleCopyFrom.open() == Window.OK && dlgRoleCopyFrom.getSelectedObjects().size() > 0) {
                try {
                    // The copy runs forked and cancelable in the wizard's runnable context;
                    // failures and interruptions are logged, not rethrown.
                    getRunnableContext().run(true, true, monitor -> {
                        // Only the first selected user is used, even when several are picked.
                        Set<String> selecteRoleNames = PrivilegeFilter.getSelectedPrivilegeNames(dlgRoleCopyFrom.getSelectedObjects().get(0));

                        // Every privilege ends up granted exactly when its name is in the set;
                        // with the set {SELECT, INSERT}, those two become true and all others
                        // become false.
                        privileges.forEach(priv -> priv.setGrant(selecteRoleNames.contains(priv.getName())));
                    });
                } catch (InvocationTargetException | InterruptedException exception) {
                    Logger.getLogger(this.getClass()).error(exception);
                }
            }

            // Repaints in every case, including when the dialog was cancelled.
            tPrivileges.redraw();
        }

        private MySqlNewUserCopyFromDialog getDialog(List<IMySqlUser> users) {
            // Anonymous dialog subclass that only swaps in the copy-privileges window image.
            return new MySqlNewUserCopyFromDialog(getShell(),
                    wizardStructure.getConnector(),
                    users,
                    COPY_ROLES,
                    SELECT_USERS) {
                @Override
                public Image getWindowImage() {
                    return ImageAdapter.COPY_PRIVILEGES.getImage();
                }
            };
        }
    }
}
