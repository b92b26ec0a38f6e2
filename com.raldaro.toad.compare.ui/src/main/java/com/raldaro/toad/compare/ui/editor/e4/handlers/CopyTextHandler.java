/*
 * Copies the text of one side of the compare merge viewer to the clipboard, using the current
 * selection if there is one and the whole text otherwise. Each concrete subclass picks the side
 * through isSource and names the command it serves through getCommandId. Whenever the injected
 * viewer input changes, update asks the renderer to re-check the tool items bound to that command,
 * which makes the workbench call canExecute again. canExecute enables the command only while the
 * chosen side holds text.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.ITextItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.mergeviewers.AbstractCompareMergeViewer;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.string.Str;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.menu.impl.HandledToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.graphics.Point;

public abstract class CopyTextHandler extends AbstractCompareEditorHandler {

    /**
     * True selects the left item of the diff node and the source viewer; false selects the right
     * item and the target viewer.
     */
    protected abstract boolean isSource();

    /**
     * Must equal the id of the workbench command on the tool item, because update matches tool
     * items against this value.
     */
    protected abstract String getCommandId();

    /**
     * As an injected method it runs again each time the MERGE_VIEWER_INPUT_CHANGED context value
     * changes. broker.send delivers the request synchronously, and the Selector limits
     * re-evaluation to handled tool items whose command id equals getCommandId; every other
     * element answers false.
     */
    @Inject
    public void update(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput, IEventBroker broker,
        MApplicationElement element) {
        broker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> OptionalInstance.of(examinedElement, HandledToolItemImpl.class)
            .map(e -> e.getWbCommand().getId().equals(getCommandId()))
            .orElse(Boolean.FALSE));
    }

    @CanExecute
    public boolean canExecute(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput,
        FeatureSupport featureSupport, SchemaCompareEditorInput input) {
        // A null input, as before any diff node is shown, disables the command. Otherwise the
        // chosen side is cast to ITextItem, and the command is enabled only if Str.isEmpty reports
        // its text as not empty.
        return java.util.Optional.ofNullable(viewerInput)
            .map(in -> !Str.isEmpty((isSource() ? (ITextItem) viewerInput.getLeft() : (ITextItem) viewerInput.getRight()).getText()))
            .orElse(Boolean.FALSE);
    }

    @Execute
    public void execute(AbstractCompareMergeViewer scriptViewer,
        FeatureSupport featureSupport, SchemaCompareEditorInput input) {
        // A failed license check ends the command before the viewer or clipboard is touched.
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        ITeeSourceViewer viewer;
        if (isSource()) {
            viewer = scriptViewer.getSource();
        } else {
            viewer = scriptViewer.getTarget();
        }
        // Without a selection the whole text is copied and the caret position restored afterwards
        Point selection = viewer.getTextWidget().getSelection();
        boolean textSelected = viewer.getTextWidget().isTextSelected();
        if (!textSelected) {
            viewer.getTextWidget().selectAll();
        }
        // COPY acts on whatever the widget has selected at this moment, so it must run after
        // selectAll and before the old selection is restored.
        TextViewerSupport.TextViewerActionHelper.execute(ITextOperationTarget.COPY, viewer.getTextOperationTarget());
        if (!textSelected) {
            viewer.getTextWidget().setSelection(selection);
        }
    }

    /**
     * Copies from the left, source side for the copySrc command.
     */
    public static class SrcCopyTextHandler extends CopyTextHandler {
        @Override
        protected boolean isSource() {
            return true;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.copySrc";
        }
    }

    /**
     * Copies from the right, target side for the copyTrg command.
     */
    public static class TrgCopyTextHandler extends CopyTextHandler {
        @Override
        protected boolean isSource() {
            return false;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.copyTrg";
        }
    }

    /**
     * Uses the source side like SrcCopyTextHandler; only the command id that update matches
     * against differs.
     */
    public static class SrcCopyChangeTextHandler extends CopyTextHandler {
        @Override
        protected boolean isSource() {
            return true;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.copySrcChange";
        }
    }

    /**
     * Uses the target side like TrgCopyTextHandler; only the command id that update matches
     * against differs.
     */
    public static class TrgCopyChangeTextHandler extends CopyTextHandler {
        @Override
        protected boolean isSource() {
            return false;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.copyTrgChange";
        }
    }

}
