/*
 * Builds the JSON editor's completion registry from three proposal computers: stored JSON
 * templates, the QP5 computer, and schema-derived keys.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.ui.sqlviewer.completion.DefaultCompletionProposalRegistry;

public class JsonCompletionProposalComputerRegistry extends DefaultCompletionProposalRegistry {

   public JsonCompletionProposalComputerRegistry() {
      add(new JsonTemplateCompletionProposalComputer());
      add(new QP5JsonCompletionProposalComputer());
      add(new JsonSchemaCompletionProposalComputer());
   }

}
