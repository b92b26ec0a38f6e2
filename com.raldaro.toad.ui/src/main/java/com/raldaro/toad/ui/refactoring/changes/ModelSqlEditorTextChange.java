/*
 * Builds one document change that renames a model object in an open SQL editor. The first
 * constructor turns each parser token of each given region into a replacement with the new name.
 * If asked, it then adds regions that the refactoring service's regex search finds in the editor
 * text, skipping any region that starts where a token edit starts. The editor-only constructor
 * makes an empty change, which the wrapper uses to hold one split-off edit.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.NamedRegion;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.editor.ISourceEditor;
import com.raldaro.toad.ui.refactoring.RefactoringService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.IRegion;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.ui.PlatformUI;

public class ModelSqlEditorTextChange extends SqlEditorTextChange {

   public ModelSqlEditorTextChange(final ISourceEditor editor, final IRenameable object, Map<NamedRegion, List<IToken>> regions, final String newName,
         boolean optionAlsoRenameText) {
      super(editor);
      // addEdit appends to the root edit, so the root must exist before any edit is added.
      setEdit(new MultiTextEdit());

      // Start offsets of the token edits, kept so that a regex hit at the same start is not added
      // a second time.
      List<Integer> offsets = new ArrayList<Integer>();

      Iterator<NamedRegion> iterator = regions.keySet().iterator();
      while (iterator.hasNext()) {
         NamedRegion region = iterator.next();
         List<IToken> tokens = regions.get(region);

         Iterator<IToken> tokenIterator = tokens.iterator();
         while (tokenIterator.hasNext()) {
            IToken iToken = tokenIterator.next();

            // The replaced span is exactly the token's own text.
            ReplaceEdit edit = new ReplaceEdit(iToken.getOffset(), iToken.getText().length(), newName);
            addEdit(edit);
            offsets.add(iToken.getOffset());
         }
      }

      if (optionAlsoRenameText) {

         // Runs synchronously on the UI thread because it reads the editor's text widget, so the
         // constructor returns only after the regex edits are in place.
         E4Services.getUISynchronize().syncExec(() -> {
            IEclipseContext context = PlatformUI.getWorkbench().getService(IEclipseContext.class);
            RefactoringService refactoringService = context.get(RefactoringService.class);

            List<NamedRegion> regExpRegions = refactoringService.getRegExpOffsets(editor.getSrcViewer().getTextWidget().getText(), object, null, object
                  .getConnector(), false, false);
            for (NamedRegion region : regExpRegions) {
               IRegion reg = region.getRegion();
               // Only start offsets are compared, so a regex region that starts where a token
               // starts is dropped even if its length differs.
               if (!offsets.contains(reg.getOffset())) {
                  try {
                     ReplaceEdit regexEdit = new ReplaceEdit(reg.getOffset(), reg.getLength(), newName);
                     addEdit(regexEdit);
                     addRegexEdit(regexEdit);
                  } catch (MalformedTreeException e) {
                     e.printStackTrace();
                  }
               }
            }

         });
      }

   }

   public ModelSqlEditorTextChange(ISourceEditor editor) {
      super(editor);
   }
}
