/*
 * Lets the user choose which category folders of the object explorer tree are visible. The dialog
 * is opened over the root folder structure registered for the connection's platform. On OK, each
 * label folder's visible flag is written into dialog settings sections nested like the tree, and
 * the platform's object filter is reapplied to the explorer viewer with those settings. On cancel,
 * the flags are reloaded from the stored settings. In both cases the tree viewer is invalidated
 * afterwards.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.objectexplorer.ExplorerPart;
import com.raldaro.toad.ui.objectexplorer.FolderStructureRegistry;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ToadextSchemaBrowserPlugin;
import com.raldaro.toad.ui.objectexplorer.dialogs.DefineVisibleCategoriesDialog;
import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;
import com.raldaro.toad.ui.objectexplorer.visitor.ILabelFolderStructureVisitor;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.swt.widgets.Display;

public class DefineVisibleCategoriesHandler  {
    /**
     * Copies a label folder's visible flag into its settings section. Other folder kinds are
     * ignored and store nothing.
     */
    private class StoreVisibleSettingsVisitor implements IFolderStructureVisitor, ILabelFolderStructureVisitor {
        private final IDialogSettings childSettings;

        StoreVisibleSettingsVisitor(IDialogSettings childSettings) {
            this.childSettings = childSettings;
        }

        @Override
        public void visit(ILabelFolderStructure labelFolderStructure) {
            childSettings.put(VISIBLE, labelFolderStructure.isVisible());
        }

        @Override
        public void visit(IFolderStructure folderStructure) { }
    }
    
    /**
     * Sets a label folder's visible flag from its settings section. Other folder kinds are left
     * alone.
     */
    private static class SetDefaultVisibleSettingsVisitor implements IFolderStructureVisitor, ILabelFolderStructureVisitor {
        private final IDialogSettings childSettings;

        SetDefaultVisibleSettingsVisitor(IDialogSettings childSettings) {
            this.childSettings = childSettings;
        }

        @Override
        public void visit(ILabelFolderStructure labelFolderStructure) {
            String setting = childSettings.get(VISIBLE);
            // get returns null for a key never stored, so a category without a saved setting
            // starts visible. Otherwise the stored boolean is used.
            labelFolderStructure.setVisible(setting == null || childSettings.getBoolean(VISIBLE));
        }

        @Override
        public void visit(IFolderStructure folderStructure) { }
    }
    
    private static final String VISIBLE = "visible";

    @CanExecute
    public boolean canExecute(ExplorerPart explorer, @Named("edge.ActiveConnection") IConnector connector) {
        // Only explorer is null-checked. The connector must be present, and the command is enabled
        // only while it is logged on.
        if ((explorer != null) && connector.isLoggedOn()) {
            return true;
        }
        return false;
    }

    @Execute
    public void execute(ExplorerPart explorer, @Named("edge.ActiveConnection") IConnector c) {
        final IFolderStructure root = FolderStructureRegistry.getFolderStructure(c.getPlatform().getID());
        final DefineVisibleCategoriesDialog d = new DefineVisibleCategoriesDialog(Display.getDefault().getActiveShell(), root);
        // The settings section is keyed by the root's name, so each platform's tree keeps its own
        // stored choices.
        IDialogSettings settings = ToadextSchemaBrowserPlugin.getSettings(root.getName());
        
        // On cancel, restoreState resets every label folder's flag from the stored settings, so
        // the tree matches what was last saved.
        if (d.open() == Window.OK) {
            writeState(root, settings);
            // Runs after writeState, so the filter reads the settings that were just stored.
            setSystemObjectsFilter(explorer.getTreeViewer(), c, settings);
        } else {
            restoreState(root, settings);
        }
        explorer.getTreeViewer().invalidate();
    }
    
    private void setSystemObjectsFilter(GridTreeViewer explorerViewer, IConnector cn, IDialogSettings settings) {
        UIRegistry.getPlatformUI(cn.getPlatform()).applyObjectsFilter(explorerViewer, settings);
    }

    private void writeState(IFolderStructure parent, IDialogSettings settings) {
        for (IFolderStructure s : parent.getChildren()) {
            // Child sections are keyed by folder name and created when missing, nesting one level
            // per tree level. Under root, a child "Tables" gets section "Tables", and its own
            // children get sections inside that one. Siblings with the same name share a section.
            IDialogSettings childSettings = settings.getSection(s.getName()) == null ? settings.addNewSection(s.getName()) : settings.getSection(s.getName()); 
            StoreVisibleSettingsVisitor visitor = new StoreVisibleSettingsVisitor(childSettings);
            s.accept(visitor);        
            writeState(s, childSettings);
        }
    }

    /**
     * Static, so it needs no handler instance. It walks the tree like writeState, creating missing
     * sections as it goes, which means reading also adds empty sections.
     */
    public static void restoreState(IFolderStructure parent, IDialogSettings settings) {
        for (IFolderStructure s : parent.getChildren()) {
            IDialogSettings childSettings = settings.getSection(s.getName()) == null ? settings.addNewSection(s.getName()) : settings.getSection(s.getName());
            SetDefaultVisibleSettingsVisitor visitor = new SetDefaultVisibleSettingsVisitor(childSettings);
            s.accept(visitor);
            restoreState(s, childSettings);
        }
    }
}
