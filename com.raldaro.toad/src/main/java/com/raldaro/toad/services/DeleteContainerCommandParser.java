/*
 * Parses the source with QP5 for the configured language and returns the name that
 * executeWithNextChunk yields from the chunk list, or empty when no chunk list is created. The
 * parser and the chunk list are both closed after each call.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import java.util.Optional;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.ChunkList;

public class DeleteContainerCommandParser {

    private final Language language;

    public DeleteContainerCommandParser(Language language) {
        this.language = language;
    }

    /**
     * Checked exceptions from QP5 or from closing are rethrown without being declared.
     */
    @SneakyThrows
    public Optional<String> parse(String source) {
        try (QP5 qp5 = new QP5(this.language);
                ChunkList chunkList = qp5.createChunkList(source)) {
            return null != chunkList ? chunkList.executeWithNextChunk(Chunk::getName) : Optional.empty();
        }
    }
}
