/*
 * Supplies completion proposals for a result grid cell: the values already present in the same
 * column of the data model, the default values of the column's data type, or nothing, as
 * ContentAssistColumnValidator decides. The text currently in the viewer is moved to the head of
 * that list. Choosing a proposal replaces the whole cell text and then runs the refresh callback
 * given by the owner; DataModelCellEditor passes its own focusLost, so applying a valid proposal
 * commits the cell. No context information is offered, and proposals auto-activate on every
 * character from 0x20 to 254.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.ui.util.ContentAssistColumnValidator;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class DataModelCellContentAssistProcessor implements IContentAssistProcessor {
    /**
     * Proposal whose text is both what the list shows and what replaces the cell content when
     * chosen.
     */
    private class CellCompletionProposal implements ICompletionProposal {
        private final String text;

        public CellCompletionProposal(String text) {
            this.text = text;
        }

        @Override
        public void apply(IDocument document) {
            try {
                // Replaces from offset 0 over the whole length, so the proposal overwrites all
                // typed text rather than completing at the caret; a BadLocationException is
                // swallowed and the callback still runs.
                document.replace(0, document.getLength(), text);
            } catch (BadLocationException ignored) {
            }
            // Runs after the replacement so the owner sees the new text; with DataModelCellEditor
            // this commits the value when it is valid.
            refreshMethod.run();
        }

        @Override
        public Point getSelection(IDocument document) {
            // Selects the full new text after applying, e.g. a proposal "ABC" gives the selection
            // range 0 to 3.
            return new Point(0, document.getLength());
        }

        @Override
        public String getAdditionalProposalInfo() {
            return null;
        }

        @Override
        public String getDisplayString() {
            return text;
        }

        @Override
        public Image getImage() {
            return null;
        }

        @Override
        public IContextInformation getContextInformation() {
            return null;
        }
    }

    /**
     * Built once per class load; the 235 characters 0x20 to 254 make any printable keystroke in
     * that range open the proposal list.
     */
    private static final char[] PROPOSAL_ACTIVATION_CHARS = getAutoActivationCharacters();
    private static final IContextInformation[] NO_CONTEXTS = new IContextInformation[0];
    private final ISqlColumn column;
    private final IDataModel dataModel;
    private final int columnIndex;
    private final Runnable refreshMethod;

    DataModelCellContentAssistProcessor(Runnable refreshMethod, ISqlColumn column, int columnIndex, IDataModel dataModel) {
        this.refreshMethod = refreshMethod;
        this.column = column;
        this.columnIndex = columnIndex;
        this.dataModel = dataModel;
    }

    @Override
    public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
        // Proposals keep the order of the values list after setPrefix has moved the typed text to
        // the front; the offset argument is not used.
        List<CellCompletionProposal> proposals = new LinkedList<>();
        List<String> values = getProposalValues();
        setPrefix(viewer, values);
        values.forEach(value -> proposals.add(new CellCompletionProposal(value)));
        return proposals.stream().toArray(ICompletionProposal[]::new);
    }

    /**
     * Example: values ["A","B","C"] with typed text "B" become ["B","A","C"]; typed text "X"
     * becomes ["X","A","B","C"]; empty text leaves the list unchanged. remove drops only the first
     * equal entry.
     */
    private void setPrefix(ITextViewer viewer, List<String> values) {
        String prefix = viewer.getTextWidget().getText();
        if (!Str.isEmpty(prefix)) {
            values.remove(prefix);
            values.add(0, prefix);
        }
    }

    @Override
    public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
        return NO_CONTEXTS;
    }

    @Override
    public char[] getCompletionProposalAutoActivationCharacters() {
        return PROPOSAL_ACTIVATION_CHARS;
    }

    @Override
    public char[] getContextInformationAutoActivationCharacters() {
        return new char[]{};
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public IContextInformationValidator getContextInformationValidator() {
        return null;
    }

    /**
     * Loops from 0x20 up to but not including 255, giving one char per code point in that range.
     */
    private static char[] getAutoActivationCharacters() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0x20; i < 255; i++) {
            sb.append(((char) i));
        }
        return sb.toString().toCharArray();
    }

    /**
     * Always returns a new mutable list, since setPrefix removes from and inserts into it.
     */
    private List<String> getProposalValues() {
        ContentAssistColumnValidator validator = new ContentAssistColumnValidator(column);
        // Valid columns propose the values found in this column of the data model, gathered by
        // DataModelColumnValuesObtainer for columnIndex.
        if (validator.isValid()) {
            DataModelColumnValuesObtainer obtainer = new DataModelColumnValuesObtainer(dataModel);
            ArrayList<String> out = new ArrayList<>();
            out.addAll(obtainer.getColumnValues(columnIndex));
            return out;
        } else if (validator.isDataTypeWithDefaultProposal()) {
            DbDataTypeValueConvertor convetor = column.getDbDataType().getValueConvertor();
            final ISqlDataTypeValueConvertorWithProposal convertor = (ISqlDataTypeValueConvertorWithProposal) convetor;
            return new ArrayList<>(Arrays.asList(convertor.proposeValues("", new String[]{""})));
        } else
            return new ArrayList<>();
    }
}
