/*
 * Renames each given token position in an editor's document. For the preview, it groups the edits
 * that fall inside the parsed chunk containing the selected token. The group is labeled with the
 * chunk's name, or with a shortened form of the chunk's text when the name is empty, and it
 * reports the chunk's span as its region.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.editor.ISourceEditor;
import com.raldaro.toad.util.string.Str;

import java.util.Collection;

import org.eclipse.jface.text.IRegion;
import org.eclipse.ltk.core.refactoring.TextEditChangeGroup;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEditGroup;

public class TokenSqlEditorTextChange extends SqlEditorTextChange {

   public TokenSqlEditorTextChange(ISourceEditor editor, IToken token, Collection<IPositionInfo> tokens, String newName) {
      super(editor);
      MultiTextEdit multiEdit = new MultiTextEdit();
      setEdit(multiEdit);

      // Parse info is looked up at the selected token's offset, so the chunk is the one that
      // encloses that token.
      final IChunkInfo chunkInfo = editor.getSrcViewer().getTextParser().getFullParseInfo(token.getOffset());
      String chunkName = chunkInfo.getName();
      if (Str.isEmpty(chunkName))
         chunkName = Str.shortenText(chunkInfo.getText(), 200);
      TextEditGroup group = new TextEditGroup(chunkName) {
         @Override
         public IRegion getRegion() {
            // The region reads the chunk's offset and size on each call instead of fixing them at
            // construction.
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

      for (IPositionInfo tk : tokens) {
         ReplaceEdit edit = new ReplaceEdit(tk.getOffset(), tk.getSize(), newName);
         multiEdit.addChild(edit);
         // Edits outside the chunk are still applied, but they belong to no group, so only
         // in-chunk edits are listed under this group.
         if (chunkInfo.contains(tk)) {
            group.addTextEdit(edit);
         }
      }
      addChangeGroup(new TextEditChangeGroup(this, group));
   }
}
