/*
 * Sets a 1200 by 600 pixel minimum size on the window's Shell widget, then hands over to the
 * standard post-processing, which runs only after the size has been applied.
 */
package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.workbench.renderers.swt.WBWRenderer;
import org.eclipse.swt.widgets.Shell;

public class EdgeWBWRenderer extends WBWRenderer {
    @Override
    public void postProcess(MUIElement shellElement) {
        InstanceOfConditionResolver.of(shellElement.getWidget(), Shell.class)
                .isInstanceOf(this::setMinimumSize);
        super.postProcess(shellElement);
    }

    private void setMinimumSize(Shell shell) {
        shell.setMinimumSize(1200, 600);
    }
}
