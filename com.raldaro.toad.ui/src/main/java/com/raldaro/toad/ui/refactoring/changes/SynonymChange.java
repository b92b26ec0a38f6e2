/*
 * Produces a synonym's script from the change's preview content. The script is made to begin with
 * CREATE OR REPLACE, and trailing whitespace, slashes and semicolons are trimmed off.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;
import com.raldaro.toad.util.string.Str;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.Document;

public class SynonymChange extends DefaultTextChange {

   public SynonymChange(RefactoringObject rObject) {
      super(new Document(), rObject);      
   }

   @Override
   protected String getScriptText(IProgressMonitor pm) {

      // If the preview fails, the empty string flows through unchanged because there is no CREATE
      // to rewrite.
      String scriptText = "";
      try {
         scriptText = getPreviewContent(pm).trim();
      } catch (CoreException e) {
         e.printStackTrace();
      }

      // Add "OR REPLACE" to create command
      String regex = "^(\\s)*CREATE(\\s)+OR(\\s)+REPLACE";
      Pattern pattern = Pattern.compile(regex);
      Matcher matcher = pattern.matcher(scriptText);
      // The check is anchored at the start, while replaceFirst rewrites the first CREATE wherever
      // it appears.
      if (!matcher.find()) {
         scriptText = scriptText.replaceFirst("CREATE", "CREATE OR REPLACE");
      }

      // Whitespace and slashes are trimmed before semicolons, so a semicolon that sits before a
      // trailing slash is only reached by the second trim.
      scriptText = Str.rtrim(scriptText, "\t\n /");
      scriptText = Str.rtrim(scriptText, ";");
      return scriptText;   
   }
}
