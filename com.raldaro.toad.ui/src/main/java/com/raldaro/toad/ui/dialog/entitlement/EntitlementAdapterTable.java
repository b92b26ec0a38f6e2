/*
 * Composite that shows EntitlementImageLabelAdapter rows in a JFace TableViewer. The content
 * provider turns the input list into an array, and the label provider maps each column index to
 * one adapter getter, with the status icon in column 0 only. The table sits alone in an inner
 * composite whose TableColumnLayout sizes the columns by weight. The Status column is created
 * first but shown last through the column order. The public methods pass through to the viewer,
 * and setInput also selects the first row when nothing is selected.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;

import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class EntitlementAdapterTable extends Composite {

    /**
     * Every public method delegates to this viewer, so the table itself is never exposed.
     */
    private final TableViewer licensesViewer;

    /**
     * The input must be a List of adapters; any other input type fails the cast with a
     * ClassCastException when the viewer asks for elements.
     */
    private static final class LicenseContentViewer implements IStructuredContentProvider {
        @Override
        public Object[] getElements(final Object inputElement) {
            return ((List<EntitlementImageLabelAdapter>) inputElement).toArray();
        }
    }

    /**
     * Column indexes here follow creation order, not the on-screen order set by setColumnOrder, so
     * index 0 is always Status.
     */
    final class LicenseLabelProvider extends SimpleTableLabelProvider {

        @Override
        public Image getColumnImage(final Object element, final int columnIndex) {
            // Only the Status column gets an icon, and getImage returns null for valid
            // entitlements, so those rows have none.
            if (columnIndex == 0) {
                return ((EntitlementImageLabelAdapter) element).getImage();

            }
            return null;

        }

        @Override
        public String getColumnText(final Object object, final int columnIndex) {
            final EntitlementImageLabelAdapter info = (EntitlementImageLabelAdapter) object;
            switch (columnIndex) {
                case 0:
                    return info.getStatus();
                case 1:
                    return info.getPlatform();
                case 2:
                    return info.getLicenseNumber();
                case 3:
                    return info.getSiteMessage();
                case 4:
                    return info.getType();
                case 5:
                    return info.getDate();
                // Any index beyond the six created columns falls back to the superclass.
                default:
                    return super.getColumnText(object, columnIndex);
            }
        }
    }

    public EntitlementAdapterTable(final Composite parent,
                                   final List<EntitlementImageLabelAdapter> licenseInfoList) {
        super(parent, SWT.NONE);
        this.setBackground(QuestColors.WHITE.getColor());

        final GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.verticalSpacing = 5;
        gridLayout.marginWidth = 5;
        gridLayout.marginTop = 0;
        this.setLayout(gridLayout);
        this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // TableColumnLayout requires the table to be the only child of its composite, so the table
        // gets this wrapper instead of being added to the grid directly.
        final Composite tableComposite = new Composite(this, SWT.NONE);

        licensesViewer =
                new TableViewer(tableComposite, SWT.FULL_SELECTION);
        licensesViewer.getTable().setHeaderVisible(true);
        final GridData tableLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        // Keeps at least about 100 pixels of rows visible when the grid shrinks the composite.
        tableLayoutData.minimumHeight = 100;
        tableComposite.setLayoutData(tableLayoutData);

        final TableViewerColumn colStatus =
                new TableViewerColumn(licensesViewer, SWT.NONE);
        final TableColumn tblclmnStatus = colStatus.getColumn();
        tblclmnStatus.setWidth(300);
        tblclmnStatus.setText("Status");

        final TableViewerColumn platformColumn =
                new TableViewerColumn(licensesViewer, SWT.NONE);
        final TableColumn tblclmnPlatform = platformColumn.getColumn();
        tblclmnPlatform.setWidth(100);
        // Stripping the colon from "Product:" leaves the header text "Product".
        tblclmnPlatform.setText("Product:".replace(":", ""));

        final TableViewerColumn colLicenseNumber =
                new TableViewerColumn(licensesViewer, SWT.NONE);
        final TableColumn tblclmnNumber = colLicenseNumber.getColumn();
        tblclmnNumber.setWidth(200);
        tblclmnNumber.setText("License Number");

        final TableViewerColumn colSiteMessage =
                new TableViewerColumn(licensesViewer, SWT.NONE);
        final TableColumn tblclmnSiteMessage = colSiteMessage.getColumn();
        tblclmnSiteMessage.setWidth(200);
        tblclmnSiteMessage.setText("Site Message");

        // Despite its name, this is the Key Type column at index 4, which matches getType in the
        // label provider.
        final TableViewerColumn colQuantity =
                new TableViewerColumn(licensesViewer, SWT.NONE);
        final TableColumn tblclmnKeyType = colQuantity.getColumn();
        tblclmnKeyType.setWidth(100);
        tblclmnKeyType.setText("Key Type");

        final TableViewerColumn colExpiration =
                new TableViewerColumn(licensesViewer, SWT.NONE);
        final TableColumn tblclmnExpiration = colExpiration.getColumn();
        tblclmnExpiration.setWidth(100);
        tblclmnExpiration.setText("Expiration");

        // Weights are 30, 15, 25, 25, 20 and 15, 130 in all, so for example Status gets 30/130,
        // about 23 percent of the width, whatever the setWidth values above were.
        final TableColumnLayout tableLayout = new TableColumnLayout();
        tableComposite.setLayout(tableLayout);

        // Column weights let the table autosize.
        tableLayout.setColumnData(tblclmnStatus, new ColumnWeightData(30));
        tableLayout.setColumnData(tblclmnPlatform, new ColumnWeightData(15));
        tableLayout.setColumnData(tblclmnNumber, new ColumnWeightData(25));
        tableLayout.setColumnData(tblclmnSiteMessage, new ColumnWeightData(25));
        tableLayout.setColumnData(tblclmnExpiration, new ColumnWeightData(20));
        tableLayout.setColumnData(tblclmnKeyType, new ColumnWeightData(15));

        final Table table = licensesViewer.getTable();
        // Index 0 (Status) is moved to the end, so the display order is Product, License Number,
        // Site Message, Key Type, Expiration, Status.
        table.setColumnOrder(new int[] {1, 2, 3, 4, 5, 0});

        // The providers must be set before setInput, because a JFace StructuredViewer requires a
        // content provider before it accepts input.
        licensesViewer.setContentProvider(new LicenseContentViewer());
        licensesViewer.setLabelProvider(new LicenseLabelProvider());
        licensesViewer.setInput(licenseInfoList);
        licensesViewer.getTable().setFocus();
    }

    /**
     * Filters hide rows without changing the input list, and they take effect when the viewer
     * refreshes.
     */
    public void addFilter(final ViewerFilter filter) {
        licensesViewer.addFilter(filter);
    }

    public void refresh() {
        licensesViewer.refresh();
    }

    public void addSelectionChangedListener(
            final ISelectionChangedListener selectionChangedListener) {
        licensesViewer.addSelectionChangedListener(selectionChangedListener);
    }

    public ISelection getSelection() {
        return licensesViewer.getSelection();
    }

    /**
     * Replaces the rows. If no row is selected afterwards and the list is not empty, the first
     * displayed row is selected, which also notifies the selection listeners.
     */
    public void setInput(final List<EntitlementImageLabelAdapter> licenses) {
        licensesViewer.setInput(licenses);
        if (licensesViewer.getTable().getSelectionIndex() == -1) {
            // getElementAt returns null for an empty table, hence the null check.
            final Object element = licensesViewer.getElementAt(0);
            if (element != null) {
                licensesViewer.setSelection(new StructuredSelection(element));
            }
        }
        licensesViewer.refresh();
    }

}
