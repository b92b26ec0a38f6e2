/*
 * Base for the command-line wizard pages: it holds the shared CLIStructure model and one
 * dialog-settings section named "CLI_WIZARD", where a history list is kept for each field.
 * Subclasses read a history with loadValues while building widgets. They write it back through
 * addAndSaveValues from the saveValues hook, which dispose calls before the page is torn down.
 * Loaded histories are held in the nested list type, whose add ignores duplicates and keeps at
 * most ten entries.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public abstract class AbstractCLIPage extends AbstractCodePreviewWizardPage
{
    /**
     * One settings section shared by every page instance; each history is stored under its field
     * id as a string array.
     */
    final IDialogSettings settings = CompareUiPlugin.getSettings("CLI_WIZARD");
    
    protected CLIStructure structure;
    
    public AbstractCLIPage(CLIStructure structure)
    {
        super("");
        this.structure = structure;
    }
    
    /**
     * Moves the structure's current value for the field to the front of the history, then stores
     * the whole list. Example: history [a, b, c] with current value "b" becomes [b, a, c]. A blank
     * value leaves the order as it was. Removing before inserting keeps the value from appearing
     * twice.
     */
    protected void addAndSaveValues(CLIStructure structure, String sectoinId, List<String> values)
    {
        String actualValue = (String) structure.getPropertyValue(sectoinId);
        if (!Str.isBlank(actualValue))
        {
            values.remove(actualValue);
            values.add(0, actualValue);
        }
        settings.put(sectoinId, CollectionUtil.collectionToArray(values, String.class));
    }
    
    protected Group createGroup(Composite composite, String text, int numColumns)
    {
        Group grp = new Group(composite, SWT.NONE);
        grp.setText(text);
        grp.setLayout(GridLayoutFactory.swtDefaults().numColumns(numColumns).margins(10, 5).create());
        grp.setLayoutData(GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).create());
        return grp;
    }
    
    /**
     * Saving runs before super.dispose, so the settings are written while the page and its model
     * are still in place.
     */
    @Override
    public void dispose()
    {
        saveValues();
        super.dispose();
    }
    
    /**
     * Always returns a list, which is empty when nothing was stored for the field yet.
     */
    protected List<String> loadValues(String sectoinId)
    {
        String[] array = settings.getArray(sectoinId);
        List<String> set = new LimitedUniqueList<String>(10);
        if (array != null)
        {
            set.addAll(Arrays.asList(array));
        }
        return set;
    }
    
    /**
     * Hook for subclasses; it is empty here and called from dispose.
     */
    protected void saveValues()
    {
    }
    
    /**
     * List that ignores duplicates on add and drops its last element once the limit is reached.
     */
    private class LimitedUniqueList<E> extends ArrayList<E>
    {
        private final int limit;
        
        private static final long serialVersionUID = 8967071560087239600L;
        
        private LimitedUniqueList(int limit)
        {
            super();
            this.limit = limit;
        }
        
        @Override
        public boolean add(E object)
        {
            if (contains(object))
            {
                return false;
            }
            // A full list drops its last entry to make room. With limit 10 and ten entries, adding
            // an eleventh removes the tenth and appends the new one at the end.
            if (size() >= limit)
            {
                remove(size() - 1);
            }
            return super.add(object);
        }
    }
}
