package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.string.Str;

import java.util.Collection;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ltk.core.refactoring.TextEditChangeGroup;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEditGroup;

/**
 * Document change that replaces every given token position with one new name; only edits inside
 * the chunk holding the affected token join the named preview group.
 */
public class TokenWorksheetTextChange extends WorksheetTextChange {

    /**
     * @param part The worksheet to perform the change on.
     * @param document The document to use.
     * @param sourceViewer The sourceViewer used in part
     * @param token The object being affected. Used to determine if any of the <code>tokens</code> are in a different group.
     * @param tokens The positions in the <code>document</code> to make the change.
     * @param newName The new name to be used in place of each of the <code>tokens</code>.
     */
    public TokenWorksheetTextChange(MPart part, IDocument document, ITeeSourceViewer sourceViewer, IToken token, Collection<IPositionInfo> tokens, String newName) {
        super(part, document);
        MultiTextEdit multiEdit = new MultiTextEdit();
        setEdit(multiEdit);
        
        // The chunk is looked up at the affected token's offset, so the group covers the statement
        // containing that token.
        final IChunkInfo chunkInfo = sourceViewer.getTextParser().getFullParseInfo(token.getOffset());

        String chunkName = chunkInfo.getName();
        // An unnamed chunk falls back to its own text, cut down to at most 200 characters, so the
        // group label stays readable.
        if (Str.isEmpty(chunkName)) {
            // makes text as short as possible (restricted by 200)
            chunkName = Str.shortenText(chunkInfo.getText(), 200);
        }

        TextEditGroup group = new TextEditGroup(chunkName) {
            @Override
            public IRegion getRegion() {
                // The region is read from chunkInfo on each call rather than fixed at
                // construction, so it reports the chunk's current offset and size.
                return new IRegion() {
                    @Override
                    public int getOffset() {
                        return chunkInfo.getOffset();
                    }
                    @Override
                    public int getLength() {
                        return chunkInfo.getSize();
                    }
                };
            }
        };
        
        // Every position gets an edit under the multi edit, whether or not it lies in the chunk;
        // only grouping depends on containment.
        for (IPositionInfo tk : tokens) {
            // Positions must not overlap, because a MultiTextEdit rejects overlapping children.
            ReplaceEdit edit = new ReplaceEdit(tk.getOffset(), tk.getSize(), newName);
            multiEdit.addChild(edit);
            
            if (chunkInfo.contains(tk)) {
                group.addTextEdit(edit);
            }
        }

        addChangeGroup(new TextEditChangeGroup(this, group));        
    }
}
