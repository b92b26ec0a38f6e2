/*
 * Writes a LOB stream to a file and, on request, gives it an extension guessed from its content; a
 * single instance is created lazily and handed out.
 */
package com.raldaro.toad.ui.util.io;

import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.file.FileContentIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import org.eclipse.core.runtime.IProgressMonitor;

public class FileHelper {

	/**
	 * Holder class idiom: INSTANCE is built on the first getFileHelper() call, and class
	 * initialization ensures there is only one.
	 */
	private static class LazyHolder {
		static final FileHelper INSTANCE = new FileHelper();
	}

	public static FileHelper getFileHelper() {
		return LazyHolder.INSTANCE;
	}

	private FileHelper() {
		// forbidden
	}

	public File createFileFromLobStream(InputStream inputStream, boolean guessExtension, File originalFile, IProgressMonitor monitor) throws SQLException, IOException, InterruptedException {
		FileUtils.getInstance().saveStreamToFile(inputStream, originalFile, monitor);
		if (guessExtension) {
			String extension = FileContentIdentifier.getFileContentIdentifier().guessExtension(originalFile.getPath());
			File fileWithExtension = FileUtils.getInstance().addExtension(extension, originalFile, monitor);
			// A different file means a new name was produced, so that name is registered for
			// temporary-file cleanup and the original without the extension is deleted.
			if (!fileWithExtension.equals(originalFile)) {
				TemporaryFilesHelper.getTemporaryFilesHelper().registerTemporaryFile(fileWithExtension.getName());
				originalFile.delete();
			}
			return fileWithExtension;
		}

		return originalFile;
	}

}
