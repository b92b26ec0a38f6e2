/*
 * Loads the native SQL parser once for the class. It then reads a two-statement UTF-8 file through
 * SqlFileDataProvider with a 24-byte window and checks that the joined chunks equal the file text.
 * A multibyte character split across the window edge must be neither lost nor doubled. A
 * map-driven proxy helper supplies the connector, the convertible object and the converter
 * property.
 */
package com.raldaro.toad.ui.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.eclipse.QP5Registry;
import com.raldaro.toad.qp5.internal.QP5Internal;
import com.raldaro.toad.qp5j.Win64QP5NativeLoader;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reads a UTF-8 SQL file as the import does, with libQP5.so (java.library.path) splitting it. */
class SqlFileDataProviderTest {

    @BeforeAll
    static void loadParser() throws Exception {
        // isReady is asserted during setup, so a native library that cannot load fails here with
        // that message and not inside the read loop.
        QP5Registry.createTestInstance(() -> QP5Internal.init(new Win64QP5NativeLoader()));
        assertTrue(QP5Registry.isReady(), "libQP5.so is not on java.library.path");
    }

    private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
        // Answers by method name alone, ignoring arguments. Unmapped methods return false when
        // declared boolean, since a primitive return cannot take null, and null otherwise.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, method, args) -> answers.containsKey(method.getName()) ? answers.get(method.getName())
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    @Test
    void readsStatementsWhenTheByteWindowEndsInsideACharacter(@TempDir Path dir) throws Exception {
        // "é" takes bytes 23 and 24, so the first 24-byte window ends inside it
        Path file = Files.writeString(dir.resolve("data.sql"), "INSERT INTO t VALUES ('é');\nINSERT INTO t VALUES ('ü');\n",
                StandardCharsets.UTF_8);
        IConnector connector = proxy(IConnector.class, Map.of("getLanguage", Language.MYSQL));
        // The proxies are nested so that getDbo().getConnector().getLanguage() yields MYSQL.
        IWSqlConvertableObject object = proxy(IWSqlConvertableObject.class, Map.of("getDbo", proxy(IDbo.class, Map.of("getConnector", connector))));
        ISqlConverterProperty property = proxy(ISqlConverterProperty.class, Map.of("getSourceFilePath", file.toString(), "getEncoding", "UTF-8"));

        SqlFileDataProvider provider = new SqlFileDataProvider(object, property, null, 24);
        StringBuilder read = new StringBuilder();
        // The loop relies on getNextChunk returning the empty string, not null, once the file is
        // used up.
        for (String chunk = provider.getNextChunk(); !chunk.isEmpty(); chunk = provider.getNextChunk()) {
            read.append(chunk);
        }
        provider.close();

        assertEquals("INSERT INTO t VALUES ('é');\nINSERT INTO t VALUES ('ü');\n", read.toString());
    }
}
