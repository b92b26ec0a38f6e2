/*
 * Feeds SQL text from a file, or from the first entry of a .zip archive extracted into the
 * workspace, to a converter one chunk at a time. getNextChunk initializes lazily, then
 * readNextChunk reads a byte window starting at off, decodes it with the configured encoding and
 * splits it with QP5 into chunks. The last chunk of a window is held back and the window is
 * re-read from that chunk's start, while a window holding a single chunk is doubled in size.
 * Progress is reported from off against the file size, and model names are collected along the
 * way. close() hands the collected models and cancel state to the property object and releases the
 * extracted file, the chunk list and the parser.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.parser.CommonTextHelper;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.impl.StringParser;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

import qp5j.Chunk;
import qp5j.ChunkList;

/**
 * The provider of source file data. Reads the data in proper chunks so the
 * memory usage is optimized.
 */
public class SqlFileDataProvider extends FileDataProvider implements
        IConverterSqlFileDataProvider {

    private final QP5 qp5;
    /**
     * Byte position in the file where the current window starts; it advances only when a window is
     * re-read from its last chunk.
     */
    private long off;
    private ChunkList chunkList;
    /**
     * Number of chunks in the current window, counted once when the window is loaded; the last of
     * them is not returned while canRead is true.
     */
    private int chunkListSize;
    /**
     * True when bytes remain in the file beyond the current window; set by getSource.
     */
    private boolean canRead = false;

    private final String sourceFilePath;
    private final ISqlConverterProperty cp;

    private final boolean containError = false;
    // names of the models found in the source
    private final List<String> importedModels = new ArrayList<String>();
    private final IProgressMonitor monitor;
    private int percent = 0;
    /**
     * Percent already reported to the monitor; it rises by at most one per chunk, so reporting
     * catches up gradually.
     */
    private int percentOld = 0;
    /**
     * 1-based index of the chunk just taken from the current window.
     */
    private long curChunk = 0L;
    /**
     * Window size in bytes; doubled whenever a window holds a single chunk and more data remains.
     */
    private int bufferSize = 8192;
    private String source;
    private String unzippedFilePath;
    private boolean initialized;

    public SqlFileDataProvider(IWSqlConvertableObject convertedObject, ISqlConverterProperty cp,
            IProgressMonitor monitor) {
        super();
        qp5 = new QP5(convertedObject.getDbo().getConnector().getLanguage());
        off = 0;
        sourceFilePath = cp.getSourceFilePath();
        this.cp = cp;
        this.monitor = monitor;
    }

    public SqlFileDataProvider(IWSqlConvertableObject convertedObject, ISqlConverterProperty cp,
            IProgressMonitor monitor, int bufferSize) {
        this(convertedObject, cp, monitor);
        // Zero or negative sizes are rejected because they would give an empty or invalid window.
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("Buffer size may only be possitive integer.");
        }
        this.bufferSize = bufferSize;
    }

    @Override
    public void close() {
        // Reports the models read so far, and a canceled monitor marks the conversion as having
        // errors.
        cp.setImportedModels(importedModels);
        cp.setConversionWithErrors(monitor != null && monitor.isCanceled());
        // A failure to delete the extracted copy is logged, not thrown, so the remaining resources
        // are still released.
        if (unzippedFilePath != null) {
            try {
                Files.delete(Paths.get(unzippedFilePath));
            } catch (IOException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
        if (monitor != null) {
            monitor.done();
        }
        if (chunkList != null) {
            chunkList.close();
        }
        qp5.close();
    }

    private synchronized void init() {
        if (monitor != null) {
            monitor.beginTask("", 100);
        }
        // Only names ending in .zip, in any case, are extracted; unzipFile returns null on
        // failure, and reading then falls back to sourceFilePath.
        unzippedFilePath = (sourceFilePath.toLowerCase().endsWith(".zip") ? unzipFile(sourceFilePath) : null);
        initialized = true;
    }

    @Override
    public String getSourcePreview() throws IOException {
        // Consumes chunks through getNextChunk, so later reading continues after the preview text;
        // collection stops at the first empty chunk or once 10000 characters are reached, possibly
        // exceeded because the last chunk is appended whole.
        StringBuilder sb = new StringBuilder();
        int charCount = 0;
        while (charCount < 10000) {
            String chunk = getNextChunk();
            if (Str.isEmpty(chunk)) {
                break;
            }
            charCount += chunk.length();
            sb.append(chunk);
        }
        return sb.toString();
    }

    private String readNextChunkAndDeleteOld() throws IOException {
        try (Chunk chunk = readNextChunk()) {
            String result = "";

            // A missing or blank chunk yields an empty string, which getSourcePreview treats as
            // the end.
            if (chunk != null && !Str.isBlank(chunk.getText())) {
                {
                    String modelName = StringParser.getModelName(chunk);
                    if (!Str.isEmpty(modelName) && !importedModels.contains(modelName)) {
                        importedModels.add(modelName);
                    }
                }
                // Percent of bytes passed by the window start, e.g. off 4096 of fileSize 16384
                // gives 25.
                percent = (int) (off * 100L / fileSize);
                if (percent > 0 && percentOld < percent) {
                    percentOld++;
                    if (monitor != null) {
                        monitor.worked(1);
                    }
                }
                // Each chunk is returned with a terminating semicolon and newline appended.
                result = (cp.isRemoveSchema() ? CommonTextHelper.removeSchema(chunk, cp.getConnector())
                        : chunk.getText()) + ";\n";
            }
            return result;
        }
    }

    private Chunk readNextChunk() throws IOException {
        // A new window is loaded from off; its chunks are counted first and a fresh list is then
        // created for reading them.
        if (chunkList == null) {
            source = getSource(bufferSize);
            chunkList = qp5.createChunkList(source);
            curChunk = 0;
            chunkListSize = chunkList.executeWithChunks(chunks -> {
                return Integer.valueOf(chunks.size());
            });
            chunkList = qp5.createChunkList(source);
        }
        try {
            curChunk++;
            Chunk currentChunk = chunkList.getChunk();
            // Every chunk but the window's last is returned while more data follows; once canRead
            // is false the window holds the rest of the file, so all its chunks are returned.
            if (currentChunk != null && (curChunk < chunkListSize || !canRead)) {
                return currentChunk;
            }
            // the last chunk of the buffer may be cut off, so the buffer is read again from its start
            if (currentChunk != null && chunkListSize != 1) {
                // With an 8192-byte window split into 5 chunks, chunks 1 to 4 are returned and off
                // moves to the byte start of chunk 5, which opens the next window; the chunk's
                // char offset is turned into bytes by re-encoding the text before it.
                Charset inCharset = Charset.forName(cp.getEncoding());
                off = off + source.substring(0, (int) currentChunk.getOffset()).getBytes(inCharset).length;
            } else {
                // Here the window gave no chunk or a single one: at end of file reading stops,
                // otherwise the window cannot hold a complete chunk and is doubled, e.g. 8192 to
                // 16384, and re-read from the same off.
                if (!canRead) {
                    return null;
                }
                bufferSize *= 2;
            }
            // The old list is closed and cleared so the recursive call loads a new window.
            if (chunkList != null) {
                currentChunk = null;
                chunkList.close();
                chunkList = null;
            }
            return readNextChunk();
        } catch (Throwable e) {
            throw (IOException) e;
        }
    }

    private String getSource(int bufferSize) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (RandomAccessFile randomAccessFile = new RandomAccessFile((unzippedFilePath == null
                ? sourceFilePath
                : unzippedFilePath), "r");
                FileChannel reader = randomAccessFile.getChannel();) {
            fileSize = reader.size();
            // E.g. fileSize 20000, off 0 and bufferSize 8192 give true; the value also tells the
            // decoder whether this window ends the input.
            canRead = fileSize - off > bufferSize;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            buffer.position();
            reader.position(off);
            reader.read(buffer);
            buffer.flip();
            buffer.position();
            Charset inCharset = Charset.forName(cp.getEncoding());

            CharsetDecoder inDecoder = inCharset.newDecoder();
            // The window may end inside a multibyte character; while more bytes remain, those
            // trailing bytes are left undecoded and read again with the next window.
            CharBuffer charBuffer = CharBuffer.allocate((int) (buffer.remaining() * inDecoder.maxCharsPerByte()) + 1);
            // The decoder reports malformed or unmappable bytes as an error, which is thrown as a
            // charset exception.
            CoderResult result = inDecoder.decode(buffer, charBuffer, !canRead);
            if (result.isError()) {
                result.throwException();
            }
            if (!canRead) {
                // Flushing only at end of input writes out any decoder state left from the file's
                // last bytes.
                inDecoder.flush(charBuffer);
            }
            charBuffer.flip();
            sb.append(charBuffer);
        }
        return sb.toString();
    }

    @Override
    public String getNextChunk() throws IOException {
        if (!initialized) {
            init();
        }
        return readNextChunkAndDeleteOld();
    }

    private String unzipFile(String filePath) {

        ZipEntry zEntry = null;
        try (FileInputStream fis = new FileInputStream(filePath);
                ZipInputStream zipIs = new ZipInputStream(new BufferedInputStream(fis));) {
            // Only the first entry is extracted; an empty archive or any I/O error is logged and
            // yields null.
            if ((zEntry = zipIs.getNextEntry()) != null) {
                String rootPath = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
                // The entry is extracted into the workspace root under its own name, or under a
                // unique name when that file already exists, and close() deletes it again.
                String unzippedFilePath = rootPath + File.separator + zEntry.getName();
                {
                    Path base = Paths.get(rootPath).toAbsolutePath().normalize();
                    Path path = Paths.get(unzippedFilePath).toAbsolutePath().normalize();
                    // Normalization resolves any .. segments, so an entry name that leaves the
                    // workspace root or names the root itself is refused.
                    if (!path.startsWith(base) || path.equals(base)) {
                        throw new IOException("Zip entry is outside of the workspace: " + zEntry.getName());
                    }
                    if (Files.exists(path)) {
                        // createTempFile has already created the target file, so the copy has to
                        // replace it.
                        path = Files.createTempFile(base, null, "-" + path.getFileName());
                        unzippedFilePath = path.toString();
                        Files.copy(zipIs, path, StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        Files.copy(zipIs, path);
                    }
                }
                return unzippedFilePath;
            }

        } catch (FileNotFoundException e) {
            Logger.getLogger(getClass()).error(e);
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
        return null;
    }

}
