/*
 * Appends text to a UTF-8 log file through one lazily created shared instance. Setting a path
 * closes any open writer, and the next write opens the file at the new path, so one path yields
 * one file per open. write returns false when no path is set, opening failed or writing threw.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.util.string.Str;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ConverterLogHelper {

    private BufferedWriter logWriter;
    private String logPath;
    
    public String getLogPath() {
        return logPath;
    }

    /**
     * Created on first getInstance call and then shared by every caller.
     */
    private static ConverterLogHelper instance = null;
    
    public static ConverterLogHelper getInstance(){
        if(instance==null){
            instance = new ConverterLogHelper();
        }
        return instance;
    }
    
    public void setLogPath(String logPath) {
        // Closing first makes the next write open the new path instead of going on with the old
        // file.
        close();
        this.logPath = logPath;
    }

    public boolean write(String log) {
        // The file is opened lazily on the first write after a path is set; with no path nothing
        // is opened and write returns false.
        if(logWriter == null && !Str.isEmpty(logPath)) {
            logWriter = createLogWriter();
        }
        
        if (logWriter != null) {
            try {
                logWriter.write(log);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return false;
    }

    private BufferedWriter createLogWriter() {
        try {
            File file = new File(logPath);
            // FileOutputStream without append replaces any existing content, so each newly opened
            // log starts empty.
            file.createNewFile();
            return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8") ); //$NON-NLS-1$
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void close() {
        if (logWriter == null) {
            return;
        }
        try {
            logWriter.close();
            // Cleared only after a successful close; if close throws, the old writer stays set.
            logWriter = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
