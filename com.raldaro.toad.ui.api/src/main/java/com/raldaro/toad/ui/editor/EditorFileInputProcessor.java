/*
 * Loads and saves the text of a plain file for an editor. load guesses the file's charset from at
 * most its first 4096 bytes and falls back to UTF-8 when the file is empty or the guess fails. It
 * returns an empty string when the file is missing, unreadable or cannot be read. save creates the
 * file if needed and always writes UTF-8, truncating the old content. It logs a warning when the
 * guessed charset differs, and on an I/O error it returns an error status that carries the
 * exception message.
 */
package com.raldaro.toad.ui.editor;

import com.glaforge.i18n.io.CharsetToolkit;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * General utils for getting and saving content in somewhat standalone resource editor
 */
public class EditorFileInputProcessor {
    private static final Logger LOGGER = Logger.getLogger(EditorFileInputProcessor.class);

    /**
     * Caps how many bytes the charset guess examines: a 10,000-byte file is sampled at 4096 bytes,
     * while a 100-byte file is sampled at 100.
     */
    private static final int MAX_GUESS_BUFFER_SIZE = 4096;

    private static int getGuessBufferSize(Path path) throws IOException {
        final long fileSize = Files.size(path);
        if(fileSize > MAX_GUESS_BUFFER_SIZE) {
            return MAX_GUESS_BUFFER_SIZE;
        }

        // The cast cannot overflow because larger sizes have already been capped above.
        return (int)fileSize;
    }

    private static Charset guessCharset(File file) {
        try {
            final int bufferLength = getGuessBufferSize(file.toPath());
            // An empty file gives no bytes to examine, so UTF-8 is returned without calling the
            // toolkit.
            if(bufferLength == 0) {
                return StandardCharsets.UTF_8;
            }
            return CharsetToolkit.guessEncoding(file, bufferLength);
        } catch (IOException e) {
            LOGGER.info("Unable to guess charset. Using UTF-8 by default.", e);
        }
        return StandardCharsets.UTF_8;
    }

    public static String load(File file) {
        if(file.exists() && file.canRead()) {
            try {
                final Charset charset = guessCharset(file);
                return new String(Files.readAllBytes(file.toPath()), charset);
            } catch (IOException e) {
                LOGGER.error("Could not have read the file", e);
            }
        }
        // A missing or unreadable file, or a failed read, all yield an empty string.
        return "";
    }

    public static IStatus save(File file, String contentToSave) {
        try {
            if(!file.exists()) {
                Files.createFile(file.toPath());
            }

            // A newly created file is empty, so the guess gives UTF-8 and no warning is logged.
            final Charset charset = guessCharset(file);
            if (!StandardCharsets.UTF_8.equals(charset)) {
                final String message = String.format(
                    "File has different charset: %s overriding with: %s",
                    charset.displayName(),
                    StandardCharsets.UTF_8.displayName()
                );
                LOGGER.warn(message);
            }
            // Whatever charset was guessed, the content is encoded as UTF-8, and TRUNCATE_EXISTING
            // drops any old bytes beyond the new length.
            Files.write(file.toPath(), contentToSave.getBytes(StandardCharsets.UTF_8), StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            LOGGER.error("Could not save editor", e);
            return new Status(IStatus.ERROR, (String) null, String.format("Could not save editor%n%s", e.getMessage()));
        }

        return Status.OK_STATUS;
    }
}
