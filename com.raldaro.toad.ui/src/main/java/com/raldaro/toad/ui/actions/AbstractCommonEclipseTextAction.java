/*
 * Base for actions that run one fixed text operation code against an optional operation target.
 * Both running the operation and computing enablement are delegated to the text viewer helper.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.texteditor.IUpdate;

@Deprecated
public abstract class AbstractCommonEclipseTextAction extends AbstractCommonEclipseAction implements IUpdate
{
    /**
     * Operation code fixed at construction, such as a copy or paste code, and passed unchanged to
     * the helper.
     */
    private final int fOperationCode;
    /**
     * Stays null with the short constructor; while null, execute and update do nothing.
     */
    private ITextOperationTarget fOperationTarget;

    public AbstractCommonEclipseTextAction(IActionBars bars, String globalActionId, String text, String toolTip, IImageAdapter image, int operationCode)
    {
        super(bars, globalActionId, text, toolTip, image);
        fOperationCode = operationCode;
    }

    public AbstractCommonEclipseTextAction(IActionBars bars, String globalActionId, String text, String toolTip, IImageAdapter image, int operationCode,
            ITextOperationTarget operationTarget)
    {
        this(bars, globalActionId, text, toolTip, image, operationCode);
        fOperationTarget = operationTarget;
        // Runs after the target is assigned, since update does nothing while the target is null;
        // this sets the initial enablement.
        update();
    }

    @Override
    protected void execute() throws Exception
    {
        if (fOperationTarget != null)
        {
            TextViewerSupport.TextViewerActionHelper.execute(fOperationCode, fOperationTarget);
        }
    }

    @Override
    public void update()
    {
        if (fOperationTarget != null)
        {
            TextViewerSupport.TextViewerActionHelper.update(this, fOperationCode, fOperationTarget);
        }
    }
}
