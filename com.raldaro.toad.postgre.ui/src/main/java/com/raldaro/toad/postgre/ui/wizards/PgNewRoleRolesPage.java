/*
 * Builds the wizard page for choosing which existing roles the new role is granted and whether it
 * gets the admin option on each. A table with name, Grant and Admin columns is bound to the
 * WPgRole rows from the wizard's new WPgRole. createControl fetches that list, builds the widgets,
 * then binds data before handing the label provider to the painter and adding the editor listener,
 * and finally attaches WizardPageSupport. Buttons set grant or admin on every row, or copy
 * memberships from roles chosen in a dialog. getCodePreviewObservableValues adds an observable
 * that fires on any change to a row.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.model.PgRoleRole;
import com.raldaro.toad.postgre.model.detail.PgRoleDetail;
import com.raldaro.toad.postgre.ui.wizards.model.WPgRole;
import com.raldaro.toad.postgre.ui.wizards.user.dialogs.PgNewRoleCopyFromDialog;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PgNewRoleRolesPage extends PgNewRoleWizardPage {
    /**
     * Rows from the new WPgRole's getRoles, one per role that can be granted; the grant and admin
     * flags are edited directly on these objects.
     */
    private List<WPgRole> roles;

    private TableViewer tvRoles;
    private Table tRoles;

    /**
     * Handles both MeasureItem and PaintItem; its label provider is set in initViewerListeners.
     */
    private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();

    private TableViewerColumn tRolesColGrant;
    /**
     * Gets this page and the roles viewer in initViewerListeners.
     */
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    private TableViewerColumn tRolesColAdmin;

    protected PgNewRoleRolesPage() {
    
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Reads roles, so it relies on createControl having filled that field first.
        List<IObservable> observables = super.getCodePreviewObservableValues();

        // Observable to check if matrix values are changed.
        WritableValue value = new WritableValue();
        // Storing the current time makes the value differ on each change, so the observable fires.
        // Each call adds another listener to every row.
        roles.forEach( p -> p.addPropertyChangeListener(evt -> value.setValue(System.currentTimeMillis())));
        observables.add(value);
        return observables;
    }

    @Override
    public void createControl(final Composite parent) {
        super.createControl(parent);
        // The cast requires the wizard's new object to be a WPgRole.
        roles = ((WPgRole) wizardStructure.getNewObject()).getRoles();

        Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        container.setLayout(new GridLayout(2, false));

        tvRoles = new TableViewer(container,  SWT.BORDER | SWT.FULL_SELECTION);
        // Rows are sorted by label text, not by list order.
        tvRoles.setComparator(new ViewerComparator());
        tRoles = tvRoles.getTable();
        tRoles.addListener(SWT.MeasureItem, columnPainter);
        tRoles.addListener(SWT.PaintItem, columnPainter);
        tRoles.setHeaderVisible(true);
        tRoles.setLinesVisible(true);
        GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // The table keeps a 300 pixel height hint and grows only horizontally.
        tableGridData.heightHint = 300;
        tRoles.setLayoutData(tableGridData);

        // The name column is a local: it never gets editing support, so it stays read-only.
        TableViewerColumn tRolesColName = new TableViewerColumn(tvRoles, SWT.NONE);
        TableColumn colName = tRolesColName.getColumn();
        colName.setWidth(230);
        colName.setText("Role Name");

        tRolesColGrant = new TableViewerColumn(tvRoles, SWT.CENTER);
        TableColumn colGrant = tRolesColGrant.getColumn();
        colGrant.setAlignment(SWT.CENTER);
        colGrant.setWidth(70);
        colGrant.setText("Grant");
        colGrant.setResizable(false);

        // The Admin column is fixed width like Grant and gets its own checkbox editor in
        // initDataBindings.
        tRolesColAdmin = new TableViewerColumn(tvRoles, SWT.CENTER);
        TableColumn colAdmin = tRolesColAdmin.getColumn();
        colAdmin.setAlignment(SWT.CENTER);
        colAdmin.setWidth(70);
        colAdmin.setText("Admin");
        colAdmin.setResizable(false);

        ButtonsColumnComposite buttonsComposite = new ButtonsColumnComposite(container);
        buttonsComposite.addButton("Copy From...", this::copyFrom);
        buttonsComposite.addSpace();
        buttonsComposite.addButton("Grant All", () -> {
            // The grant buttons touch only grant and the admin buttons only admin, so Revoke All
            // leaves admin flags set. The redraw is needed because only model flags change.
            roles.forEach(r -> r.setGrant(true));
            tRoles.redraw();
        });
        buttonsComposite.addButton("Revoke All", () -> {
            roles.forEach(r -> r.setGrant(false));
            tRoles.redraw();
        });
        buttonsComposite.addSpace();
        buttonsComposite.addButton("Admin All", () -> {
            // Sets admin without setting grant, so a row can be marked admin while not granted.
            roles.forEach(r -> r.setAdmin(true));
            tRoles.redraw();
        });
        buttonsComposite.addButton("Admin None", () -> {
            roles.forEach(r -> r.setAdmin(false));
            tRoles.redraw();
        });

        // initDataBindings must run first: it sets the label provider that initViewerListeners
        // casts for the painter.
        initDataBindings();
        initViewerListeners();
        initializeCellEditing();

        WizardPageSupport.create(this, getBindingContext());
    }

    private void copyFrom() {
        IDboCollection<PgRole> users = wizardStructure.getConnector().getModel().getCollection(ModelType.ROLE);
        // Candidates are all roles in the connector's model.
        PgNewRoleCopyFromDialog dlgRoleCopyFrom = new PgNewRoleCopyFromDialog(getShell(), wizardStructure.getConnector(), users.getModels(), "Copy Roles", "Select users to copy roles from.");
        // Zero is the OK return code; cancel copies nothing.
        if (dlgRoleCopyFrom.open() == 0) {
            // only the first entry of the selection is used
            Iterator iterator = dlgRoleCopyFrom.getSelectedObjects().iterator();
            if (iterator.hasNext()) {
                // The first selected object is treated as the dialog's item list, and only items
                // with the selection flag set are copied.
                List<ISelectableDboListItem> so = (List) iterator.next();
                so.stream().filter(ISelectionSupport::getIsSelected).forEach(i -> copyRole(i));
            }
            tRoles.redraw();
        }
    }

    private void copyRole(ISelectableDboListItem item) {
        // Memberships are read from the item's detail, and only a PgRoleDetail supplies them.
        OptionalInstance.of(item.getDbo().getDetail(), PgRoleDetail.class)
                .map(PgRoleDetail::getRoles)
                .ifPresent(this::copyRole);
    }

    /**
     * Each source membership with an equal name grants that row and overwrites its admin flag with
     * the source's. Example: row reporting with admin true, source membership reporting with admin
     * false, gives grant true and admin false. Rows without a match are left as they were, so
     * grants accumulate over several sources.
     */
    private void copyRole(IDboCollection<PgRoleRole> rls) {
        for (PgRoleRole role : rls) {
            roles.stream()
                    .filter(oRole -> oRole.getName().equals(role.getName()))
                    .forEach(oRole -> { oRole.setGrant(true); oRole.setAdmin(role.isAdmin()); });
        }
    }

    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Maps for name, grant and admin are kept for every known element and read by the label
        // provider in column order.
        IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(), WPgRole.class,
                new String[]{"name", "grant", "admin"});
        tvRoles.setLabelProvider(new ObservableMapCheckBoxLabelProvider(observeMaps));
        tvRoles.setContentProvider(listContentProvider);

        // The plain list is wrapped as an observable list before it becomes the viewer input.
        tvRoles.setInput(DataBindingFactory.createList(roles));

        // Grant and Admin each need their own editor instance, each bound from the editor's value
        // to its row property.
        CellEditor cellEditor2 = new CheckBoxCellEditorBound(tvRoles.getTable());
        IValueProperty cellEditorProperty2 = BeanProperties.value("value");
        IBeanValueProperty valueProperty2 = PojoProperties.value("grant");
        tRolesColGrant.setEditingSupport(ObservableValueEditingSupport.create(tvRoles, bindingContext,
                cellEditor2, cellEditorProperty2, valueProperty2));

        CellEditor cellEditor3 = new CheckBoxCellEditorBound(tvRoles.getTable());
        IValueProperty cellEditorProperty3 = BeanProperties.value("value");
        IBeanValueProperty valueProperty3 = PojoProperties.value("admin");
        tRolesColAdmin.setEditingSupport(ObservableValueEditingSupport.create(tvRoles, bindingContext,
                cellEditor3, cellEditorProperty3, valueProperty3));

        return bindingContext;
    }

    private void initializeCellEditing() {
        // Runs on each editor activation for the roles viewer.
        CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
        columnsEditorUpdater.setCellViewer(tvRoles);
        tvRoles.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
    }

    private void initViewerListeners() {
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tvRoles);

        columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider) tvRoles.getLabelProvider());
    }

    /**
     * Shown as this page's description.
     */
    protected String getPageDescription() {
        return "Set Roles";
    }

}
