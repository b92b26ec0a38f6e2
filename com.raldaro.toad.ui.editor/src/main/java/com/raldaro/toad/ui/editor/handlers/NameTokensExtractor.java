package com.raldaro.toad.ui.editor.handlers;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.TokenTreeSet;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.impl.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class NameTokensExtractor {

    /**
     * Selects keyword and identifier tokens and all punctuation tokens except the dot.
     */
    private final String tokenXPathExpression = "//TOKEN[@cat=\"keyword\"]," +
                                                "//TOKEN[@cat=\"identifier\"]," +
                                                "//TOKEN[@cat=\"punctuation\"][@value!=\".\"]";

    /**
     * Returns the tokens that represent the name prefix of the completion proposal.
     * 
     * @param qp5
     *        The QP5 instance.
     * 
     * @param text
     *        The text with which to get the tokens.
     * 
     * @return A list containing the tokens that represents the name prefix of the completion proposal.
     */
    @SneakyThrows
    public List<IToken> getNameTokens(String text, QP5 qp5) {
        // The chunk list is closed when the method returns; a null list from the parser yields an
        // empty result.
        try (ChunkList chunkList = qp5.createChunkList(text)) {
            return Optional.ofNullable(chunkList)
                           .flatMap((plChunkList) -> plChunkList.executeWithNextChunk(chunk -> {
                               List<IToken> nameTokens = new ArrayList<>();
                               String sqlText = chunk.getName();

                               // retrieve all tokens from chunk
                               TokenTreeSet tokens = new TokenTreeSet();
                               try (XPathIter xPathIter = new XPathIter(tokenXPathExpression, chunk)) {
                                   while (true) {
                                       // Each PiItem is closed per iteration; a null item marks
                                       // the end of the XPath matches.
                                       try (PiItem item = xPathIter.getPiItem()) {
                                           if (item == null) { break; }
                                           // Offsets and sizes are narrowed to int, so texts
                                           // longer than Integer.MAX_VALUE characters are not
                                           // supported.
                                           tokens.add((new Token((int) item.getOffset(),
                                                                 (int) item.getSize(),
                                                                 Category.getByString(item.getAttributeValue("cat")),
                                                                 item.getSqlText())));
                                       }
                                   }
                               }

                               // re-iterate the list, and as long as we find identifiers, add them
                               boolean identifierFound = false;
                               // Collects the first run of consecutive identifiers starting at the
                               // first identifier whose text the chunk name begins with. For
                               // tokens a, ., b, (, only a is taken, since the dot is excluded by
                               // the XPath and "(" ends the run.
                               for (IToken token : tokens) {
                                   if (sqlText.startsWith(token.getText())) {
                                       if (token.getCategory().equals(Category.IDENTIFIER)) {
                                           identifierFound = true;
                                       }
                                   }
                                   // Identifiers before the first prefix match are skipped; after
                                   // it, the first non-identifier token stops the scan.
                                   if (identifierFound && token.getCategory().equals(Category.IDENTIFIER)) {
                                       nameTokens.add(token);
                                   } else if (identifierFound) {
                                       break;
                                   }
                               }
                               return nameTokens;
                           }))
                           .orElse(new ArrayList<>());
        }
    }
}
