/*
 * Turns any supported editor or viewer selection into a text selection. Text selections pass
 * through unchanged. For structured selections, the first element is used, with a TreeNode first
 * replaced by its value. Position info is then mapped directly, and database objects go to the
 * given DboTextSelectionTransformer. Anything else gives the empty selection.
 */
package com.raldaro.toad.ui.selection;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.INamedUnit;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeNode;

public class SelectionTransformer {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private SelectionTransformer() {
        // Do not directly create
    }

    public static ITextSelection toTextSelection(DboTextSelectionTransformer dboSelectionTransformer, ISelection selection, Set<? extends INamedUnit> units) {
        if (selection instanceof ITextSelection) {
            return (ITextSelection) selection;
        } else if (selection instanceof IStructuredSelection) {
            return toTextSelection(dboSelectionTransformer, (IStructuredSelection) selection, units);
        }
        return TextSelection.emptySelection();
    }

    public static ITextSelection toTextSelection(DboTextSelectionTransformer dboSelectionTransformer, IStructuredSelection selection, Set<? extends INamedUnit> units) {
        // Only the first selected element counts; the reference lets the lambda below replace it.
        final AtomicReference<Object> element = new AtomicReference<>(selection.getFirstElement());

        InstanceOfConditionResolver.of(element.get(), TreeNode.class)
                                   .isInstanceOf(t -> element.set(t.getValue()));

        // Position info is tested before IDbo, so an element that is both is mapped from its
        // position.
        if (element.get() instanceof IPositionInfo) {
            return toTextSelection((IPositionInfo) element.get());
        } else if (element.get() instanceof IDbo) {
            return toTextSelection(dboSelectionTransformer, (IDbo) element.get(), units);
        }

        return TextSelection.emptySelection();
    }

    public static ITextSelection toTextSelection(DboTextSelectionTransformer dboSelectionTransformer, IDbo dbo, Set<? extends INamedUnit> units) {
        return dboSelectionTransformer.transform(dbo, units);
    }

    /**
     * For a named unit, the selection covers its name token rather than the whole unit; other
     * positions use their own offset and size.
     */
    public static ITextSelection toTextSelection(IPositionInfo element) {
        final AtomicReference<IPositionInfo> info = new AtomicReference<>(element);
        InstanceOfConditionResolver.of(element, INamedUnit.class)
                                   .isInstanceOf(i -> info.set(i.getNameToken()));

        return new TextSelection(info.get().getOffset(), info.get().getSize());
    }
}
