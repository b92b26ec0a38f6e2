/*
 * Base for providers that read from a zip file and record the size of its content.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.util.file.ZipFileReader;

import java.io.BufferedReader;
import java.io.IOException;

public class FileDataProvider {
    protected long fileSize = -1;

    /**
     * On IOException this returns null and leaves fileSize unchanged, initially -1.
     */
    protected BufferedReader createReaderFromZipFile(String filePath) {
        try {
            ZipFileReader zfr = ZipFileReader.createReader(filePath);
            fileSize = zfr.getZipContentSize();
            return zfr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
