/*
 * Lets the user pair an object that exists only in the source with one that exists only in the
 * target, using a read-only combo placed in the selected tree row. A selection listener on the
 * viewer disposes any previous combo. When the newly selected difference is editable, it opens a
 * combo in the column of the missing side, listing the parent object difference's non-excluded
 * differences. Choosing an entry records the mapping on the parent and compares the two models
 * afresh. It then merges the pair into one in-both difference, removes the target-only one, moves
 * the selection on and refreshes the tree.
 */
package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.ComparatorHelper;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.difference.Difference;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.viewer.ComboBoxEditorContentProvider;
import com.raldaro.toad.compare.ui.viewer.ComboBoxEditorLabelProvider;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.compare.util.DifferenceFilter;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceTypeRegistry;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.ui.util.viewer.TTreeEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

public class CompareTreeViewerEditingSupport {

    private final CompareTreeViewer viewer;
    private final IEclipseContext context;

    public CompareTreeViewerEditingSupport(CompareTreeViewer viewer, IEclipseContext context) {
        this.viewer = viewer;
        this.context = context;
        init();
    }

    private void init() {
        // One TreeEditor serves the whole lifetime of this object; each selection change swaps the
        // control it holds instead of creating a new editor.
        final TreeEditor editor = new TTreeEditor(viewer.getTree());

        editor.horizontalAlignment = SWT.LEFT;
        editor.grabHorizontal = true;

        viewer.addSelectionChangedListener(event -> {
            // The previous combo is disposed on every selection change, even when the new
            // selection is not editable, so at most one combo is shown.
            disposeOldEditor(editor);
            final Object eventSelection = ((StructuredSelection)event.getSelection()).getFirstElement();
            final TreeItem item = this.getSelectedTreeItem();
            if (canEdit(eventSelection) && item != null) {
                Difference diff = (Difference) eventSelection;
                // A target-only difference lacks a source object, so its combo goes over the
                // source column (0); a source-only one gets the target column (2). canEdit lets
                // only these two types through.
                boolean isSourceCol = diff.getDifferenceType() == ModelDifferenceType.inTarget;
                ComboViewer newEditor = createCombo(diff, isSourceCol);
                editor.setEditor(newEditor.getCCombo(), item, isSourceCol ? 0 : 2);
            }
        });
    }

    private TreeItem getSelectedTreeItem() {
        TreeItem[] selection;
        if ((selection = viewer.getTree().getSelection()).length != 0) {
            return selection[0];
        }
        return null;
    }

    private void disposeOldEditor(TreeEditor editor) {
        Control oldEditor = editor.getEditor();
        if (oldEditor != null) {
            oldEditor.dispose();
        }
    }

    private ComboViewer createCombo(Difference difference, boolean isSourceCol) {
        ComboViewer combo = new ComboViewer(new CCombo(viewer.getTree(), SWT.READ_ONLY));
        ObjectDifference ti = (ObjectDifference)difference.getTreeParent();
        combo.setContentProvider(new ComboBoxEditorContentProvider(isSourceCol));
        combo.setLabelProvider(new ComboBoxEditorLabelProvider());
        combo.setInput(ti.getAllDifferences().stream().filter(d -> !d.isExcluded()).collect(Collectors.toList()) );
        // Placeholder text shown until a value is picked.
        combo.getCCombo().setText("[map]");
        // Cancelling wheel events stops the wheel from stepping through entries, which would
        // otherwise fire the selection listener below and commit a mapping.
        combo.getCCombo().addListener(SWT.MouseWheel, event -> event.doit = false);
        combo.addSelectionChangedListener(event -> {
            final Object sel = ((StructuredSelection)combo.getSelection()).getFirstElement();
            // Selection changes made while the drop-down list is open are ignored; only a choice
            // made once the list has closed commits, and only IContainedObject entries count.
            if (sel instanceof IContainedObject && !combo.getCCombo().getListVisible()) {
                setValue((IContainedObject)sel, isSourceCol);
            }
        });
        return combo;
    }
    
    /**
     * Editable means present on one side only, the parent still holds unmatched differences on the
     * other side, and the source model is not already a mapping key; anything that is not an
     * IDifference is never editable.
     */
    private boolean canEdit(final Object element) {
        if (element instanceof IDifference) {
            IDifference diff = (IDifference)element;
            IObjectDifference oDiff = (IObjectDifference) diff.getTreeParent();
            if ((canEditSource(diff, oDiff) || canEditTarget(diff, oDiff)) && !isMapped(diff, oDiff)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMapped(IDifference diff, IObjectDifference oDiff) {
        return oDiff.getMappedObjects().containsKey(diff.getSourceModel());
    }

    private boolean canEditTarget(IDifference diff, IObjectDifference oDiff) {
        if (diff.getDifferenceType() == ModelDifferenceType.inTarget && !oDiff.getOnlyInSourceDifferences().isEmpty()) {
            return true;
        }
        
        return false;
    }

    private boolean canEditSource(IDifference diff, IObjectDifference oDiff) {
        if (diff.getDifferenceType() == ModelDifferenceType.inSource && !oDiff.getOnlyInTargetDifferences().isEmpty()) {
            return true;
        }
        
        return false;
    }

    /**
     * value is the object picked in the combo; when isSourceCol is true it is a source object and
     * the selected row is the target-only difference, otherwise the roles swap. If no difference
     * on the other side holds that object, nothing changes.
     */
    private void setValue(IObject value, boolean isSourceCol) {
        final Object element = ((StructuredSelection)viewer.getSelection()).getFirstElement();
        if (element instanceof Difference) {
            if (value != null) {
                Difference srcDiff, trgDiff;
                final ObjectDifference oDiff = ((ObjectDifference)((ITreeItem)element).getTreeParent());
                // Example: selecting a target-only row opens the combo in column 0; picking source
                // object S searches the source-only differences for one whose source model equals
                // S, and the selected row becomes trgDiff.
                srcDiff = isSourceCol? findDiff(oDiff.getOnlyInSourceDifferences(), (IContainedObject) value, isSourceCol) : (Difference)element;
                trgDiff = isSourceCol? (Difference)element : findDiff(oDiff.getOnlyInTargetDifferences(), (IContainedObject) value, isSourceCol);
                if (srcDiff != null && trgDiff != null) {
                    oDiff.addMappedObject(srcDiff.getSourceModel(), trgDiff.getTargetModel());
                    final ModelDifference newdiff = ComparatorHelper
                            .getInstance().getDifference(srcDiff.getSourceModel(),
                                    trgDiff.getTargetModel(),
                                    srcDiff.getCompareSettings());
                    // The source-only difference is reused as the merged one: it takes the target
                    // model and becomes in-both, while the target-only difference is destroyed.
                    srcDiff.setTargetModel(trgDiff.getTargetModel());
                    oDiff.destroyDifference(trgDiff);
                    srcDiff.setDifferenceType(ModelDifferenceType.inBoth);
                    for (IModelDifferenceItem item : newdiff.getModelDifferenceItems()) {
                        item.resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT);
                    }
                    // The filter works on a map keyed by object type, so the single new difference
                    // is wrapped in a one-entry map under its source model's type.
                    final Map<DatabaseObjectType, List<IModelDifference>> diffsMap = new HashMap<>();
                    diffsMap.put(newdiff.getSourceModel().getDbModelType(), Arrays.asList(newdiff));
                    filterOutDifferenceTypes(diffsMap);
                    srcDiff.setNewModelDifference(newdiff);
                    oDiff.addInBothDiference(srcDiff);
                    oDiff.removeOnlyInSourceDifference(srcDiff);
                    // move the selection to the next expanded node
                    final List<Object> nodes = viewer.getExpandedTreeNodes();
                    // If the selected element is not among the expanded nodes, indexOf gives -1
                    // and the increment below selects the first node.
                    int index = nodes.indexOf(((StructuredSelection)viewer.getSelection()).getFirstElement());
                    // Example: with three expanded nodes and the selection at index 1, index
                    // becomes 2 and that node is selected; from index 2 it becomes 3, past the
                    // end, so an empty selection is set.
                    viewer.setSelection((nodes.size() > ++index)? new StructuredSelection(nodes.get(index)) : new TreeSelection());
                    viewer.refresh();
                }
            }
        }
    }
    
    /**
     * Collects the difference types of the source platform's database system whose boolean is set
     * in the compare UI's ignore-difference-type settings section, and passes them with the map to
     * DifferenceFilter.
     */
    private void filterOutDifferenceTypes(final Map<DatabaseObjectType, List<IModelDifference>> diffs) {
        IPlatform platform = context.get(SchemaCompareEditorInput.class).getSourceContainer().getDbModel().getPlatform();
        ICompareUI compareUi = CompareUiRegistry.getInstance().getCompareUI(platform);
        IDialogSettings settings = CompareUiPlugin.getSettings((compareUi.getIgnoreDifferenceTypeSettingsId()));
        DifferenceType[] diffTypes = DifferenceTypeRegistry.getInstance().getDifferenceTypes(platform.getDbSystem());
        List<DifferenceType> types = new ArrayList<DifferenceType>();
        for (DifferenceType diffType : diffTypes) {
            // A type absent from the settings reads as false and is not collected.
            if (settings.getBoolean(diffType.name())) {
                types.add(diffType);
            }
        }
        DifferenceFilter.filterIgnorredDiffTypes(diffs, types);
    }

    /**
     * Linear search returning the first difference whose source model (source column) or target
     * model (target column) equals model, or null when none does.
     */
    private Difference findDiff(List<IDifference> diffs, IContainedObject model, boolean isSourceCol) {
        for (IDifference diff : diffs) {
            if ((isSourceCol? diff.getSourceModel() : diff.getTargetModel()).equals(model))
                return (Difference)diff;
        }
        return null;
    }
}
