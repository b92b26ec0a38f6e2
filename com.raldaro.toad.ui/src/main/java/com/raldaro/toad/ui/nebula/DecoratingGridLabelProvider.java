/*
 * Extends the JFace decorating styled label provider so that each grid item also stores its
 * element's styled text under the data key "cell_styled_string_key". After the normal update, it
 * asks the label decorator to prepare decoration for the cell's current text. It stores the styled
 * text only when decoration is no longer pending, or when the cell text is still empty.
 */
package com.raldaro.toad.ui.nebula;

import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.IDelayedLabelDecorator;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelDecorator;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Item;

public class DecoratingGridLabelProvider extends DecoratingStyledCellLabelProvider {

    public DecoratingGridLabelProvider(DelegatingStyledCellLabelProvider.IStyledLabelProvider labelProvider,
            ILabelDecorator decorator, IDecorationContext decorationContext) {
        super(labelProvider, decorator, decorationContext);
    }

    @Override
    public void update(ViewerCell cell) {
        // Must run first: it sets the cell text that doWaitForPendingDecoration reads as the old
        // text.
        super.update(cell);
        if (!doWaitForPendingDecoration(cell)) {
            ((Item) cell.getItem()).setData("cell_styled_string_key",
                    getStyledText(cell.getElement()));
        }
    }

    /**
     * Return <code>true</code> if a label text is not ready if there is a pending decoration.
     */
    @SuppressWarnings("restriction")
    private boolean doWaitForPendingDecoration(ViewerCell cell) {
        ILabelDecorator labelDecorator = getLabelDecorator();
        if (labelDecorator == null) {
            return false;
        }
        Object element = cell.getElement();
        String oldText = cell.getText();

        boolean isDecorationPending = false;
        // prepareDecoration returns false while decoration is still pending; decorators of neither
        // type count as ready.
        if (labelDecorator instanceof LabelDecorator) {
            isDecorationPending =
                    !((LabelDecorator) labelDecorator).prepareDecoration(element, oldText,
                            getDecorationContext());
        } else if (labelDecorator instanceof IDelayedLabelDecorator) {
            isDecorationPending =
                    !((IDelayedLabelDecorator) labelDecorator).prepareDecoration(element, oldText);
        }
        // A pending decoration on an empty label is treated as ready, so the item gets styled text
        // rather than none; for example, oldText "" with pending true returns false.
        if (isDecorationPending && oldText.length() == 0) {
            return false;
        }
        return isDecorationPending;
    }
}
