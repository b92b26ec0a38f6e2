/*
 * Full source-viewer contract for the SQL editor. It merges the JFace source viewer and three of
 * its extensions with ISqlViewer, database-model listening, source-text access and adaptability.
 * It adds parsing, syntax checking, compile-error display, read-only regions, projection, content
 * assist, quick fixes and custom text operations. Listeners registered here are told when text is
 * set, when the parser reports, and when a text operation has run.
 */
package com.raldaro.toad.ui.sourceviewer.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModelListener;
import com.raldaro.toad.core.precompile.IPrecompileErrorsCheckModule;
import com.raldaro.toad.model.ICompileError;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.parser.api.TextParserListener;
import com.raldaro.toad.ui.util.IMarkerViewerManager;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.IEventConsumer;
import org.eclipse.jface.text.ITextViewerExtension;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.ITextViewerExtension6;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyledText;

public interface ITeeSourceViewer extends ISourceViewer, ISqlViewer, ITextViewerExtension, ITextViewerExtension6, ITextViewerExtension5, IDbModelListener, ISourceTextProvider, IAdaptable {
    /**
     * Custom operation codes 52 to 58 in a row. A new code must not reuse any of these or a code
     * from ITextOperationTarget, since all of them travel as the same int operation value.
     */
    int ADD_QUOTATION_MARKS_MODEL = 52;
    int ADD_QUOTATION_MARKS_LITERAL = 53;
    int SURROUND_WITH_ROUND_BRACKETS = 54;
    int SURROUND_WITH_CURLY_BRACKETS = 55;
    int SURROUND_WITH_SQUARE_BRACKETS = 56;
    int UPPER_CASE = 57;
    int LOWER_CASE = 58;

    void addParserListener(TextParserListener textParserListener);

    void addSetTextListener(ISetTextListener setTextListener);

    IMarkerViewerManager getMarkerManager();

    String getNormalizedIndent(String indent);

    AnnotationModel getProjectionAnnotationModel();

    ITextParser getTextParser();

    IPresentationReconciler getPresentationReconciler();

    boolean isCustomContentAssist();

    /**
     * Removes a TextParserListener, the same type that addParserListener registers.
     */
    void removeSyntaxCheckListener(TextParserListener textParserListener);

    void setConnector(IConnector connector);

    void setCustomContentAssist(boolean customContentAssist);

    void setText(String text);

    void setText(String text, boolean expandAnchors);

    void installCurrentLineBackgroundPainter();

    void setLoadingCollections(Map<IDboCollection<?>, Boolean> loadingCollections);

    void showCompileErrors(Collection<ICompileError> compileErrors, int firstLine);

    void selectCompileError(ICompileError compileError);

    void setStandAlone(boolean standAlone);

    void setConsumer(IEventConsumer consumer);

    /**
     * Read-only support: the calculator set below derives an offset from the text, and callers can
     * test any offset with isInsideReadOnlyBlock before changing text there.
     */
    boolean isInsideReadOnlyBlock(int offset);

    int getReadOnlyOffset();

    void setReadOnlyOffsetCalculator(IReadOnlyOffsetCalculator readOnlyOffsetCalculator);

    void addPreCompileErrorsModuleCheck(IPrecompileErrorsCheckModule checkModule);

    StyledText getStyledText();

    /**
     * Takes the same int codes as the constants above and as
     * ITextOperationExecutedListener.operationExecuted, linking operations to the listeners added
     * below.
     */
    void notifyTextOperationListener(int operationCode);

    void removeTextOperationExecutedListener(ITextOperationExecutedListener textOperationExecutedListener);

    void addTextOperationExecutedListener(ITextOperationExecutedListener textOperationExecutedListener);

    Language getLanguage();

    String getCommentPrefix();

    void installQuickFixSupport();

    void installProjection(IAnnotationAccess annotationAccess, ISharedTextColors sharedTextColors);

    IContentAssistant getContentAssistant();

    void setSyntaxCheckEnabled(boolean enableSyntaxParsing);

    /**
     * These four overrides only restate methods already declared in ISqlViewer.
     */
    @Override
    boolean canRenameToken();

    @Override
    void renameToken(MPart mPart);

    @Override
    boolean canOpenDbo();

    @Override
    void openDbo();
}
