/*
 * Dialog for choosing one index column and its sort order for a WIndex. createDialogArea builds a
 * two-column grid of labels and read-only filtering combos, lets subclasses add rows through
 * createAdditionalFields, and then calls initDataBindings. That method fills the column combo from
 * the index's observable list of available columns, labels each entry by its name property read
 * via getColumnClass, and preselects the first column when any exist. The sort combo offers
 * ascending and descending, with ascending preselected.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class NewIndexColumnDialog extends NewDbObjectWizardPageDialog {

  /**
   * The sort combo's label provider shows TRUE as ASC and FALSE as DESC; element 0 (TRUE) is the
   * default selection.
   */
  private static final List<Boolean> SORT_ORDER_OPTIONS_LIST = Arrays.asList(new Boolean[]{Boolean.TRUE, Boolean.FALSE});

  protected final WIndex index;

  protected ComboViewer columnComboViewer;
  protected ComboViewer sortOrderComboViewer;

  public NewIndexColumnDialog(Shell parentShell, WIndex index) {
    super(parentShell);
    this.index = index;
  }

  @Override
  protected Control createDialogArea(Composite parent) {

    Composite result = (Composite) super.createDialogArea(parent);
    Composite subComposite = new Composite(result, SWT.NONE);
    // The subcomposite grabs spare space in both directions inside the dialog area.
    subComposite.setLayoutData(new GridData(GridData.FILL, 4, true, true, 1, 1));
    // Two grid columns place each label beside its combo; rows added by createAdditionalFields
    // fill the same two-column grid.
    subComposite.setLayout(LayoutFactory.createGridLayout(2, 5, 20, 8, 8));

    NewIndexWizardPage.createLabel(subComposite, "Column:", SWT.NONE);
    columnComboViewer = new ComboViewerWithFiltering(subComposite, SWT.READ_ONLY);
    // ViewerComparator sorts entries by their label text, so columns appear in name order whatever
    // the order of the underlying list.
    columnComboViewer.setComparator(new ViewerComparator());
    columnComboViewer.getCombo().setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));

    NewIndexWizardPage.createLabel(subComposite, "Sort Order:", SWT.NONE);
    sortOrderComboViewer = new ComboViewerWithFiltering(subComposite, SWT.READ_ONLY);
    sortOrderComboViewer.setComparator(new ViewerComparator());
    sortOrderComboViewer.getCombo().setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));

    // This runs after both standard rows exist and before initDataBindings, so an overriding
    // initDataBindings can bind widgets that subclasses add here.
    createAdditionalFields(subComposite);

    initDataBindings();

    return result;
  }

  /**
   * Empty hook that subclasses override to append rows to the grid.
   */
  protected void createAdditionalFields(Composite parent) {
  }

  protected DataBindingContext initDataBindings() {
    DataBindingContext bindingContext = getBindingContext();

    ObservableListContentProvider columnComboContentProvider = new ObservableListContentProvider();
    columnComboViewer.setContentProvider(columnComboContentProvider);
    // Each known element is labelled by its name property read through getColumnClass, so elements
    // must be of that class and expose name as a POJO property.
    columnComboViewer.setLabelProvider(new ObservableMapLabelProvider(Properties.observeEach(columnComboContentProvider.getKnownElements(),
            new IValueProperty[]{PojoProperties.value(getColumnClass(), "name")})));
    WritableList availableColumnsObservable = index.getAvailableColumnsObservable();
    // The combo observes the index's writable list directly, so additions to or removals from that
    // list appear in the combo.
    columnComboViewer.setInput(availableColumnsObservable);
    // When no columns are available, nothing is preselected and the combo stays empty.
    if (!availableColumnsObservable.isEmpty()) {
      // This selects the list's first element, which need not be the first entry shown after the
      // comparator sorts by name.
      columnComboViewer.setSelection(new StructuredSelection(availableColumnsObservable.get(0)));
    }

    sortOrderComboViewer.setLabelProvider(new LabelProvider() {
      @Override
      public String getText(Object element) {
        // The cast relies on only the Boolean options from SORT_ORDER_OPTIONS_LIST reaching this
        // provider.
        return ((Boolean) element) ? "ASC" : "DESC";
      }

    });
    sortOrderComboViewer.setInput(SORT_ORDER_OPTIONS_LIST);
    sortOrderComboViewer.setSelection(new StructuredSelection(SORT_ORDER_OPTIONS_LIST.get(0)));

    return bindingContext;
  }

  @Override
  public Image getWindowImage() {
    return ImageAdapter.COLUMN_NEW.getImage();
  }

  @Override
  public String getDefaultTitle() {
    return "Index Column";
  }

  @Override
  public String getDefaultMessage() {
    return "Select column for index";
  }

  @Override
  public String getWindowTitle() {
    return "Index Column";
  }

  @Override
  public void loadCurrentObject(WDbCommentedObject originalObject) {
  }

  /**
   * Bean class whose name property labels each entry in the column combo.
   */
  protected abstract Class<?> getColumnClass();
}
