/*
 * Turns parser messages and compile errors into Eclipse resource markers on one file. Both manage
 * methods delete their marker types before creating new ones, so each call replaces the earlier
 * markers. For compile errors, it loads the file's text when it can. It maps each error's line and
 * column into that text and sizes the marker to the name found there with readName.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.model.ICompileError;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.MessageSeverity;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class MarkerManager implements IMarkerManager {
    /**
     * One name part: a letter then word characters, $ or #; a double-quoted name where a doubled
     * quote stands for a quote; or a single-quoted run.
     */
    static final String NAME_REGEX = "(([a-zA-Z][\\w\\$#]*)|(\"([^\"]|(\"{2}))+\")|('[^']+'))";
    /**
     * Anchored at the start: one or more name parts, then optional dotted parts and an optional @
     * suffix, as in emp.ename.
     */
    static final Pattern NAME_PATTERN = Pattern.compile("^" + NAME_REGEX + "+(\\." + NAME_REGEX + ")*(@" + NAME_REGEX + ")?");
    static final Pattern END_PATTERN = Pattern.compile("[\\w_#@\\.\"]");

	public static final String SYNTAX_ERROR = "com.raldaro.toad.annotation.syntaxError";
	public static final String ERROR = "com.raldaro.toad.annotation.error";
	public static final String WARNING = "com.raldaro.toad.annotation.warning";
	public static final String DISABLED_ERROR = "com.raldaro.toad.annotation.error.disabled";

    protected static final Logger logger = Logger.getLogger(MarkerManager.class);

    private final IFile file;

    public MarkerManager(final IFile file) {
        super();
        this.file = file;
    }

    /**
     * Returns null if connecting fails, and the caller then creates markers without character
     * ranges.
     */
    private IDocument createDocument() {
        final IDocumentProvider provider = new TextFileDocumentProvider();
        try {
            provider.connect(file);
        } catch (final CoreException e) {
            return null;
        }

        return provider.getDocument(file);
    }

    protected int getWordLength(int offset, final IDocument doc) {
        try {
            final IRegion info = doc.getLineInformationOfOffset(offset);
            // Reads from offset to the end of its line. For a line starting at 100 with length 30,
            // offset 110 reads 20 characters. The result is at least 1, and a bad offset also
            // gives 1.
            final String word = readName(doc.get(offset, info.getLength() - (offset - info.getOffset())));
            return Math.max(1, word.length());
        } catch (final BadLocationException e) {
            return 1;
        }
    }

    public void manageSyntaxMarkers(final Collection<IMessageInfo> messages) throws CoreException {
        for (final MessageSeverity s : MessageSeverity.values()) {
            // Deleting every severity type, including subtypes, first means the new markers fully
            // replace the previous ones; a CoreException propagates.
            file.deleteMarkers(s.stringId, true, IResource.DEPTH_INFINITE);
        }
        for (final IMessageInfo message : messages) {
            createSyntaxMarker(message);
        }
    }

    public void managePrecompileMarkers(final List<IMessageInfo> messages) {
        // precompile messages produce no markers
    }

    private void createSyntaxMarker(final IMessageInfo message) throws CoreException {
        final IMarker marker = file.createMarker(message.getMessageSeverity().stringId);
        marker.setAttribute(IMarker.MESSAGE, message.getText());
        marker.setAttribute(IMarker.LINE_NUMBER, (int)message.getLine());
        marker.setAttribute(IMarker.CHAR_START, (int)message.getOffset());
        marker.setAttribute(IMarker.CHAR_END, (int)message.getEndingOffset());

        switch (message.getSeverity()) {
        case Error:
            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
            break;
        case Warning:
            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
            break;
        case Info:
            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
            break;
        // Any other severity leaves the SEVERITY attribute unset.
        default:
            break;
        }
    }

    public String readName(final String source) {
        final Matcher nameMatcher = NAME_PATTERN.matcher(source);
        if (nameMatcher.find()) {
            final int end = nameMatcher.end();
            // Accepts the match only at the end of input or before a character that cannot
            // continue a name. For example, 'emp.ename := 1' gives emp.ename, but 'emp. x' stops
            // before the dot and yields an empty string.
            if (end == source.length() || !END_PATTERN.matcher(source.substring(end, end + 1)).matches()) {
                return nameMatcher.group();
            }
        }
        return "";
    }

    public void manageCompileMarkers(Collection<ICompileError> errors) {
        manageCompileMarkers(errors, 0);
    }

    public void manageCompileMarkers(Collection<ICompileError> errors, int offset) {
        // Clearing happens before the accessibility check, so an inaccessible file is left with no
        // compile markers.
        clearCompileMarkers();
        if(file.isAccessible() == false) return;
        IDocument doc = createDocument();
        for (ICompileError error : errors) {
            // Any non-ERROR severity becomes a warning; the marker type is ERROR either way.
            int type = error.getSeverity() == ICompileError.Severity.ERROR ? IMarker.SEVERITY_ERROR : IMarker.SEVERITY_WARNING;
            try {
                IMarker marker = file.createMarker(ERROR);
                marker.setAttribute(IMarker.MESSAGE, error.getMessage());
                marker.setAttribute(IMarker.LINE_NUMBER, error.getLine());
                marker.setAttribute(IMarker.SEVERITY, type);

                if (doc != null) {
                    try {
                        // Converts the 1-based error line to a document line, shifted by the line
                        // holding the given offset (0 when the code starts the document).
                        int line = error.getLine() + doc.getLineOfOffset(offset);
                        // The column is 1-based too: a line start of 400 and position 5 give pos
                        // 404.
                        int pos = doc.getLineOffset(line - 1) + error.getPositionAtLine() - 1;
                        marker.setAttribute(IMarker.CHAR_START, pos);
                        marker.setAttribute(IMarker.CHAR_END, pos + getWordLength(pos, doc));
                    } catch (BadLocationException e) {
                        // A position outside the document drops the range but keeps the marker; a
                        // CoreException is logged per error and the loop goes on.
                        logger.error("BadLocationException " + marker.getType(), e);
                    }
                }
            } catch (CoreException e) {
                logger.error("CoreException ", e);
            }
        }

    }

    public void clearCompileMarkers() {
        // A null file is skipped, and a failed delete is only logged.
        if (file != null) {
            try {
                file.deleteMarkers(ERROR, true, IResource.DEPTH_INFINITE);
            } catch (CoreException e) {
                logger.error("Error occurred while cleaning compile markers. ", e);
            }
        }
    }

}
