/*
 * A resizable dialog for editing one join between two tables of a view. The caller supplies the
 * view and a join object, and the user picks a left table, a right table, an optional foreign key,
 * the linked column pairs and a join type, all written straight into that join. The two table
 * combos are bound to the join's storages, and each table change cascades: right-table candidates
 * are rebuilt, then the right table's columns, then the foreign-key list, then the condition rows.
 * The user-defined entry at index 0 of the foreign-key list means columns are mapped by hand, and
 * only then is the conditions table editable. setCurrentView and setCurrentJoin must be called
 * before the dialog opens, because building its area reads both.
 */
package com.raldaro.toad.ui.wizards.view.dialogs;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxMapEditingSupport;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.model.view.QueryJoin;
import com.raldaro.toad.ui.wizards.model.view.QueryJoinCondition;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;


public class QueryJoinDialog extends StatusTitleAreaDialog {

   /**
    * Window title, also returned as the default heading of the title area.
    */
   private static final String JOIN = "Join"; //$NON-NLS-1$

   private static final String DEFINE_JOIN_CONDITIONS_BETWEEN_SELECTED_TABLES = "Define join conditions between selected tables";

   /**
    * The ampersand marks the following letter as the SWT keyboard mnemonic for the radio button or
    * label.
    */
   private static final String FULL_JOIN = "F&ull Join";

   private static final String RIGHT_JOIN = "Ri&ght Join";

   private static final String LEFT_JOIN = "L&eft Join";

   private static final String INNER_JOIN = "&Inner Join";

   private static final String JOIN_TYPE = "Join Type";

   private static final String RIGHT_TABLE_COLUMN = "Right Table Column";

   private static final String LEFT_TABLE_COLUMN = "Left Table Column";

   private static final String LEFT_TABLE = "&Left Table:";

   private static final String RIGHT_TABLE = "&Right Table:";

   /**
    * Entry of the foreign-key combo. A null foreign key stands for the user-defined entry, which
    * the dialog puts first in its list whenever a right table is set.
    */
   public class AvailableForeignKey {

      /**
       * Label shown for the entry that has no foreign key.
       */
      private static final String USER_DEFINED_SETTINGS = "-- USER DEFINED SETTINGS --";

      private IForeignKey foreignKey = null;

      public AvailableForeignKey() {
      }

      /**
       * @return Returns the foreignKey.
       */
      public IForeignKey getForeignKey() {
         return foreignKey;
      }

      /**
       * The foreign-key combo's label provider reads this through the observed "name" property, so
       * the user-defined entry shows the fixed label instead of a key name.
       */
      public String getName() {
         if (getForeignKey() != null) {
            return getForeignKey().getName();
         } else {
            return USER_DEFINED_SETTINGS;
         }
      }

      /**
       * @param foreignKey The foreignKey to set.
       */
      public void setForeignKey(IForeignKey foreignKey) {
         this.foreignKey = foreignKey;
      }

   }

   /**
    * Editing support for the right-column cell: a read-only combo listing the right table's
    * columns, usable only on rows whose check box is set.
    */
   private final class Column2EditingSupport extends EditingSupport {

      private ComboBoxViewerCellEditor cellEditor = null;

      private Column2EditingSupport(ColumnViewer viewer) {
	 super(viewer);
	 // The combo is created once per instance with table2columns as its input;
	 // loadInplaceTable2Columns installs a new instance after refilling that list.
	 cellEditor = new ComboBoxViewerCellEditor((Composite) getViewer().getControl(), SWT.READ_ONLY);
	 cellEditor.setLabelProvider(new LabelProvider() {
	    @Override
	    public String getText(Object element) {
	       return ((WQueryColumn) element).getName();
	    }
	 });
	 cellEditor.setContenProvider(new ArrayContentProvider());
	 cellEditor.setInput(table2columns);
      }

      protected boolean canEdit(Object element) {
	 // An unlinked row has no right column, so the cell stays read-only until its check box is
	 // set.
	 return ((QueryJoinCondition) element).getIsLinked();
      }


      protected CellEditor getCellEditor(Object element) {
	 return cellEditor;
      }

      protected Object getValue(Object element) {
	 if (element instanceof QueryJoinCondition) {
	    QueryJoinCondition condition = (QueryJoinCondition) element;
	    return condition.getColumn2();
	 }
	 return null;
      }

      protected void setValue(Object element, Object value) {
	 // store the selected value somewhere
	 if (element instanceof QueryJoinCondition) {
	    QueryJoinCondition condition = (QueryJoinCondition) element;
	    condition.setColumn2((WQueryColumn) value);
	 }
	 // The refresh shows the chosen name, and the OK state is recomputed, because for user-defined
	 // joins a linked row with a named right column is what enables OK.
	 tvJoinConditions.refresh();
	 updateControlsStatus();
      }
   }

   /**
    * Choices for the foreign-key combo, in the same order as its items. Index 0 is the
    * user-defined entry, followed by keys found in the database model.
    */
   private final List<AvailableForeignKey> availableForeignKeys = new ArrayList<AvailableForeignKey>();

   /**
    * Left-table choices: every storage of the current view, filled by setCurrentView.
    */
   private final List<WSelectableAliasedDbo> tables1 = new ArrayList<WSelectableAliasedDbo>();

   /**
    * Right-table choices: the view's storages other than the current left table, rebuilt by
    * loadAvailableTables2.
    */
   private final List<WSelectableAliasedDbo> tables2 = new ArrayList<WSelectableAliasedDbo>();

   /**
    * Join being edited. The widgets read from it and write to it directly, and data binding ties
    * its two storages to the table combos.
    */
   private QueryJoin currentJoin;

   private Button btInnerJoin;
   private Button btLeftJoin;
   private Button btRightJoin;
   private Button btFullJoin;

   private TableViewer tvJoinConditions;
   private Table tbJoinConditions;
   private TableViewerColumn tvcReferencedColumn;
   private TableViewerColumn tvcIsLinked;
   /**
    * Handles measuring and painting of the check-box column so its images are aligned within the
    * cell; it gets its label provider in initDataBindings.
    */
   private final CellAlignedImagePainter joinConditionsPainter = new CellAlignedImagePainter();
   private ObservableMapCheckBoxLabelProvider joinConditionsLabelProvider;

   private WDbView currentView;

   private ComboViewer cvTablename1;
   private ComboViewer cvTablename2;
   private ComboViewer cvAvailableForeignKey;

   private Combo cbTablename1;
   private Combo cbTablename2;
   private Combo cbAvailableForeignKey;

   /**
    * Observable list of the right table's columns, shared by the right-column cell editor and the
    * matching of columns by name.
    */
   private final IObservableList table2columns;

   /**
    * Read only while the dialog area is built, so changing it afterwards does not add or remove
    * the Full Join button.
    */
   private boolean isFullJoinEnabled = true;

   /**
    * @param parentShell
    */
   public QueryJoinDialog(Shell parentShell) {
      // Full joins are offered by default.
      this(parentShell, true);
   }

   @Override
   protected boolean isResizable() {
      return true;
   };

   /**
    * @param parentShell
    */
   public QueryJoinDialog(Shell parentShell, boolean fullJoinEnabled) {
      super(parentShell);
      table2columns = DataBindingFactory.createList(new ArrayList<WQueryColumn>(), WQueryColumn.class);
      this.isFullJoinEnabled = fullJoinEnabled;
   }

   /**
    * The left table decides which tables may be on the right, so the right-table list is rebuilt
    * first, then everything that depends on the right table.
    */
   private void changeTablename1() {
      loadAvailableTables2();
      changeTablename2();
   }

   /**
    * Rebuilds what depends on the right table in order: its columns, the candidate keys, the
    * default key and then the condition rows, which are built for the chosen key.
    */
   private void changeTablename2() {
      loadInplaceTable2Columns();
      updateAvailableForeignKeys();
      // When at least one real key follows the user-defined entry, the first real key becomes the
      // default. For example, a list of user-defined entry, FK_A, FK_B picks FK_A. Otherwise the
      // join uses user-defined conditions.
      if (availableForeignKeys.size() > 1) {
	 currentJoin.setForeignKeyConstraint(availableForeignKeys.get(1).getForeignKey());
      } else {
	 currentJoin.setForeignKeyConstraint(null);
      }
      updateJoinConditions();
      loadAvailableForeignKeysControls();
      tvJoinConditions.getTable().setFocus();
   }

   @Override
   protected Control createContents(Composite parent) {
      // The OK button exists only after the superclass has built the button bar, so its state is
      // set here; earlier calls made while the dialog area is built skip it.
      Control result = super.createContents(parent);
      updateControlsStatus();
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets .Composite)
    */
   @Override
   protected Control createDialogArea(Composite parent) {
      // Layout: a two-column area with the left and right table combos on one row and the
      // foreign-key combo below, then a block holding the conditions table and the join-type
      // radios.
      Composite coTop = (Composite) super.createDialogArea(parent);
      final Composite coDialogArea = new Composite(coTop, SWT.NONE);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(coDialogArea);
      GridLayoutFactory.swtDefaults().numColumns(2).applyTo(coDialogArea);

      LabelFactory.createLabel(coDialogArea, LEFT_TABLE);
      Composite lftComposite = new Composite(coDialogArea, SWT.NONE);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(lftComposite);
      GridLayoutFactory.fillDefaults().numColumns(3).applyTo(lftComposite);

      cvTablename1 = new ComboViewerWithFiltering(lftComposite, SWT.READ_ONLY);
      cbTablename1 = cvTablename1.getCombo();
      cbTablename1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      cbTablename1.addSelectionListener(new SelectionAdapter() {
	public void widgetSelected(SelectionEvent e) {
	  changeTablename1();
	}
      });

      LabelFactory.createLabel(lftComposite, RIGHT_TABLE);
      cvTablename2 = new ComboViewerWithFiltering(lftComposite, SWT.READ_ONLY);
      cbTablename2 = cvTablename2.getCombo();
      cbTablename2.addSelectionListener(new SelectionAdapter() {
	public void widgetSelected(SelectionEvent e) {
	  changeTablename2();
	}
      });
      cbTablename2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      LabelFactory.createLabel(coDialogArea, "&Foreign key:");
      cvAvailableForeignKey = new ComboViewerWithFiltering(coDialogArea, SWT.READ_ONLY);
      cbAvailableForeignKey = cvAvailableForeignKey.getCombo();
      cbAvailableForeignKey.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
      // Choosing a key reloads the condition rows for that key.
      cvAvailableForeignKey.addSelectionChangedListener(event -> loadJoinConditions());

      final Composite coColumnMapping = new Composite(coTop, SWT.NONE);
      GridLayoutFactory.swtDefaults().applyTo(coColumnMapping);
      GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(coColumnMapping);

      // table for column mapping
      tvJoinConditions = new TableViewer(coColumnMapping, SWT.BORDER | SWT.FULL_SELECTION);
      tbJoinConditions = tvJoinConditions.getTable();
      tbJoinConditions.setHeaderVisible(true);
      tbJoinConditions.setLinesVisible(true);
      // The painter draws the check-box images for the first column on measure and paint events.
      tbJoinConditions.addListener(SWT.MeasureItem, joinConditionsPainter);
      tbJoinConditions.addListener(SWT.PaintItem, joinConditionsPainter);
      GridLayoutFactory.fillDefaults().applyTo(tbJoinConditions);
      GridDataFactory.fillDefaults().hint(SWT.DEFAULT, 200).grab(true, true).applyTo(tbJoinConditions);
      // The first column holds the link check box, edited through observed map 0, "isLinked".
      tvcIsLinked = new TableViewerColumn(tvJoinConditions, SWT.NONE);
      TableColumn tbcIsLinked = tvcIsLinked.getColumn();
      tbcIsLinked.setWidth(35);
      tbcIsLinked.setText("");

      TableViewerColumn tvcColumn = new TableViewerColumn(tvJoinConditions, SWT.NONE);
      TableColumn tbcColumn = tvcColumn.getColumn();
      tbcColumn.setWidth(200);
      tbcColumn.setText(LEFT_TABLE_COLUMN);

      tvcReferencedColumn = new TableViewerColumn(tvJoinConditions, SWT.NONE);
      TableColumn tbcReferencedColumn = tvcReferencedColumn.getColumn();
      tbcReferencedColumn.setWidth(200);
      tbcReferencedColumn.setText(RIGHT_TABLE_COLUMN);

      // join types
      Group grpJoinType = new Group(coColumnMapping, SWT.NONE);
      grpJoinType.setText(JOIN_TYPE);
      GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(grpJoinType);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(grpJoinType);

      Composite coJoinType = new Composite(grpJoinType, SWT.NONE);
      GridLayoutFactory.fillDefaults().numColumns(4).applyTo(coJoinType);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(coJoinType);

      // Each radio sets exactly one of the four join flags on the join, clears the other three,
      // and then re-evaluates the controls.
      btInnerJoin = new Button(coJoinType, SWT.RADIO);
      btInnerJoin.setText(INNER_JOIN);
      btInnerJoin.addSelectionListener(new SelectionAdapter() {
	public void widgetSelected(SelectionEvent e) {
	  currentJoin.setFullJoin(false);
	  currentJoin.setInnerJoin(true);
	  currentJoin.setLeftJoin(false);
	  currentJoin.setRightJoin(false);
	  updateControlsStatus();
	}
      });

      btLeftJoin = new Button(coJoinType, SWT.RADIO);
      btLeftJoin.setText(LEFT_JOIN);
      btLeftJoin.addSelectionListener(new SelectionAdapter() {
	public void widgetSelected(SelectionEvent e) {
	  currentJoin.setFullJoin(false);
	  currentJoin.setInnerJoin(false);
	  currentJoin.setLeftJoin(true);
	  currentJoin.setRightJoin(false);
	  updateControlsStatus();
	}
      });

      btRightJoin = new Button(coJoinType, SWT.RADIO);
      btRightJoin.setText(RIGHT_JOIN);
      btRightJoin.addSelectionListener(new SelectionAdapter() {
	public void widgetSelected(SelectionEvent e) {
	  currentJoin.setFullJoin(false);
	  currentJoin.setInnerJoin(false);
	  currentJoin.setLeftJoin(false);
	  currentJoin.setRightJoin(true);
	  updateControlsStatus();
	}
      });

      // Without full joins btFullJoin stays null, and updateRadios checks the same flag before it
      // touches that button.
      if (isFullJoinEnabled) {
	btFullJoin = new Button(coJoinType, SWT.RADIO);
	btFullJoin.setText(FULL_JOIN);
	btFullJoin.addSelectionListener(new SelectionAdapter() {
	  public void widgetSelected(SelectionEvent e) {
	    currentJoin.setFullJoin(true);
	    currentJoin.setInnerJoin(false);
	    currentJoin.setLeftJoin(false);
	    currentJoin.setRightJoin(false);
	    updateControlsStatus();
	  }
	});
      }

      // data-binding

      initDataBindings();

      // extra initialization (UI population)

      loadAvailableTables2();
      // The bindings were set up before these loads because the loads set viewer inputs and
      // selections through the providers installed there. loadAvailableTables2 has already chosen
      // a right table and loaded its keys, so these calls repeat that work for that table.
      // updateRadios then copies the join's state into the combos and radios.
      loadAvailableForeignKeys();
      loadInplaceTable2Columns();
      updateRadios();

      return coDialogArea;
   }

   /**
    * True when at least one linked row has a right column with a non-empty name; for user-defined
    * joins this is what allows OK.
    */
   private boolean existsAssignedTable2Column() {
      for (QueryJoinCondition condition : currentJoin.getJoinConditions()) {
	 if (condition.getColumn2() != null && !"".equals(condition.getColumn2().getName()) //$NON-NLS-1$
		 && condition.getIsLinked()) {
	    return true;
	 }
      }
      return false;
   }

   /**
    * @return Returns the currentJoin.
    */
   public QueryJoin getCurrentJoin() {
      return currentJoin;
   }

   /**
    * @return the currentView
    */
   public WDbView getCurrentView() {
      return currentView;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog#getDefaultTitle()
    */
   @Override
   public String getDefaultTitle() {
      // Reuses the window title as the heading of the title area.
      return getWindowTitle();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog#getDefaultMessage()
    */
   @Override
   public String getDefaultMessage() {
      return DEFINE_JOIN_CONDITIONS_BETWEEN_SELECTED_TABLES;
   }


   @Override
   public String getWindowTitle() {
      return JOIN;
   }

   // DATABINDING

   protected DataBindingContext initDataBindings() {
      // cvTableName1
      ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
      // The left combo's labels come from each storage's "complexName" property.
      IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(),
            WSelectableAliasedDbo.class, "complexName"); //$NON-NLS-1$
      cvTablename1.setLabelProvider(new ObservableMapLabelProvider(observeMap));
      cvTablename1.setContentProvider(listContentProvider);
      cvTablename1.setInput(DataBindingFactory.createList(tables1, WSelectableAliasedDbo.class));

      // cvTableName2
      ObservableListContentProvider tables2ContentProvider = new ObservableListContentProvider();
      IObservableMap tables2NameMap = PojoObservables.observeMap(tables2ContentProvider
            .getKnownElements(), WSelectableAliasedDbo.class, "complexName"); //$NON-NLS-1$
      cvTablename2.setLabelProvider(new ObservableMapLabelProvider(tables2NameMap));
      cvTablename2.setContentProvider(tables2ContentProvider);
      cvTablename2.setInput(DataBindingFactory.createList(tables2, WSelectableAliasedDbo.class));

      // cvAvailableForeignKey
      ObservableListContentProvider foreignKeyContentProvider = new ObservableListContentProvider();
      IObservableMap foreignKeyNameMap = PojoObservables.observeMap(foreignKeyContentProvider
            .getKnownElements(), AvailableForeignKey.class, "name"); //$NON-NLS-1$
      cvAvailableForeignKey.setLabelProvider(new ObservableMapLabelProvider(foreignKeyNameMap));
      // The foreign-key combo gets its input later, in loadAvailableForeignKeysControls, once a
      // right table is known.
      cvAvailableForeignKey.setContentProvider(foreignKeyContentProvider);

      IObservableValue observeSingleSelectionCvTablename1 = (IObservableValue) ViewerProperties.singleSelection().observe(
            cvTablename1);
      IObservableValue dbStorage1CurrentJoinObserveValue = PojoProperties.value("dbStorage1").observe(
            currentJoin);
      DataBindingContext bindingContext = getBindingContext();
      // Null strategies give the default updates in both directions: choosing a left table sets
      // the join's dbStorage1, and updateTargets copies the join's value back into the combo.
      bindingContext.bindValue(observeSingleSelectionCvTablename1, dbStorage1CurrentJoinObserveValue, null, null);

      IObservableValue observeSingleSelectionCvTablename2 = (IObservableValue) ViewerProperties.singleSelection().observe(
            cvTablename2);
      IObservableValue dbStorage2CurrentJoinObserveValue = PojoProperties.value("dbStorage2").observe(
            currentJoin);
      // Same two-way link between the right combo and the join's dbStorage2.
      bindingContext.bindValue(observeSingleSelectionCvTablename2, dbStorage2CurrentJoinObserveValue, null, null);

      // tvJoinConditions
      ObservableListContentProvider joinConditionsContentProvider = new ObservableListContentProvider();
      // Three observed properties per condition row, one for each table column: the link flag, the
      // left column name and the right column name, the names read through the nested column1 and
      // column2.
      IObservableMap[] observeMaps = PojoObservables.observeMaps(joinConditionsContentProvider.getKnownElements(),
            QueryJoinCondition.class,
            new String[] { "isLinked", "column1.name", "column2.name" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      joinConditionsLabelProvider = new ObservableMapCheckBoxLabelProvider(observeMaps);
      joinConditionsPainter.setImageLabelProvider(joinConditionsLabelProvider);
      tvJoinConditions.setLabelProvider(joinConditionsLabelProvider);
      tvJoinConditions.setContentProvider(joinConditionsContentProvider);
      tvJoinConditions.setInput(DataBindingFactory.createList(currentJoin.getJoinConditions(), QueryJoinCondition.class));

      // Right-column cells are edited with a combo of the right table's columns;
      // loadInplaceTable2Columns replaces this instance whenever those columns are reloaded.
      tvcReferencedColumn.setEditingSupport(new Column2EditingSupport(tvJoinConditions));

      // Index 0 ties the check-box column to the "isLinked" map.
      tvcIsLinked.setEditingSupport(new CheckBoxMapEditingSupport(tvJoinConditions, observeMaps, 0) {

	@Override
	protected void saveCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
	  super.saveCellEditorValue(cellEditor, cell);
	  QueryJoinCondition condition = (QueryJoinCondition) cell.getElement();

	  // Linking a row that has no right column picks one: the right column with the same name as
	  // the left column, otherwise the first right column. For example, left column ID against
	  // right columns NAME, ID gives index 1, and against NAME, CODE gives index 0. With no right
	  // columns the row stays without one.
	  if (condition.getIsLinked() && condition.getColumn2() == null) {
	    if (table2columns.size() > 0) {
	      int selectIndex = 0;
	      for (int table2Index = 0; table2Index < table2columns.size(); table2Index++) {
		if (condition.getColumn1().getName().equals(
		      ((WQueryColumn) table2columns.get(table2Index)).getName())) {
		  selectIndex = table2Index;
		  break;
		}
	      }
	      condition.setColumn2((WQueryColumn) table2columns.get(selectIndex));
	    }
	  } else if (condition.getIsLinked() == false && condition.getColumn2() != null) {
	    condition.setColumn2(null);
	  }

	  // The refresh shows the changed right column, and then the OK state is recomputed.
	  tvJoinConditions.refresh();
	  updateControlsStatus();
	}
      });

      return bindingContext;
   }

   /**
    * Rebuilds the key list, then puts it into the combo and reloads the condition rows.
    */
   private void loadAvailableForeignKeys() {
      updateAvailableForeignKeys();
      loadAvailableForeignKeysControls();
   }

   private void loadAvailableForeignKeysControls() {
      // Without a right table there is nothing to join against, so both inputs are cleared and the
      // controls re-evaluated.
      if (currentJoin.getDbStorage2() == null) {
	 cvAvailableForeignKey.setInput(null);
	 tvJoinConditions.setInput(null);
	 updateControlsStatus();
	 return;
      }

      IObservableList foreignKeyList = DataBindingFactory.createList(availableForeignKeys, AvailableForeignKey.class);
      cvAvailableForeignKey.setInput(foreignKeyList);
      // The selection must be set before loadJoinConditions, which reads the selected entry.
      selectAvailableForeignKey();
      loadJoinConditions();
   }

   /**
    * Collects foreign keys that link the two tables in either direction, and only when both
    * storages are tables: first keys of the left table whose first relation references the right
    * table, then keys of the right table referencing the left. Only each key's first relation is
    * checked. Entries are appended after the user-defined entry already in the list.
    */
   private void loadAvailableForeignKeysFromDbModel(WSelectableAliasedDbo dbStorage1, WSelectableAliasedDbo dbStorage2) {
      if ((dbStorage1.getQueryable() instanceof ISqlTable) && (dbStorage2.getQueryable() instanceof ISqlTable)) {
	 IDboCollection<? extends IConstraint> constraints = ((ISqlTable) dbStorage1.getQueryable()).getDetail().getConstraints();
	 for (IConstraint constraint : constraints) {
	    if (constraint instanceof IForeignKey) {
	       IForeignKey foreignKey = (IForeignKey) constraint;
	       if (foreignKey.getRelations().size() > 0
		     && foreignKey.getRelations().get(0).getReferencedTable().equals(dbStorage2.getQueryable())) {
		  AvailableForeignKey availableForeignKey = new AvailableForeignKey();
		  availableForeignKey.setForeignKey(foreignKey);
		  availableForeignKeys.add(availableForeignKey);
	       }
	    }
	 }

	 // The reverse direction is searched only when the right storage has a database object.
	 if (dbStorage2.getDbo() != null) {
	    constraints = ((ISqlTable) dbStorage2.getQueryable()).getDetail().getConstraints();
	    for (IConstraint constraint : constraints) {
	       if (constraint instanceof IForeignKey) {
		  IForeignKey foreignKey = (IForeignKey) constraint;
		  if (foreignKey.getRelations().size() > 0
			&& foreignKey.getRelations().get(0).getReferencedTable().equals(dbStorage1.getQueryable())) {
		     AvailableForeignKey availableForeignKey = new AvailableForeignKey();
		     availableForeignKey.setForeignKey(foreignKey);
		     availableForeignKeys.add(availableForeignKey);
		  }
	       }
	    }
	 }
      }
   }

   /**
    * Lists every view storage other than the left table, and the list stays empty when there is no
    * left table. The combo input is replaced, and then a right table is chosen.
    */
   private void loadAvailableTables2() {
      tables2.clear();
      if (currentJoin.getDbStorage1() != null) {
	 for (WSelectableAliasedDbo dbStorage : currentView.getDbStorages()) {
	    if (!currentJoin.getDbStorage1().equals(dbStorage)) {
	       tables2.add(dbStorage);
	    }
	 }
      }
      cvTablename2.setInput(DataBindingFactory.createList(tables2, WSelectableAliasedDbo.class));
      selectTable2();
   }

   /**
    * Refills table2columns, keeping the same list instance, by mapping each model column of the
    * right table to its query column in the view through the join. With no right table or no
    * queryable the list stays empty.
    */
   private void loadInplaceTable2Columns() {
      table2columns.clear();
      if (currentJoin.getDbStorage2() == null || currentJoin.getDbStorage2().getQueryable() == null) {
	 return;
      }
      for (ISqlColumn column : currentJoin.getDbStorage2().getQueryable().getColumns()) {
	 WQueryColumn queryColumn = currentJoin.getQueryColumn(currentView.getColumns(), currentJoin.getDbStorage2(), column);
	 table2columns.add(queryColumn);
      }

      tvcReferencedColumn.setEditingSupport(new Column2EditingSupport(tvJoinConditions));
   }

   /**
    * Applies the selected foreign-key entry to the join. Rows are rebuilt when the key differs by
    * identity, and again when the join has no conditions. With nothing selected the rows are only
    * redisplayed.
    */
   private void loadJoinConditions() {
      AvailableForeignKey availableForeignKey = (AvailableForeignKey) ((StructuredSelection) cvAvailableForeignKey
            .getSelection()).getFirstElement();
      if (availableForeignKey != null) {
	 // Reference comparison: choosing the key the join already has keeps the existing rows.
	 if (currentJoin.getForeignKeyConstraint() != availableForeignKey.getForeignKey()) {
	    currentJoin.setForeignKeyConstraint(availableForeignKey.getForeignKey());
	    updateJoinConditions();
	 }

	 if (currentJoin.hasNoConditions()) {
	    updateJoinConditions();

	    // In user-defined mode with right columns available, each left column is linked to the
	    // right column of the same name. For example, left ID, NAME against right ID, CODE links
	    // only ID; rows without a match stay unlinked.
	    if (currentJoin.getForeignKeyConstraint() == null && table2columns.size() > 0) {
	       int selectIndex;
	       for (QueryJoinCondition condition : currentJoin.getJoinConditions()) {
		  selectIndex = -1;
		  for (int table2Index = 0; table2Index < table2columns.size(); table2Index++) {
		     if (condition.getColumn1().getName().equals(((WQueryColumn) table2columns.get(table2Index)).getName())) {
			selectIndex = table2Index;
			break;
		     }
		  }

		  if (selectIndex >= 0) {
		     condition.setIsLinked(true);
		     condition.setColumn2((WQueryColumn) table2columns.get(selectIndex));
		  }
	       }
	    }
	 }
      }

      // A new observable list over the join's rows becomes the input, so the table shows the
      // rebuilt conditions.
      tvJoinConditions.setInput(DataBindingFactory.createList(currentJoin.getJoinConditions(), QueryJoinCondition.class));
      updateControlsStatus();
      tvJoinConditions.getTable().setFocus();
   }

   /**
    * Selects the combo entry that matches the join's foreign key, or the user-defined entry at
    * index 0 when the join has none. If the key is not among the entries, the selection is left as
    * it is.
    */
   private void selectAvailableForeignKey() {
      if (currentJoin.getForeignKeyConstraint() == null) {
	 cbAvailableForeignKey.select(0);
	 return;
      }

      // index 0 is the user defined entry
      for (int i = 1; i < availableForeignKeys.size(); i++) {
	 if (currentJoin.getForeignKeyConstraint().equals(availableForeignKeys.get(i).getForeignKey())) {
	    cbAvailableForeignKey.select(i);
	    return;
	 }
      }
   }

   /**
    * Keeps the previous right table when it is still a candidate. Otherwise it picks the first
    * candidate other than the left table, or clears the right table when there is none. It ends by
    * reloading the foreign keys for the chosen table.
    */
   private void selectTable2() {
      // restore selection
      int newIndex = tables2.indexOf(currentJoin.getDbStorage2());
      if (newIndex == -1) {
	 boolean foundTable2 = false;
	 for (WSelectableAliasedDbo table2 : tables2) {
	    if (!table2.equals(currentJoin.getDbStorage1())) {
	       currentJoin.setDbStorage2(table2);
	       newIndex = tables2.indexOf(currentJoin.getDbStorage2());
	       cbTablename2.select(newIndex);
	       foundTable2 = true;
	       break;
	    }
	 }
	 if (!foundTable2) {
	    currentJoin.setDbStorage2(null);
	 }
      } else {
	 cbTablename2.select(newIndex);
      }

      loadAvailableForeignKeys();
   }

   /**
    * @param currentJoin The currentJoin to set.
    */
   public void setCurrentJoin(QueryJoin currentJoin) {
      this.currentJoin = currentJoin;
   }

   /**
    * @param currentView the currentView to set
    */
   public void setCurrentView(WDbView currentView) {
      this.currentView = currentView;

      tables1.clear();
      for (final WSelectableAliasedDbo storage : currentView.getDbStorages()) {
	 tables1.add(storage);
      }
   }

   /**
    * Resets the key list: empty without a right table, otherwise the user-defined entry followed
    * by the keys from the database model.
    */
   private void updateAvailableForeignKeys() {
      availableForeignKeys.clear();
      WSelectableAliasedDbo dbStorage1 = currentJoin.getDbStorage1();
      WSelectableAliasedDbo dbStorage2 = currentJoin.getDbStorage2();

      if (dbStorage2 == null) {
	 return;
      }

      AvailableForeignKey availableForeignKey = new AvailableForeignKey();
      availableForeignKeys.add(availableForeignKey);

      loadAvailableForeignKeysFromDbModel(dbStorage1, dbStorage2);
   }

   /**
    * Enables the key combo according to whether a right table is set. The conditions table is then
    * enabled only while the user-defined entry is selected. OK needs both tables chosen and either
    * a real key or the user-defined entry with at least one linked, named right column. getButton
    * returns null before the button bar exists.
    */
   private void updateControlsStatus() {
      if (currentJoin.getDbStorage2() == null) {
	 cbAvailableForeignKey.setEnabled(false);
	 tbJoinConditions.setEnabled(false);
      } else {
	 cbAvailableForeignKey.setEnabled(true);
	 tbJoinConditions.setEnabled(true);
      }

      tbJoinConditions.setEnabled(cbAvailableForeignKey.getSelectionIndex() == 0);
      if (getButton(IDialogConstants.OK_ID) != null) {
	 getButton(IDialogConstants.OK_ID).setEnabled(
	    cbTablename1.getSelectionIndex() >= 0 && cbTablename2.getSelectionIndex() >= 0
		  && (cbAvailableForeignKey.getSelectionIndex() == 0 && existsAssignedTable2Column() || cbAvailableForeignKey
		        .getSelectionIndex() > 0));
      }
   }

   /**
    * Clears the join's rows, then calls the join's own update against the view. In user-defined
    * mode it then adds one unlinked row for each left-table column, in column position order, for
    * the user to link.
    */
   private void updateJoinConditions() {
      currentJoin.getJoinConditions().clear();
      currentJoin.updateJoinConditions(currentView);
      if (currentJoin.getForeignKeyConstraint() == null) {
	 for (ISqlColumn column : currentJoin.getDbStorage1().getQueryable().getColumnsSortedByPosition()) {
	    QueryJoinCondition condition = new QueryJoinCondition();
	    condition.setColumn1(currentJoin.getQueryColumn(currentView.getColumns(), currentJoin.getDbStorage1(), column));
	    condition.setColumn2(null);
	    condition.setIsLinked(false);
	    currentJoin.getJoinConditions().add(condition);
	 }
      }
   }

   /**
    * First copies model values into the bound combos, then sets each radio from the join's flags;
    * the Full Join radio is touched only when it was created.
    */
   private void updateRadios() {
      getBindingContext().updateTargets();
      btInnerJoin.setSelection(currentJoin.isInnerJoin());
      if (isFullJoinEnabled) {
	btFullJoin.setSelection(currentJoin.isFullJoin());
      }
      btLeftJoin.setSelection(currentJoin.isLeftJoin());
      btRightJoin.setSelection(currentJoin.isRightJoin());
   }

   /**
    * @return true if full join is enabled
    */
   public boolean isFullJoinEnabled() {
      return isFullJoinEnabled;
   }

   /**
    * @param fullJoinEnabled true if full join to be enabled
    */
   public void setFullJoinEnabled(boolean fullJoinEnabled) {
      this.isFullJoinEnabled = fullJoinEnabled;
   }

}
