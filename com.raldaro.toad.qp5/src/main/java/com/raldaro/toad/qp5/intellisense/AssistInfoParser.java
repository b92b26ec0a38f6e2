/*
 * Gets intellisense XML for a text offset from the qp5 engine and turns it into an AssistInfo.
 * XStream does the conversion: it maps the ASSIST_INFO and EXPECTED_TOKEN element names to classes
 * and uses a custom converter for each token. Missing XML, XML that is not an AssistInfo, and
 * XStream errors all lead to an empty AssistInfo, not an exception.
 */
package com.raldaro.toad.qp5.intellisense;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.XStreamProvider;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.util.Optional;

import lombok.SneakyThrows;
import qp5j.ChunkList;

public class AssistInfoParser {
    private final static String EXPECTED_TOKEN = "EXPECTED_TOKEN";
    private final static String ASSIST_INFO = "ASSIST_INFO";

    public AssistInfo parse(Language language, String text, long offset) {
        // The lookup runs with a QP5 instance for the language. A null result gives an empty
        // AssistInfo.
        Optional<String> info = Optional.ofNullable(
            QP5.executeWithResult(language, qp5 -> getAssistInfo(text, offset, qp5)));

        return info.map(this::parseInfo)
            .orElseGet(AssistInfo::new);
    }

    /**
     * The chunk list is closed as soon as the XML has been read. Checked exceptions from creating
     * or closing it escape unchecked.
     */
    @SneakyThrows
    private String getAssistInfo(String text, long offset, QP5 qp5) {
        try (ChunkList chunkList = qp5.createChunkList(text)) {
            return chunkList.getIntellisenseInfoXml(offset);
        }
    }

    public AssistInfo parseInfo(String assistInfo) {
        if(assistInfo == null) {
            return new AssistInfo();
        }
        
        try {
            // A new XStream is set up on each call.
            XStream xStream = XStreamProvider.createXStream();
            xStream.alias(ASSIST_INFO, AssistInfo.class);
            xStream.alias(EXPECTED_TOKEN, ExpectedToken.class);
            xStream.registerConverter(new ExpectedTokenConverter());

            return OptionalInstance.of(xStream.fromXML(assistInfo), AssistInfo.class)
                .orElseGet(AssistInfo::new);
            
        } catch (XStreamException e) {
            // The offending XML is logged as the message together with the cause.
            Logger.getLogger(this.getClass()).error(assistInfo, e);
            return new AssistInfo();
        }
    }
}
