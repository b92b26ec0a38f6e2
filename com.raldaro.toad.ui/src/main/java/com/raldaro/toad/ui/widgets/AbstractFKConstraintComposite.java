/*
 * Builds the SWT form for defining a foreign key in one of four modes: new column, new constraint,
 * table wizard and edit. The form stays bound to a WDbForeignKeyConstraint held by a
 * ForeignKeyColumnsStructure. Construction runs init, which lays out the widgets and attaches
 * JFace data bindings. Outside edit mode, init then walks the schema, referenced table and
 * referenced key combos down to the key column table, picking a default at each step. Three
 * SelectionInputChange listeners chain those viewers, and propagateEmptyElements carries an empty
 * input down the rest of the chain. Subclasses supply the FK object, column wrappers, validators,
 * On Delete values and the SQL returned by getScript.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.listeners.SelectionInputChange;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.validators.ValidatorFieldEmpty;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;
import com.raldaro.toad.ui.wizards.model.databinding.ForeignKeyColumnCellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * All instance field initializers, including the listener fields declared near the end, run after
 * super(...) and before each constructor body, so init can already use them.
 */
public abstract class AbstractFKConstraintComposite extends Composite implements IDataBindingValidationProvider {

	//Create FK
	protected Button chIsPk;
	/**
	 * Created only for TABLE_WIZARD and NEW_COLUMN; its selection drives the enabled state of the
	 * name field and the On Delete control through bindings.
	 */
	protected Button chCreateFk;
	/**
	 * Exists in every mode except EDIT, so any code touching it outside EDIT checks must keep to
	 * those modes.
	 */
	protected Text txName;

	//Composite: Main settings
	protected Table tblColumns;
	/**
	 * Column the constraint is added for; when set in NEW_CONSTRAINT mode it yields the default
	 * name and the name given to every key column.
	 */
	protected ISqlColumn modifiedColumn = null;
	protected Combo cbSchema;
	protected ComboViewer cbVieSchema;
    protected Combo cbReferencedTable;
    protected ComboViewer cbVieReferencedTable;
	protected Combo cbReferencedKey;
    protected ComboViewer cbVieReferencedKey;
    protected TableViewerColumn colVieName;
    protected TableViewer tblVieColumns;
    /**
     * Created in every mode, including EDIT, by createReferentialIntegrityGroup.
     */
    protected ComboViewer cbOnDelete;



    protected ForeignKeyColumnsStructure fkColumnsStructure;
	protected DataBindingContext bindingContext;
	/**
	 * Null for the table wizard constructor; in edit mode it is the referenced table of the edited
	 * key, otherwise the object the new key belongs to.
	 */
	protected final IDbo dbo;
	/**
	 * Receives its after-convert validator from setNameValidator before initDataBindings uses it
	 * for the name binding.
	 */
	protected final UpdateValueStrategy nameUpdater = new UpdateValueStrategy();

    /**
     * Carries no data of its own: each applied cell edit stores the current time in milliseconds,
     * so observers of getWidgetObservables see a change.
     */
    protected WritableValue<Long> codePreviewObservableValue = new WritableValue<Long>();

	/**
	 * Created by an abstract method during field initialization, which runs before the subclass's
	 * own fields are initialized, so an implementation must not depend on them.
	 */
	protected final SingleColumnValidationStatusProvider cellEditorValidationStatusProvider = createColumnNameCellEditorValidationStatusProvider(); 
    protected TextCellEditor cellTextEditor;
    protected ComboBoxCellEditor cellComboEditor;
    /**
     * Assigned in initDataBindings and stays null in EDIT mode, where no bindings are made.
     */
    private IObservableList<WDbConstraintColumn> currentKeysObservableList;
    
	/**
	 * Set only by the edit constructor.
	 */
	private final IForeignKey fk;
	/**
	 * Set only by the table wizard constructor; read for the connector and for the wizard table's
	 * columns.
	 */
	private final NewSchemaBrowserDbStorageWizardStructure<?> wizardStructure;
	/**
	 * Chosen per constructor and stored by init; used for script names and the container label.
	 */
	private IConnector connector;
    /**
     * Attached to referencedKeyUpdateStrategy so an empty referenced key name fails the key combo
     * binding.
     */
    private final ValidatorFieldEmpty validatorReferencedKey = new ValidatorFieldEmpty("Referenced key should not be empty."); 
    

    protected FKConstraintCreationType creationType;
	/**
	 * Cache filled and returned by getAllTableColumns.
	 */
	private final List<WDbColumn> allTableColumns = new ArrayList<WDbColumn>();

	/**
	 * Prefers the parent of dbo; with no dbo it falls back to the wizard's current container, and
	 * returns null when neither is set.
	 */
	protected IDbo getSchema() {
		return Optional.ofNullable(dbo).map(IDbo::getParent).orElseGet(
				() -> Optional.ofNullable(wizardStructure).map(w -> w.getCurrentContainer()).orElse(null));
	}

	/**
	 * Same fallback order as getSchema, ending in the EmptyConnector instance instead of null.
	 */
	protected IConnector getConnector() {
		return Optional.ofNullable(dbo).map(IDbo::getConnector).orElseGet(
				() -> Optional.ofNullable(wizardStructure).map(w -> w.getConnector()).orElse(
						EmptyConnector.getInstance()));
	}

    /**
     * Constructor for an existing dbo, which must be non-null; the caller picks the mode. The
     * two-argument init first installs a fresh FK object in the structure, which the full init
     * needs before it binds to getNewObject.
     */
    public AbstractFKConstraintComposite(Composite parent,
			DataBindingContext bindingContext,
			ForeignKeyColumnsStructure fkColumnsStructure,
			IDbo dbo,
			ISqlColumn modifiedColumn, FKConstraintCreationType creationType) {
		super(parent, SWT.NONE);
		this.dbo = dbo;
		this.wizardStructure = null;
		this.fk = null;
		init(fkColumnsStructure, dbo);
		init(bindingContext, fkColumnsStructure, dbo, modifiedColumn, dbo.getConnector(), creationType);
	}

	/**
	 * Table wizard constructor: it skips the structure-preparing init, so whatever new object the
	 * structure already holds is what gets bound; only the name validator is set here.
	 */
	public AbstractFKConstraintComposite(Composite parent,
			DataBindingContext bindingContext,
			ForeignKeyColumnsStructure fkColumnsStructure, NewSchemaBrowserDbStorageWizardStructure<?> wizardStructure) {
		super(parent, SWT.NONE);
		this.dbo = null;
		this.wizardStructure = wizardStructure;
		this.fk = null;
		setNameValidator();
		// modifiedColumn here is still the field's null default.
		init(bindingContext, fkColumnsStructure, dbo, modifiedColumn, wizardStructure.getConnector(),
				FKConstraintCreationType.TABLE_WIZARD);
	}


	//Edit FK
	public AbstractFKConstraintComposite(Composite parent,
			DataBindingContext bindingContext, IForeignKey foreignKey, ForeignKeyColumnsStructure fkColumnsStructure) {
		super(parent, SWT.NONE);
		// EDIT mode: dbo becomes the referenced table, the name validator is never set and no main
		// settings widgets or bindings are created.
		this.fk = foreignKey;
		this.dbo = fk.getReferencedTable();
		this.wizardStructure = null;
		init(bindingContext, fkColumnsStructure, dbo, modifiedColumn, foreignKey.getConnector(), FKConstraintCreationType.EDIT);
	} 


	/**
	 * Shared constructor tail. Order matters: createContents must build the widgets before
	 * initDataBindings observes them, and defaults are selected only after the bindings exist, so
	 * the selections and names written during selection reach the FK object.
	 */
	private void init(DataBindingContext bindingContext, ForeignKeyColumnsStructure fkColumnsStructure,
			IDbo dbo, ISqlColumn modifiedColumn,
			IConnector connector,
			FKConstraintCreationType creationType) {
		setLayout(new GridLayout(1, false));
		setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
		this.creationType = creationType;
	    this.connector = connector;
		this.bindingContext = bindingContext;
		// The cell validation provider gets the context before any editor validation runs.
		cellEditorValidationStatusProvider.setRealmContext(bindingContext);
		this.fkColumnsStructure = fkColumnsStructure;
		this.modifiedColumn = modifiedColumn;
		
		createContents(this);

		// Must come before initDataBindings, which binds the key combo through this strategy.
		referencedKeyUpdateStrategy.setAfterConvertValidator(validatorReferencedKey);

		initDataBindings();
		if (creationType != FKConstraintCreationType.EDIT) {
			switch (creationType) {
				case NEW_CONSTRAINT:
					if (modifiedColumn != null) {
						// Example: a modified column named dept_id gives the proposed name
						// FK_DEPT_ID.
						getNewObject().setName("FK_" + modifiedColumn.getName().toUpperCase());
					}
					break;
				
				default:
					break;
			}
            // Defaults are chosen top-down: first the referenced table, then its key, whose
            // selection fills the column table.
            selectDefaultSchemaTable(cbVieReferencedTable);
            selectDefaultTableKey(cbVieReferencedKey);
            initializeCellEditing();
    		// An existing FK keeps its referenced schema, table and key locked; for a new one the
    		// loading flags set in createMainSettings are cleared only now, after the defaults are
    		// in place.
    		if (!fkColumnsStructure.getIsNewFk()) {
    			disableKeyNavigation();
    		}else{
    			enableSelectionPropagation();
    		}
    		// Focus and select the proposed name so typing replaces it.
    		if (creationType == FKConstraintCreationType.NEW_CONSTRAINT) {
    			txName.setFocus();
    			txName.selectAll();
    		}
		}
	}
	

	/**
	 * Wraps a column of the given parent; getAllTableColumns uses it to build the column list for
	 * the cell editors.
	 */
	protected abstract WDbColumn createColumn(IDbo parent);
	protected abstract SingleColumnValidationStatusProvider createColumnNameCellEditorValidationStatusProvider();
	/**
	 * The label is skipped when text is null. The label provider shows each value's toString with
	 * underscores as spaces, so a value printing as SET_NULL reads SET NULL, and index 0 is
	 * preselected.
	 */
	protected final ComboViewerWithFiltering createCombo(Composite composite, String text, Object values) {
		if (text != null) {
			createLabel(composite, text);
		}
		ComboViewerWithFiltering cmb = new ComboViewerWithFiltering(composite);
		cmb.setInput(values);
		cmb.setLabelProvider(new LabelProvider(){
			@Override
			public String getText(Object element) {
				return element.toString().replace("_", " ");
			}
		});
		cmb.getCombo().select(0);
		cmb.getCombo().setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		return cmb;
	}
	/**
	 * Used for NEW_CONSTRAINT before the combos and for NEW_COLUMN and TABLE_WIZARD after the
	 * checkboxes; EDIT never creates it.
	 */
	private void createConstraintName(Composite composite) {
		createLabel(composite, "FK Constraint Name:");
		txName = new Text(composite, SWT.BORDER | SWT.SINGLE);
		txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}
	protected abstract IValidator createConstraintNameValidator();
	
	protected Composite createConstraintStateGroup(Composite parent) {
		return createGroup(parent, "Constraint State");
	}

	/**
	 * In EDIT mode only the referential integrity group is built, so every main settings widget
	 * field stays null.
	 */
	protected void createContents(AbstractFKConstraintComposite parent) {
		//Main Settings
		if (creationType != FKConstraintCreationType.EDIT) {
			createMainSettings(parent);
		}
		createReferentialIntegrityGroup(parent);
	}

	/**
	 * Two-column grid so each label sits beside its control; the group fills horizontally but does
	 * not grab extra vertical space.
	 */
	private Group createGroup(Composite parent, String text) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		GridLayout gl_stateComposite = new GridLayout(2, false);
		gl_stateComposite.verticalSpacing = 5;
		group.setLayout(gl_stateComposite);
		return group;
	}

	protected void createLabel(Composite composite, String text) {
		Label label = LabelFactory.createLabel(composite, text);
		GridData layoutData = new GridData();
		label.setLayoutData(layoutData);
	}

	/**
	 * Lays out the combos and the key column table in a two-column grid. Each combo's
	 * post-selection listener is the SelectionInputChange whose viewer is the next widget down,
	 * chaining schema to table, table to key and key to column table. Every listener starts with
	 * its loading flag set.
	 */
	protected void createMainSettings(Composite composite) {
		Composite compositeMain = new Composite(composite, SWT.NONE);
		compositeMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compositeMain.setLayout(new GridLayout(2, false));


		if (creationType == FKConstraintCreationType.NEW_CONSTRAINT) {
			createConstraintName(compositeMain);
		}
		
		//Main Settings		
		
		createLabel(compositeMain, getSchemaLabel());
		// Read-only and sorted by the default ViewerComparator; the same holds for the next two
		// combos.
		cbVieSchema = new ComboViewerWithFiltering(compositeMain, SWT.READ_ONLY);
		cbVieSchema.setComparator(new ViewerComparator());
		cbVieSchema.addPostSelectionChangedListener(referencedTableInput);
		cbSchema = cbVieSchema.getCombo();
		cbSchema.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

	    createLabel(compositeMain, "Referenced Table:");
	    cbVieReferencedTable = new ComboViewerWithFiltering(compositeMain, SWT.READ_ONLY);
	    cbVieReferencedTable.setComparator(new ViewerComparator());
	    cbVieReferencedTable.addPostSelectionChangedListener(referencedKeyInput);
	    cbReferencedTable = cbVieReferencedTable.getCombo();
	    cbReferencedTable.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    
	    referencedTableInput.setViewer(cbVieReferencedTable);
        referencedTableInput.setIsLoading(true);
		    
	    createLabel(compositeMain, "Referenced Key:");
	    cbVieReferencedKey = new ComboViewerWithFiltering(compositeMain, SWT.READ_ONLY);
	    cbVieReferencedKey.setComparator(new ViewerComparator());
	    cbVieReferencedKey.addPostSelectionChangedListener(referencedKeyConstraintInput);
	    cbReferencedKey = cbVieReferencedKey.getCombo();
	    cbReferencedKey.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	    referencedKeyInput.setViewer(cbVieReferencedKey);
        referencedKeyInput.setIsLoading(true);
	    
		// Spans both grid columns; the height hint keeps several rows visible.
		Composite containerColumns = new Composite(compositeMain, SWT.NONE);
		GridData gd_containerColumns = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd_containerColumns.heightHint = 164;
		containerColumns.setLayoutData(gd_containerColumns);
		TableColumnLayout tcl_containerColumns = new TableColumnLayout();
		containerColumns.setLayout(tcl_containerColumns);
		tblVieColumns = new TableViewer(containerColumns, SWT.BORDER | SWT.FULL_SELECTION);
		tblColumns = tblVieColumns.getTable();
		tblColumns.setHeaderVisible(true);
		tblColumns.setLinesVisible(true);
	    referencedKeyConstraintInput.setViewer(tblVieColumns);
        referencedKeyConstraintInput.setIsLoading(true);
		
		// Header depends on mode: a new column name for NEW_COLUMN and TABLE_WIZARD, a column of
		// the table for NEW_CONSTRAINT.
		colVieName = new TableViewerColumn(tblVieColumns, SWT.NONE);
		TableColumn colName = colVieName.getColumn();
		// Equal weights of 1, a minimum width of 20 and resizable: the three columns split the
		// width evenly.
		tcl_containerColumns.setColumnData(colName, new ColumnWeightData(1, 20, true));
		switch (creationType) {
			case NEW_COLUMN:
			case TABLE_WIZARD:
				colName.setText("New Column Name");
				break;
			case NEW_CONSTRAINT:
				colName.setText("Table Column");
				break;

			default:
				break;
		}
		
		
		// Column order must match the property list bound in initDataBindings: current name,
		// referenced name, data type.
		TableViewerColumn colVieReferencedColumn = new TableViewerColumn(tblVieColumns, SWT.NONE);
		TableColumn colReferencedColumn = colVieReferencedColumn.getColumn();
		tcl_containerColumns.setColumnData(colReferencedColumn, new ColumnWeightData(1, 20, true));
		colReferencedColumn.setText("Referenced Column");

		TableViewerColumn colVieDataType = new TableViewerColumn(tblVieColumns, SWT.NONE);
		TableColumn colDataType = colVieDataType.getColumn();
		
		tcl_containerColumns.setColumnData(colDataType, new ColumnWeightData(1, 20, true));
		colDataType.setText("Data Type");
		
		// TABLE_WIZARD has no break. It adds the primary key checkbox and then falls into
		// NEW_COLUMN for the create-FK checkbox and the name field.
		switch (creationType) {
	        case TABLE_WIZARD:
	            chIsPk = ButtonFactory.createCheckBox(compositeMain, "Add Columns To Primary Key");
	        case NEW_COLUMN:
	        	chCreateFk = new Button(compositeMain, SWT.CHECK);
				chCreateFk.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
				// Checked by default, so the FK is generated unless the user clears it.
				chCreateFk.setSelection(true);
				chCreateFk.setText("Create Foreign Key Constraint");
				createConstraintName(compositeMain);
				break;
				
            default:
                break;
		}
    }

    /**
     * Created in every mode; the On Delete combo takes its values from the subclass.
     */
    protected Composite createReferentialIntegrityGroup(Composite composite) {
		Group group = createGroup(composite, "Referential Integrity");
		cbOnDelete = createCombo(group, "On Delete:", getOnDeleteValues());
		
		return group;
	}

    /**
     * Used for an existing FK so its referenced schema, table and key cannot be changed.
     */
    private void disableKeyNavigation() {
        cbReferencedKey.setEnabled(false);
        cbReferencedTable.setEnabled(false);
        cbSchema.setEnabled(false);
	}

    /**
     * Clears the loading flags set when the listeners were attached in createMainSettings.
     */
    private void enableSelectionPropagation() {
        referencedKeyConstraintInput.setIsLoading(false);
        referencedKeyInput.setIsLoading(false);
        referencedTableInput.setIsLoading(false);
	}

    /**
     * Rebuilds the shared cache when the FK is new or the cache is empty, otherwise returns it
     * unchanged. NEW_COLUMN and NEW_CONSTRAINT wrap every column of dbo's detail, then append the
     * current key columns. TABLE_WIZARD takes the wizard table's columns plus the key columns.
     * EDIT leaves the list empty. The returned list is the cache itself, so a caller that modifies
     * it changes what later calls see.
     */
    protected List<WDbColumn> getAllTableColumns() {
		if (fkColumnsStructure.getIsNewFk() || allTableColumns.isEmpty()) {
		    allTableColumns.clear();
		    switch (creationType) {
            case NEW_COLUMN:
            case NEW_CONSTRAINT:
                
                for (ISqlColumn col : ((ISqlQueryableDetail) dbo.getDetail()).getColumns()) {
                    WDbColumn dbCol = createColumn(dbo);
                    // With case-sensitive dialogs the name is kept as stored; otherwise the
                    // column's script name is used.
                    dbCol.setName(EdgePreferences.getInstance().isCaseSensitiveDialogs() ? col.getName() : col.getScriptName(false));
                    allTableColumns.add(dbCol);
                }
                // Key columns are added too, so refreshUniqueItems in validateCurrentKeyColumns
                // receives the names being entered as well as the table's.
                final List<WDbConstraintColumn> constraintColumns = fkColumnsStructure.getCurrentKeyColumns();
				if (constraintColumns != null) {
	                for (WDbConstraintColumn currentItem : constraintColumns) {
	                    allTableColumns.add(currentItem.getCurrentKeyColumn());
	                }
                }
                break;
            case TABLE_WIZARD:
                // Reads wizardStructure, which only the table wizard constructor sets.
                allTableColumns.addAll((Collection<? extends WDbColumn>) wizardStructure.getNewObject().getColumns());
                final List<WDbConstraintColumn> cCols = fkColumnsStructure.getCurrentKeyColumns();
                
    			if (cCols != null) {
	                for (WDbConstraintColumn currentItem : cCols) {
	                    allTableColumns.add(currentItem.getCurrentKeyColumn());
	                }
                }
                break;

            default:
                break;
            }
        }
		
		return allTableColumns;
	}

	/**
	 * Makes a script name of each current key column's name with the connector's text helper and
	 * passes the list to CollectionUtil.toString with a ", " separator. With no key columns the
	 * list passed is empty.
	 */
	protected String getColumnNames() {
		List<String> columns = new ArrayList<>();
		List<WDbConstraintColumn> currentKeyColumns = fkColumnsStructure.getCurrentKeyColumns();
		if (currentKeyColumns != null) {
			columns.addAll(currentKeyColumns.stream().map(item -> connector.getTextHelper().makeScriptName(item.getCurrentKeyColumn().getName())).collect(Collectors.toList()));
		}
		return CollectionUtil.toString(", ", columns);
	}

	/**
	 * Plain names of dbo's columns, read through ISqlTable when possible and otherwise by casting
	 * to ISqlQueryable; an empty array when dbo is null, as in the table wizard. Feeds the
	 * NEW_CONSTRAINT combo cell editor and the default key column names.
	 */
	protected String []getColumns() {
		List<String> columns = new ArrayList<>();
		if (dbo != null) {
			for (ISqlColumn column : dbo instanceof ISqlTable ? ((ISqlTable)dbo).getColumns() : ((ISqlQueryable)dbo).getColumns()) {
				columns.add(column.getName());
			}
		}
		return columns.toArray(new String[columns.size()]);
	}
    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return cellEditorValidationStatusProvider;
    }
    
    private List<WDbConstraintColumn> getCurrentKeyColumns() {
        return fkColumnsStructure.getCurrentKeyColumns();
    }

	private IDboCollection<? extends ISqlTable> getCurrentSchemaTablesWithKeys() {
		return null;
	}
    
    private List<IConstraint> getCurrentTableKeys() {
        return fkColumnsStructure.getCurrentTableKeys();
    }

    private IDboCollection<? extends IDboContainer> getDatabaseModelSchemas() {
        return fkColumnsStructure.getDatabaseModelSchemas();
    }

    /**
     * First current key column, or null when the list is null or empty.
     */
    private WDbConstraintColumn getDefaultKeyColumn() {
        List<WDbConstraintColumn> currentKeyColumns = fkColumnsStructure.getCurrentKeyColumns();
        if (currentKeyColumns == null) {
            return null;
        }
        return currentKeyColumns.isEmpty() ? null : currentKeyColumns.get(0);
    }
    
    /**
     * Null unless the structure has tables with keys. With no referenced table name stored it
     * takes the first table; otherwise it looks the table up by that name in the collection.
     */
    private ISqlTable getDefaultSchemaTable() {
        IDboCollection<? extends ISqlTable> currentSchemaTablesWithKeys = fkColumnsStructure.getCurrentSchemaTablesWithKeys();
        if (currentSchemaTablesWithKeys != null && currentSchemaTablesWithKeys.size() > 0) {
            String referencedTableName = fkColumnsStructure.getNewObject().getReferencedTableName();
            return referencedTableName == null || referencedTableName.length() == 0 ? (ISqlTable) currentSchemaTablesWithKeys.get(0)
                    : (ISqlTable) currentSchemaTablesWithKeys.get(referencedTableName);
        }
        return null;
    }
    
    /**
     * Requires a non-null key list. A stored referenced key name wins when found, and an unknown
     * name falls back to the first key. Without a stored name the primary key is preferred, else
     * the first key. Example: keys [UK_A, PK_T] with no stored name give PK_T; with the stored
     * name UK_X they give UK_A.
     */
    private IConstraint getDefaultTableKey() {
        List<IConstraint> currentTableKeys = fkColumnsStructure.getCurrentTableKeys();
        if (currentTableKeys.isEmpty()) {
            return null;
        }
        String referencedKeyName = fkColumnsStructure.getNewObject().getReferencedKeyConstraintName();
		if (referencedKeyName != null && referencedKeyName.length() != 0) {
			int keyIndex = getIndexByName(currentTableKeys, referencedKeyName);
			return keyIndex == -1 ? currentTableKeys.get(0) : currentTableKeys.get(keyIndex);
		}
        IConstraint primaryKey = getTablePrimaryKey(currentTableKeys);
        return primaryKey == null ? currentTableKeys.get(0) : primaryKey;
    }

	/**
	 * Reused buffer: each call clears and refills it, so an iterator from an earlier call must not
	 * be used after a later one.
	 */
	private final List<Object> editableItemsIteratorList = new ArrayList<>(); 
	/**
	 * Yields the current key column of each constraint column, in list order, for
	 * recalculateValidationStatuses.
	 */
	private Iterator<?> getEditableItemsIterator(List<WDbConstraintColumn> constraintColumns) {
		editableItemsIteratorList.clear();
		
        for (WDbConstraintColumn currentItem : constraintColumns) {
			editableItemsIteratorList.add(currentItem.getCurrentKeyColumn());            
        }
        return editableItemsIteratorList.iterator();
    }
    
    public ForeignKeyColumnsStructure getFkColumnsStructure() {
        return fkColumnsStructure;
    }

	/**
	 * Controls whose enabled state follows the create-FK checkbox and whose selection
	 * getWidgetObservables watches; here only the On Delete combo, when it exists.
	 */
	public List<Control> getFkSettingsSelectionControls() {
        List<Control> list = new ArrayList<Control>();
        if (cbOnDelete != null) {
        	list.add(cbOnDelete.getControl());
		}
		return list;
	}

	/**
	 * Linear search for the first element whose name equals objectName; -1 when none. objectName
	 * must be non-null, since equals is called on it.
	 */
	private <E extends IDbo> int getIndexByName(List<E> objectList, String objectName) {
		for (int i = 0; i < objectList.size(); i++) {
			if (objectName.equals(objectList.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}
	
	protected abstract Object getOnDeleteValues();
	
	/**
	 * Builds the new-column list as "name type" pairs, quoting each name through getNewSqlName.
	 * Example: key columns DEPT_ID of type NUMBER and CODE of type VARCHAR2(10), left unquoted,
	 * give DEPT_ID NUMBER, CODE VARCHAR2(10).
	 */
	protected String getNewColumns() {
		List<String> columns = new ArrayList<>();
		List<WDbConstraintColumn> currentKeyColumns = fkColumnsStructure.getCurrentKeyColumns();
		if (currentKeyColumns != null) {
			columns.addAll(currentKeyColumns.stream().map(item -> getNewSqlName(item.getCurrentKeyColumn().getName()) + " " + item.getCurrentKeyColumn().getDataTypeDefinition()).collect(Collectors.toList()));
		}
		return CollectionUtil.toString(", ", columns);
	}
	
	protected abstract SqlScript getNewColumnScript();
	protected abstract SqlScript getNewConstraintScript();
    protected WDbForeignKeyConstraint getNewObject() {
		return fkColumnsStructure.getNewObject();
	}

	/**
	 * Quotes the name through IdentifierQuoter according to the case-sensitive dialog preference;
	 * a name Str.isEmpty reports as empty gives "" without touching the connector.
	 */
	protected String getNewSqlName(String name) {
	    return Str.isEmpty(name) ? "" : IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(name, connector.getTextHelper(), EdgePreferences.getInstance().isCaseSensitiveDialogs());
	}

    /**
     * Chain order: schema, referenced table, referenced key, key column table. The column table
     * ends the chain and yields null, as does any other viewer.
     */
    private StructuredViewer getNextViewer(StructuredViewer currentViewer) {
        if (currentViewer == cbVieReferencedKey) {
            return tblVieColumns;
        } else if (currentViewer == cbVieReferencedTable) {
            return cbVieReferencedKey;
        } else if (currentViewer == cbVieSchema) {
            return cbVieReferencedTable;
        }
        return null; // unexpected state
    }
    /**
     * Wraps the structure's current key columns as an observable list for viewer input.
     */
    protected IObservableList getObservableKeyColumns() {
        return DataBindingFactory.createList(fkColumnsStructure.getCurrentKeyColumns(), WDbConstraintColumn.class);
    }
    /**
     * Observes the models property of the structure's current tables with keys.
     */
    protected IObservableList getObservableSchemaTables() {
        return PojoProperties.list("models").observe(fkColumnsStructure.getCurrentSchemaTablesWithKeys());
    }

    protected IObservableList getObservableTableKeys() {
        return DataBindingFactory.createList(fkColumnsStructure.getCurrentTableKeys(), IConstraint.class);
    }
	
    /**
     * Like getColumnNames, but takes each entry's original key column, the one shown under
     * Referenced Column.
     */
    protected String getReferencedColumnNames() {
		List<String> columns = new ArrayList<>();
		List<WDbConstraintColumn> currentKeyColumns = fkColumnsStructure.getCurrentKeyColumns();
		if (currentKeyColumns != null) {
			columns.addAll(currentKeyColumns.stream().map(item -> connector.getTextHelper().makeScriptName(item.getOriginalKeyColumn().getName())).collect(Collectors.toList()));
		}
		return CollectionUtil.toString(", ", columns);
	}

	/**
	 * The platform UI's container label followed by a colon; a container label Schema reads
	 * Schema:.
	 */
	private String getSchemaLabel() {
		IDbPlatform platform = connector.getPlatform();
		IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);
		return String.format("%s:", platformUI.getContainerLabel());
	}

	/**
	 * Only NEW_COLUMN and NEW_CONSTRAINT produce SQL here; TABLE_WIZARD and EDIT get an empty
	 * SqlScript.
	 */
	public SqlScript getScript() {
		switch (creationType) {
			case NEW_COLUMN:
				return getNewColumnScript();
			case NEW_CONSTRAINT:
				return getNewConstraintScript();	
			default:
				return new SqlScript();
		}
	}

	/**
	 * Unlike getNewSqlName, ignores the case preference and lets the text helper make the script
	 * name.
	 */
	protected String getSqlName(String name) {
	    return Str.isEmpty(name) ? "" : connector.getTextHelper().makeScriptName(name);
	}

	/**
	 * First constraint of type PRIMARY_KEY, or null.
	 */
	private IConstraint getTablePrimaryKey(List<IConstraint> currentTableKeys) {
		for (IConstraint currentItem : currentTableKeys) {
		    if (currentItem.getConstraintType() == ConstraintType.PRIMARY_KEY) {
		        return currentItem;
		    }
		}
		return null;
	}
    /**
     * Null when no binding context has been set.
     */
    @Override
    public IObservableList getValidationStatusProviders() {
		return bindingContext == null ? null : bindingContext.getValidationStatusProviders();
	}
    
    /**
     * Maps a chain viewer to the input it should receive; the schema combo is absent because it is
     * never a next viewer.
     */
    private IObservableList getViewerInput(StructuredViewer viewer) {
        if (viewer == cbVieReferencedKey) {
            return getObservableTableKeys();
        } else if (viewer == cbVieReferencedTable) {
            return getObservableSchemaTables();
        } else if (viewer == tblVieColumns) {
            return getObservableKeyColumns();
        }
        return null; // unexpected state
    }
    

	/**
	 * Observables an enclosing page can watch for changes to the form. Outside EDIT mode they
	 * include the name text, the cell validation status, the column table selection and, when
	 * present, the create-FK checkbox. Then come the settings controls, the three navigation
	 * combos, the key column list and the code preview value.
	 */
	public List<IObservable> getWidgetObservables() {
		List<IObservable> asList = new ArrayList<IObservable>();
		if (creationType != FKConstraintCreationType.EDIT) {
            asList.addAll(Arrays.asList(WidgetProperties.text(SWT.Modify).observe(txName),
            		this.getCurrentCellValidationProvider().getValidationStatus(),
                    ViewersObservables.observeSingleSelection(tblVieColumns)));
			if (chCreateFk != null) {
				asList.add(WidgetProperties.selection().observe(chCreateFk));
            }
		}
        for (Control control : getFkSettingsSelectionControls()) {
            // Combo and CCombo expose their choice as a selection index, other controls as a
            // selection value.
            if (control instanceof Combo || control instanceof CCombo) {
                asList.add(WidgetProperties.singleSelectionIndex().observe(control));
            } else {
                asList.add(WidgetProperties.selection().observe(control));
            }
        }
        if (creationType != FKConstraintCreationType.EDIT) {
            asList.add(WidgetProperties.singleSelectionIndex().observe(cbVieSchema.getCombo()));
            asList.add(WidgetProperties.singleSelectionIndex().observe(cbVieReferencedTable.getCombo()));
            asList.add(WidgetProperties.singleSelectionIndex().observe(cbVieReferencedKey.getCombo()));
        }
        asList.add(currentKeysObservableList);
        asList.add(codePreviewObservableValue);
		return asList;
	}
	/**
	 * Prepares the structure for a brand-new FK on dbo. It marks the FK new, sets the container
	 * named by dbo's scope and the connector, loads defaults and installs a blank FK object in
	 * dbo's scope. Referenced table and key names start null, so the default selection logic picks
	 * them. Must run before the full init, which binds to this object.
	 */
	private void init(ForeignKeyColumnsStructure fkColumnsStructure,
			IDbo dbo) {
		//Columns
		fkColumnsStructure.setIsNewFk(true);
		fkColumnsStructure.setCurrentContainer(dbo.getConnector().getContainer(dbo.getScopeName()));
		fkColumnsStructure.setConnector(dbo.getConnector());

		fkColumnsStructure.loadDefaults();
		
		WDbForeignKeyConstraint currentForeignKeyConstraint = createFKObject();
		currentForeignKeyConstraint.setScopeName(dbo.getScopeName());
		currentForeignKeyConstraint.setName("");
		currentForeignKeyConstraint.setReferencedTableName(null);
		currentForeignKeyConstraint.setReferencedKeyConstraintName(null);
		fkColumnsStructure.setNewObject(currentForeignKeyConstraint);
		
		setNameValidator();
	}
	protected abstract WDbForeignKeyConstraint createFKObject();


	/**
	 * Binds widgets to the FK object held by the structure; nothing is bound in EDIT mode. Combo
	 * texts are bound two-way to scopeName, referencedTableName and referencedKeyConstraintName,
	 * and the key binding is checked by the non-empty validator. The name text is bound to name
	 * through nameUpdater.
	 */
	protected void initDataBindings() {
		if (creationType != FKConstraintCreationType.EDIT) {

			// Main Settings
			ViewerSupport.bind(cbVieSchema, DataBindingFactory.createList(getDatabaseModelSchemas().getModels()),
					BeanProperties.values(IModel.class, new String[] { "name" }));
			bindingContext.bindValue(WidgetProperties.text().observe(cbSchema), getNewObject().observeValue("scopeName"),
					null, null);
			bindingContext.bindValue(WidgetProperties.text(SWT.Modify).observe(txName),
					getNewObject().observeValue("name"), nameUpdater, null);

			ViewerSupport.bind(cbVieReferencedTable, PojoProperties.list("models").observe(getCurrentSchemaTablesWithKeys()),
					BeanProperties.values(IModel.class, new String[] { "name" }));
			bindingContext.bindValue(WidgetProperties.text().observe(cbReferencedTable), getNewObject().observeValue("referencedTableName"), null, null);
			
			ViewerSupport.bind(cbVieReferencedKey, DataBindingFactory.createList(getCurrentTableKeys()), BeanProperties.values(IConstraint.class, new String[] { "name" }));
			bindingContext.bindValue(WidgetProperties.text().observe(cbReferencedKey), getNewObject().observeValue("referencedKeyConstraintName"), referencedKeyUpdateStrategy, null);
			
			currentKeysObservableList = DataBindingFactory.createList(getCurrentKeyColumns());
			// The three properties feed the name, Referenced Column and Data Type columns in that
			// order; the nested paths read through each row's current and original key column.
			ViewerSupport.bind(tblVieColumns, currentKeysObservableList,
					BeanProperties.values(WDbConstraintColumn.class, new String[] { "currentKeyColumn.name", "originalKeyColumn.name", "currentKeyColumn.dataTypeDefinition" }));

			
			// Both cell editors write into currentKeyColumn.name of the edited row.
			IBeanValueProperty valueProperty = BeanProperties.value("currentKeyColumn.name");
			ICellEditorListener listener = new CellEditorAppliedListener();
			switch (creationType) {
				case NEW_COLUMN:
	            case TABLE_WIZARD:
					// Free text for the name of a new column.
					cellTextEditor = new TextCellEditor(tblVieColumns.getTable());
					cellTextEditor.addListener(listener);
					IValueProperty cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
					colVieName.setEditingSupport(ObservableValueEditingSupport.create(tblVieColumns, bindingContext,
							cellTextEditor, cellEditorProperty, valueProperty));
					break;
				case NEW_CONSTRAINT:
					// Read-only combo limited to dbo's existing column names, bound through the
					// control's selection property.
					cellComboEditor = new ComboBoxCellEditor(tblVieColumns.getTable(), getColumns(), SWT.READ_ONLY);
					cellComboEditor.addListener(listener);
					cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.selection());
	
					colVieName.setEditingSupport(ObservableValueEditingSupport.create(tblVieColumns, bindingContext,
							cellComboEditor, cellEditorProperty, valueProperty));
					break;
			
				default:
					break;
			}
			
			// chCreateFk
			if (chCreateFk != null) {
				// The checkbox and isForeignKeyGenerated on the structure stay in step both ways
				// with default strategies.
				IObservableValue<Boolean> observeSelectionChCreateFkObserveWidget = WidgetProperties.selection().observe(chCreateFk);
				IObservableValue<Boolean> isForeignKeyGeneratedFkColumnsStructureObserveValue = PojoProperties.value("isForeignKeyGenerated").observe(getFkColumnsStructure());
				bindingContext.bindValue(observeSelectionChCreateFkObserveWidget, isForeignKeyGeneratedFkColumnsStructureObserveValue, null, null);
				
				// The enabled state only follows the checkbox, never the other way round
				UpdateValueStrategy updateValueStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER);
				
				bindingContext.bindValue(observeSelectionChCreateFkObserveWidget, WidgetProperties.enabled().observe(txName), null, updateValueStrategy);
				for (Control ov : getFkSettingsSelectionControls()) {
					bindingContext.bindValue(observeSelectionChCreateFkObserveWidget, WidgetProperties.enabled().observe(ov), null, updateValueStrategy);
				}
			}
			
			// chIsPk
            if (this.creationType == FKConstraintCreationType.TABLE_WIZARD) {
                // chIsPk exists only in TABLE_WIZARD, which is why this binding is limited to that
                // mode.
                IObservableValue<Boolean> observeSelectionChIsPkObserveWidget = WidgetProperties.selection().observe(chIsPk);
                IObservableValue<Boolean> isPrimaryKeyGeneratedFkColumnsStructureObserveValue = getFkColumnsStructure()
                        .getNewObject().observeValue("isPrimaryKeyGenerated", Boolean.class);
                // Two-way binding between the checkbox and isPrimaryKeyGenerated on the FK object.
                bindingContext.bindValue(observeSelectionChIsPkObserveWidget,
                        isPrimaryKeyGeneratedFkColumnsStructureObserveValue, new UpdateValueStrategy(),
                        new UpdateValueStrategy());
            }
		}
	}

	/**
	 * Installs the listener that updates the column cell editors on activation and gives it the
	 * viewer, the column list and the structure. For NEW_COLUMN and TABLE_WIZARD it also hands
	 * over the name validation provider and this composite. It then registers the provider with
	 * the binding context so its status counts in validation.
	 */
	private void initializeCellEditing() {
        final List<WDbColumn> allTableColumns = getAllTableColumns();
        
        ForeignKeyColumnCellEditorUpdateListener columnsEditorUpdater = new ForeignKeyColumnCellEditorUpdateListener();
        columnsEditorUpdater.setCellViewer(tblVieColumns);
        columnsEditorUpdater.setAllColumns(allTableColumns);
        columnsEditorUpdater.setFkColumnsStructure(fkColumnsStructure);
        
        switch (creationType) {
        case NEW_COLUMN:
        case TABLE_WIZARD:
            columnsEditorUpdater.setNameCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
            columnsEditorUpdater.setValidationProvider(this);
            bindingContext.addValidationStatusProvider(cellEditorValidationStatusProvider);
            bindingContext.addValidationStatusProvider(cellEditorValidationStatusProvider);
            break;

        default:
            break;
        }
        tblVieColumns.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
        // Empties the shared cache, so the next getAllTableColumns call rebuilds it even for an
        // existing FK.
        allTableColumns.clear();
	}
	
    /**
     * Gives the next viewer in the chain its input with no selection, recursing through
     * selectDefaultElement until the chain ends at the column table.
     */
    private void propagateEmptyElements(StructuredViewer baseViever) {
        StructuredViewer nextViewer = getNextViewer(baseViever);
        if (nextViewer == null) {
            return;
        }
        
        selectDefaultElement(getViewerInput(nextViewer), nextViewer, null);
    }
    
    /**
     * Sets the input and selects defaultElement only when the list is non-empty and a default
     * exists; otherwise the empty choice is carried downstream. Example: with no tables, the table
     * combo gets empty input and the key combo gets its keys unselected. The column table follows,
     * then getNextViewer returns null and the recursion stops.
     */
    private void selectDefaultElement(IObservableList modelsObservableList, StructuredViewer itemsViewer, Object defaultElement) {
        itemsViewer.setInput(modelsObservableList);
        if (!modelsObservableList.isEmpty() && defaultElement != null) {
            itemsViewer.setSelection(new StructuredSelection(defaultElement), true);
        }else{
            propagateEmptyElements(itemsViewer);
        }
    }
    protected void selectDefaultKeyColumn(StructuredViewer tableColumnsViewer) {
        IObservableList observableKeyColumns = getObservableKeyColumns();
        WDbConstraintColumn defaultKeyColumn = getDefaultKeyColumn();
        selectDefaultElement(observableKeyColumns, tableColumnsViewer, defaultKeyColumn);
    }
    /**
     * With no stored table name it loads the tables and selects the first element directly. If
     * that path throws, for instance because the viewer is not a ComboViewer, it falls back to the
     * name lookup in getDefaultSchemaTable. Either way the chosen table's name, or "" when there
     * is none, is written to referencedTableName.
     */
    protected void selectDefaultSchemaTable(StructuredViewer referencedTableViewer) {
        IObservableList observableSchemaTables = getObservableSchemaTables();
        ISqlTable defaultSchemaTable;
        try {
        	String refTableName = fkColumnsStructure.getNewObject().getReferencedTableName();
        	if (refTableName == null || refTableName.length() == 0) {
        		referencedTableViewer.setInput(observableSchemaTables);
        		final Object comboElement = ((ComboViewer)referencedTableViewer).getElementAt(0);
        		defaultSchemaTable = (ISqlTable) comboElement;
        		referencedTableViewer.setSelection(new StructuredSelection(comboElement), true);
        	}else{
        		defaultSchemaTable = getDefaultSchemaTable();
        		selectDefaultElement(observableSchemaTables, referencedTableViewer, defaultSchemaTable);
        	}
		} catch (Exception e) {
			defaultSchemaTable = getDefaultSchemaTable();
			selectDefaultElement(observableSchemaTables, referencedTableViewer, defaultSchemaTable);
		}
    	
        fkColumnsStructure.getNewObject().setReferencedTableName(defaultSchemaTable == null ? "" : defaultSchemaTable.getName());
    }
    /**
     * Stores the default key's name in the model before selecting it in the combo, then
     * revalidates the key columns; a null default leaves the stored name unchanged.
     */
    protected void selectDefaultTableKey(StructuredViewer referencedKeyViewer) {
        IObservableList observableTableKeys = getObservableTableKeys();
        IConstraint defaultTableKey = getDefaultTableKey();
        if (defaultTableKey!=null) {
            fkColumnsStructure.getNewObject().setReferencedKeyConstraintName(defaultTableKey.getName());
        }
        selectDefaultElement(observableTableKeys, referencedKeyViewer, defaultTableKey);
    	validateCurrentKeyColumns();
    }

	/**
	 * Shared by the first two constructors; edit mode never calls it.
	 */
	private void setNameValidator() {
        nameUpdater.setAfterConvertValidator(createConstraintNameValidator());
    }

    /**
     * Listens on the referenced key combo and drives the key column table; its name invalidation
     * does nothing because the column table has no stored name.
     */
    private final SelectionInputChange referencedKeyConstraintInput = new SelectionInputChange() {
        
        @Override
        protected void invalidateNextName(StructuredViewer viewer) {
        }
        @Override
		protected void selectDefaultDelegate() {
        	// For NEW_CONSTRAINT with table columns, every key column first gets a local column
        	// name. Without modifiedColumn the table's columns are handed out in order and, once
        	// used up, the first is reused: columns [A, B] and three key columns give A, B, A.
        	// With modifiedColumn every key column takes its name.
        	String[] tableColumns = getColumns();
        	if (AbstractFKConstraintComposite.this.creationType == FKConstraintCreationType.NEW_CONSTRAINT && tableColumns.length > 0) {
        		int i = 0;
    			for (WDbConstraintColumn col : fkColumnsStructure.getCurrentKeyColumns()) {
    				WDbColumn column = col.getCurrentKeyColumn();
    				String s;
    				if (modifiedColumn == null) {
                        int i1;
                        if (i < tableColumns.length) {
                        	i1 = i;
                        	i++;
                        }else{
	    					i1 = 0;
                        }
                        s = tableColumns[i1];
    				}else{
    					s = modifiedColumn.getName();
    				}
    				column.setName(s);
    			}	
	        }
        	// Runs in every mode, after any renaming above.
        	selectDefaultKeyColumn(tblVieColumns);
		}
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            super.selectionChanged(event);
            if (creationType == FKConstraintCreationType.NEW_COLUMN) {
	            validateCurrentKeyColumns();
            }
        }
    };
    
    /**
     * Listens on the referenced table combo and drives the key combo: the stored key name is
     * cleared and a default key is chosen for the new table.
     */
    private final SelectionInputChange referencedKeyInput = new SelectionInputChange() {
        
        @Override
        protected void invalidateNextName(StructuredViewer viewer) {
            fkColumnsStructure.getNewObject().setReferencedKeyConstraintName(null);
        }
        @Override
		protected void selectDefaultDelegate() {
			selectDefaultTableKey(cbVieReferencedKey);
		}
    };
    
    
    /**
     * Declared here but initialized with the other fields before any constructor body, so init can
     * attach its validator.
     */
    private final UpdateValueStrategy referencedKeyUpdateStrategy = new UpdateValueStrategy();
    /**
     * Listens on the schema combo and drives the referenced table combo, clearing the stored table
     * name and choosing a default table.
     */
    private final SelectionInputChange referencedTableInput = new SelectionInputChange() {
        
        @Override
        protected void invalidateNextName(StructuredViewer viewer) {
            fkColumnsStructure.getNewObject().setReferencedTableName(null);
        }
        @Override
		protected void selectDefaultDelegate() {
			selectDefaultSchemaTable(cbVieReferencedTable);
		}
    };

    /**
     * NEW_COLUMN and TABLE_WIZARD name new columns and NEW_CONSTRAINT picks existing columns. EDIT
     * shows only the referential integrity settings of an existing key.
     */
    public enum FKConstraintCreationType {
        NEW_COLUMN(), NEW_CONSTRAINT(), TABLE_WIZARD(), EDIT();
    }

    /**
     * No-op without a structure. Refreshes the names the cell provider checks against with all
     * table columns, then recalculates a status for each current key column.
     */
    public void validateCurrentKeyColumns() {
        if (fkColumnsStructure == null) {
            return;
        }
        cellEditorValidationStatusProvider.refreshUniqueItems((List) getAllTableColumns());
        List<WDbConstraintColumn> constraintColumns = fkColumnsStructure.getCurrentKeyColumns();
		if (constraintColumns != null) {
			cellEditorValidationStatusProvider.recalculateValidationStatuses(getEditableItemsIterator(constraintColumns));
        }
    }

	/**
	 * Only an applied value matters; edits in progress and cancellations are ignored.
	 */
	private final class CellEditorAppliedListener implements ICellEditorListener {
        @Override
		public void editorValueChanged(boolean oldValidState, boolean newValidState) {
            
        }
		@Override
		public void cancelEditor() {
		}
		@Override
		public void applyEditorValue() {
            codePreviewObservableValue.setValue(System.currentTimeMillis());
		}
    }

    /**
     * Requires chCreateFk and txName, which exist together only in NEW_COLUMN and TABLE_WIZARD; a
     * temporary table disables both.
     */
    public void setIsTemporaryTable(boolean temporaryTable) {
        chCreateFk.setEnabled(!temporaryTable);
        txName.setEnabled(!temporaryTable);

    }
}
