/*
 * Edits one preference that maps each file extension known to FileContentIdentifier to a
 * BlobViewerType. It shows them in a sorted, filterable two-column table whose Viewer column is
 * edited with a read-only combo. The extension map is built lazily by getBlobViewerExtensions and
 * shared by the content provider, the editing support, the buttons and the load and store methods,
 * so every edit changes map entries in place. doLoad parses a comma-separated extension,type list
 * into the map, and doStore writes the map back in the same form. Each user edit fires VALUE, and
 * with autoApply on an IEdgePreferenceStore that fire stores and saves at once.
 */
package com.raldaro.toad.prefs.fields;

import com.raldaro.toad.prefs.BlobViewerHelper;
import com.raldaro.toad.prefs.BlobViewerType;
import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;
import com.raldaro.toad.util.file.FileContentIdentifier;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.util.HashMap;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class BlobViewerListEditor extends FieldEditor
{

    /**
     * Identifier handed to ViewerFilterPanel when the filter panel above the table is built.
     */
    private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "BlobViewerListEditor";
    private TableViewer blobExtensionTableViewer;
    /**
     * Map from extension to row entry; it stays null until getBlobViewerExtensions first runs,
     * which the constructor triggers through setInput. doLoad, doLoadDefault and doStore read the
     * field directly, so they need the constructor to have finished.
     */
    private HashMap<String, BlobViewerExtension> blobViewerExtensions;

    /**
     * When true, each value change stores this field and saves the preference store immediately.
     */
    private final boolean autoApply;

    /**
     * Mutable row model holding one content identifier and the viewer type currently chosen for
     * it; the editing support, the buttons and the load methods all change the type through
     * setBlobViewerType.
     */
    private class BlobViewerExtension
    {

        private FileContentIdentifier.ContentIdentifier contentIdentifier;
        private BlobViewerType blobViewerType;

        public BlobViewerType getBlobViewerType()
        {
            return blobViewerType;
        }

        public FileContentIdentifier.ContentIdentifier getContentIdentifier()
        {
            return contentIdentifier;
        }

        /**
         * Must run before the getters are used, because a fresh instance has both fields null.
         */
        public void init(FileContentIdentifier.ContentIdentifier contentIdentifier,
                BlobViewerType blobViewerType)
        {
            this.contentIdentifier = contentIdentifier;
            this.blobViewerType = blobViewerType;
        }

        public void setBlobViewerType(BlobViewerType blobViewerType)
        {
            this.blobViewerType = blobViewerType;
        }
    }

    /**
     * Ignores the viewer input and returns the shared map's values on every call, so refresh()
     * shows in-place changes without the input being set again.
     */
    private class BlobViewerContentProvider extends SimpleTableContentProvider
    {

        @Override
        public Object[] getElements(Object inputElement)
        {
            return getBlobViewerExtensions().values().toArray();
        }
    }

    /**
     * No listeners are kept and isLabelProperty is always false, so changes appear only through
     * explicit refresh() calls, which every edit path makes.
     */
    private class BlobViewerLabelProvider implements ITableLabelProvider
    {

        @Override
        public void addListener(ILabelProviderListener listener)
        {
        }

        @Override
        public void dispose()
        {
        }

        /**
         * Only the extension column gets an icon.
         */
        @Override
        public Image getColumnImage(Object element, int columnIndex)
        {
            if (columnIndex == 0)
            {
                return IconFactory.getFileExtensionIcon(((BlobViewerExtension) element)
                    .getContentIdentifier().getExtension());
            }
            return null;
        }

        @Override
        public String getColumnText(Object element, int columnIndex)
        {
            switch (columnIndex)
            {
                case 0:
                    String extension = ((BlobViewerExtension) element).getContentIdentifier()
                        .getExtension();
                    // Drops the first character, matching the leading dot the filter strips; for
                    // example ".pdf" displays as "pdf". An empty extension would throw
                    // StringIndexOutOfBoundsException here.
                    return extension.substring(1, extension.length());
                case 1:
                // Any column index other than 0 shows the viewer type text.
                default:
                    return ((BlobViewerExtension) element).getBlobViewerType().toString();
            }
        }

        @Override
        public boolean isLabelProperty(Object element, String property)
        {
            return false;
        }

        @Override
        public void removeListener(ILabelProviderListener listener)
        {
        }
    }

    /**
     * Makes the Viewer column editable through a read-only combo that lists every BlobViewerType
     * value.
     */
    public final class BlobViewerTypeEditingSupport extends EditingSupport
    {

        private ComboBoxViewerCellEditor cellEditor = null;

        private BlobViewerTypeEditingSupport(ColumnViewer viewer)
        {
            super(viewer);
        }

        @Override
        protected boolean canEdit(Object element)
        {
            return true;
        }

        @Override
        protected CellEditor getCellEditor(Object element)
        {
            // The combo is built on the first edit, not with the table: on GTK the data page hands
            // the table's tab to its TabItem afterwards, which leaves a combo built before without
            // a window, and the edit then fails with "No more handles".
            if (cellEditor == null)
            {
                cellEditor = new ComboBoxViewerCellEditor((Composite) getViewer().getControl(),
                    SWT.READ_ONLY);
                cellEditor.setLabelProvider(new LabelProvider());
                cellEditor.setContenProvider(new ArrayContentProvider());
                cellEditor.setInput(BlobViewerType.values());
            }
            return cellEditor;
        }

        /**
         * The current type preselects the combo entry; elements that are not rows yield null.
         */
        @Override
        protected Object getValue(Object element)
        {
            if (element instanceof BlobViewerExtension)
            {
                BlobViewerExtension data = (BlobViewerExtension) element;
                return data.getBlobViewerType();
            }
            return null;
        }

        @Override
        protected void setValue(Object element, Object value)
        {
            if ((element instanceof BlobViewerExtension) && (value instanceof BlobViewerType))
            {
                BlobViewerExtension data = (BlobViewerExtension) element;
                BlobViewerType newValue = (BlobViewerType) value;

                // Choosing the type a row already has does nothing, so no change event and no
                // auto-save occur.
                if (!data.getBlobViewerType().equals(newValue))
                {
                    data.setBlobViewerType(newValue);
                    // Clearing this flag makes FieldEditor.store() call doStore instead of
                    // resetting the preference to its default.
                    setPresentsDefaultValue(false);
                    blobExtensionTableViewer.refresh();
                    // Goes through the fireValueChanged override below, which performs the
                    // auto-apply.
                    fireValueChanged(VALUE, null, null);
                }
            }
        }
    }

    /**
     * super builds the standard controls through doFillIntoGrid, which does nothing here. The
     * table is then added straight to parent, and building it also fills the extension map through
     * setInput.
     */
    public BlobViewerListEditor(String name, String labelText, Composite parent, boolean autoApply)
    {
        super(name, labelText, parent);
        this.autoApply = autoApply;
        createBlobExtensionTableViewer(parent);
    }

    /**
     * Empty, like doFillIntoGrid, because layout comes from the editor's own composite rather than
     * the page's column grid.
     */
    @Override
    protected void adjustForNumColumns(int numColumns)
    {
    }

    private void createBlobExtensionTableViewer(Composite container)
    {
        Composite groupBlobDefaultOpenEditor = new Composite(container, 0);

        groupBlobDefaultOpenEditor.setLayout(new GridLayout(1, false));
        GridData gd_groupBlobDefaultOpenEditor = new GridData(4, 4, true, true);
        // Preferred height of the table area in pixels.
        gd_groupBlobDefaultOpenEditor.heightHint = 250;
        groupBlobDefaultOpenEditor.setLayoutData(gd_groupBlobDefaultOpenEditor);

        ViewerFilterPanel filterPanel = new ViewerFilterPanel(groupBlobDefaultOpenEditor,
            FILTER_HISTORY_DIALOG_SETTING_PATTERN);

        Composite groupComposite = new Composite(groupBlobDefaultOpenEditor, 0);
        // Two columns: the table on the left and the button column on the right.
        groupComposite.setLayout(LayoutFactory.createGridLayout(2, 0, 5, 0, 0));
        groupComposite.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());

        Table blobExtensionTable = new Table(groupComposite, SWT.BORDER | SWT.FULL_SELECTION);
        blobExtensionTable.setLayoutData(new GridData(4, 4, true, true, 1, 1));
        blobExtensionTable.setLinesVisible(true);
        blobExtensionTable.setHeaderVisible(true);

        blobExtensionTableViewer = new TableViewer(blobExtensionTable);
        // The filter matches the extension without its leading dot, which is the same text the
        // Extension column shows.
        filterPanel.register(blobExtensionTableViewer, new TViewerFilter()
        {

            @Override
            protected String getValidatedObjectName(Object element)
            {
                return ((BlobViewerExtension) element).getContentIdentifier().getExtension()
                    .replaceFirst("^\\.", "");
            }
        });

        TableViewerColumn extensionColumn = new TableViewerColumn(blobExtensionTableViewer, SWT.NONE);
        extensionColumn.getColumn().setText("Extension");
        extensionColumn.getColumn().setWidth(100);

        TableViewerColumn defaultViewerColumn = new TableViewerColumn(blobExtensionTableViewer,
            SWT.NONE);
        defaultViewerColumn.getColumn().setWidth(145);
        defaultViewerColumn.getColumn().setText("Viewer");
        // Editing support is attached only to the Viewer column, so the Extension column stays
        // read-only.
        EditingSupport exampleEditingSupport = new BlobViewerTypeEditingSupport(
            defaultViewerColumn.getViewer());
        defaultViewerColumn.setEditingSupport(exampleEditingSupport);

        ButtonsColumnComposite buttonComposite = new ButtonsColumnComposite(groupComposite);

        // Each of the three buttons sets every entry to one type, then repeats the single-cell
        // edit steps: clear the default flag, refresh and fire VALUE. Unlike setValue, the buttons
        // fire even when no entry actually changed.
        Button buttonSetAllDefault = buttonComposite.addButton("Set All Default");
        buttonSetAllDefault.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                for (BlobViewerExtension blobViewerExtension : getBlobViewerExtensions().values())
                {
                    blobViewerExtension.setBlobViewerType(BlobViewerType.DEFAULT);
                }
                setPresentsDefaultValue(false);
                blobExtensionTableViewer.refresh();
                fireValueChanged(VALUE, null, null);
            }
        });

        Button buttonSetAllSystem = buttonComposite.addButton("Set All System");
        buttonSetAllSystem.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                for (BlobViewerExtension blobViewerExtension : getBlobViewerExtensions().values())
                {
                    blobViewerExtension.setBlobViewerType(BlobViewerType.SYSTEM);
                }
                setPresentsDefaultValue(false);
                blobExtensionTableViewer.refresh();
                fireValueChanged(VALUE, null, null);
            }
        });

        Button buttonSetAllText = buttonComposite.addButton("Set All Text");
        buttonSetAllText.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                for (BlobViewerExtension blobViewerExtension : getBlobViewerExtensions().values())
                {
                    blobViewerExtension.setBlobViewerType(BlobViewerType.TEXT);
                }
                setPresentsDefaultValue(false);
                blobExtensionTableViewer.refresh();
                fireValueChanged(VALUE, null, null);
            }
        });

        blobExtensionTableViewer.setLabelProvider(new BlobViewerLabelProvider());
        blobExtensionTableViewer.setContentProvider(new BlobViewerContentProvider());

        // Orders rows by the raw extension string using String.compareTo, which is case-sensitive
        // and includes any leading dot. This gives a stable order despite the content provider
        // returning values in HashMap order.
        blobExtensionTableViewer.setSorter(new ViewerSorter()
        {

            @Override
            public int compare(Viewer viewer, Object e1, Object e2)
            {
                BlobViewerExtension ext1 = (BlobViewerExtension) e1;
                BlobViewerExtension ext2 = (BlobViewerExtension) e2;

                return ext1.getContentIdentifier().getExtension()
                    .compareTo(ext2.getContentIdentifier().getExtension());
            }
        });

        blobExtensionTable.addKeyListener(new KeyListener()
        {

            @Override
            public void keyPressed(KeyEvent e)
            {

                // Space with no modifier keys opens the combo editor in column 1 for the first
                // selected row; an empty selection does nothing.
                if ((e.stateMask == 0) && (e.keyCode == SWT.SPACE)
                    && (blobExtensionTableViewer.getSelection() != null))
				{
					if (blobExtensionTableViewer.getSelection() instanceof StructuredSelection
						&& ((StructuredSelection) blobExtensionTableViewer.getSelection()).getFirstElement() != null)
						blobExtensionTableViewer.editElement(((StructuredSelection) blobExtensionTableViewer.getSelection()).getFirstElement(), 1);
                }
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        });

        // Input is set last, after the providers and the sorter, so the first fill already uses
        // them; this call also builds the extension map.
        blobExtensionTableViewer.setInput(getBlobViewerExtensions().values());
    }

    @Override
    protected void doFillIntoGrid(Composite parent, int numColumns)
    {
    }

    @Override
    protected void doLoad()
    {
        try
        {
            // Expects the "ext,type,ext,type,..." form that doStore writes.
            String extensionViewerText = getPreferenceStore().getString(this.getPreferenceName());

            // A missing or empty value returns without a refresh, leaving each entry as it was,
            // which at first is the helper default.
            if ((extensionViewerText == null) || (extensionViewerText.length() == 0))
            {
                return;
            }

            // For example "A,X,B,Y" gives the pairs (A,X) and (B,Y). With an odd count the last i
            // + 1 reads past the array, and the catch below then reloads the defaults.
            String[] extensionViewerList = extensionViewerText.split(",");

            for (int i = 0; i < extensionViewerList.length; i += 2)
            {
                BlobViewerExtension blobViewerExtension = blobViewerExtensions
                    .get(extensionViewerList[i]);

                // Unknown extensions are skipped, and unknown type text leaves the entry's current
                // type. Entries missing from the string keep their current values, because loading
                // does not reset them first.
                if (blobViewerExtension != null)
                {
                    for (int j = 0; j < BlobViewerType.values().length; j++)
                    {
                        if (BlobViewerType.values()[j].toString().equals(extensionViewerList[i + 1]))
                        {
                            blobViewerExtension.setBlobViewerType(BlobViewerType.values()[j]);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure resets every entry to its default; the return skips the second refresh,
            // since doLoadDefault already refreshes.
            doLoadDefault();
            return;
        }

        blobExtensionTableViewer.refresh();
    }

    @Override
    protected void doLoadDefault()
    {
        // Each entry gets BlobViewerHelper's default for its content identifier, the same value
        // the map starts with.
        for (Object blobViewerExtensionObject : blobViewerExtensions.values())
        {
            BlobViewerExtension blobViewerExtension = (BlobViewerExtension) blobViewerExtensionObject;
            blobViewerExtension
                .setBlobViewerType(BlobViewerHelper.getDefault(blobViewerExtension
                    .getContentIdentifier()));
        }

        blobExtensionTableViewer.refresh();
    }

    @Override
    protected void doStore()
    {
        StringBuilder parameter = new StringBuilder("");

        // Pairs come in HashMap iteration order, so their order in the stored string can vary, and
        // doLoad does not depend on it. The comma goes before every pair except the first, so two
        // entries give "A,X,B,Y" with no trailing comma.
        for (BlobViewerExtension blobViewerExtension : blobViewerExtensions.values())
        {
            if (parameter.length() != 0)
            {
                parameter.append(",");
            }
            parameter.append(blobViewerExtension.getContentIdentifier().getExtension());
            parameter.append(",");
            parameter.append(blobViewerExtension.getBlobViewerType().toString());
        }

        getPreferenceStore().setValue(this.getPreferenceName(), parameter.toString());
    }

    /**
     * Builds the shared map only once, with one entry per identifier from FileContentIdentifier,
     * keyed by extension and starting at the helper default. If two identifiers share an
     * extension, the entry put last is kept.
     */
    private HashMap<String, BlobViewerExtension> getBlobViewerExtensions()
    {
        if (blobViewerExtensions == null)
        {
            blobViewerExtensions = new HashMap<String, BlobViewerExtension>();

            for (FileContentIdentifier.ContentIdentifier contentIdentifier : FileContentIdentifier
                .getFileContentIdentifier().getContentIdentifiers().values())
            {
                BlobViewerExtension blobViewerExtension = new BlobViewerExtension();
                blobViewerExtension.init(contentIdentifier,
                    BlobViewerHelper.getDefault(contentIdentifier));
                blobViewerExtensions.put(contentIdentifier.getExtension(), blobViewerExtension);
            }
        }

        return blobViewerExtensions;
    }

    @Override
    public int getNumberOfControls()
    {
        // The whole table composite counts as a single control in the page grid.
        return 1;
    }

    /**
     * Listeners are notified first. The store is then routed through InstanceOfConditionResolver,
     * typed as IEdgePreferenceStore, to the private overload below.
     */
    @Override
    protected void fireValueChanged(String property, Object oldValue, Object newValue)
    {

        super.fireValueChanged(property, oldValue, newValue);

        InstanceOfConditionResolver.of(getPreferenceStore(), IEdgePreferenceStore.class)
            .isInstanceOf(this::fireValueChanged);
    }

    private void fireValueChanged(final IEdgePreferenceStore store)
    {
        // With a valid value and autoApply set, store() writes the field into the preference store
        // and save() persists it. An IOException is only logged, so the edit stays in the UI even
        // if saving fails.
        if (isValid() && autoApply)
        {
            store();
            try
            {
                store.save();
            }
            catch (final IOException e)
            {
                Logger.getLogger(getClass()).error(e);
            }
        }
    }
}
