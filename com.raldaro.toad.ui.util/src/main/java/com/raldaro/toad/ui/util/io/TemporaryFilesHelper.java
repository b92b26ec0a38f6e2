/*
 * Tracks temporary files by name and manages a hidden workspace project, "External Files", into
 * which outside files are linked. terminateExternalFilesProject deletes files created here or
 * registered by other code from both that project and java.io.tmpdir. It also deletes the project
 * when this helper created it. Registering a file sets the flag that makes termination do its
 * work, and the project handle is looked up lazily and reset on termination.
 */
package com.raldaro.toad.ui.util.io;

import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import lombok.SneakyThrows;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class TemporaryFilesHelper {

	private static TemporaryFilesHelper temporaryFilesHelper;

	public static TemporaryFilesHelper getTemporaryFilesHelper() {
		if (temporaryFilesHelper == null) {
			temporaryFilesHelper = new TemporaryFilesHelper();
		}

		return temporaryFilesHelper;
	}

	private static final String EXTERNAL_FILES = "External Files";
	private IProject externalFilesProject = null;
	private boolean isExternalFilesProjectOwned = false;
	private boolean isCleanOnTerminate = false;

	/**
	 * Holds names only, not paths; termination resolves each name against the project and the temp
	 * folder, and duplicates are skipped on registration.
	 */
	final static ArrayList<String> temporaryFiles = new ArrayList<>();

	private TemporaryFilesHelper() {
		// forbidden
	}

	public IFile createLinkFile(File file) throws CoreException {
		IProject project = TemporaryFilesHelper.getTemporaryFilesHelper().getExternalFilesProject();
		IPath location = new Path(file.getPath());
		// The link is named after the file's last path segment, so an existing project file with
		// that name is returned as it is.
		IFile ifile = project.getFile(location.lastSegment());

		if (!ifile.exists()) {
			ifile.createLink(location, IResource.NONE, null);
		}

		return ifile;
	}

	@SneakyThrows
	public File createTemporaryFile() throws IOException {
		String filename = UUID.randomUUID().toString();
		filename = filename.replace("-", "");
		// The UUID gives 32 hex digits once dashes are removed; they are cut to 17 and prefixed
		// with "~", giving an 18-character name.
		filename = filename.substring(0, 17);
		filename = String.format("~%s", filename);

		final File file = new File(String.format("%s/%s", getSystemTempFolder(), filename));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			// only creates the empty file
		}

		registerTemporaryFile(file.getName());

		return file;
	}

	public IProject getExternalFilesProject() throws CoreException {
		if (externalFilesProject == null) {
			IWorkspace ws = ResourcesPlugin.getWorkspace();
			externalFilesProject = ws.getRoot().getProject(EXTERNAL_FILES);
		}

		if (!externalFilesProject.exists()) {
			externalFilesProject.create(null);
			openHiddenProject();

			// Only a project created here is deleted on termination.
			isExternalFilesProjectOwned = true;
		}

		if (!externalFilesProject.isOpen()) {
			openHiddenProject();
		}

		try {
			// Applied on every call, and a failure does not stop the project from being returned.
			externalFilesProject.setDefaultCharset("UTF-8", new NullProgressMonitor());
		} catch (CoreException e) {
			// lets ignore...
		}

		return externalFilesProject;
	}

	private String getSystemTempFolder() {
		return System.getProperty("java.io.tmpdir");
	}

	private void openHiddenProject() throws CoreException {
		externalFilesProject.open(null);
		externalFilesProject.setHidden(true);
		externalFilesProject.close(null);
		externalFilesProject.open(null);
	}

	public void registerTemporaryFile(String filename) {
		isCleanOnTerminate = true;

		if (!temporaryFiles.contains(filename)) {
			temporaryFiles.add(filename);
		}
	}

	public void terminateExternalFilesProject() {
		if (!isCleanOnTerminate) {
			return;
		}

		// Cleared before deleting, so a repeated call does nothing until another file is
		// registered.
		isCleanOnTerminate = false;

		try {
			for (String filename : temporaryFiles) {
				if (externalFilesProject != null) {
					IFile tempProjectFile = externalFilesProject.getFile(filename);
					tempProjectFile.delete(IResource.NONE, null);
				}

				File tempFile = new File(getSystemTempFolder(), filename);
				tempFile.delete();
			}

			if (externalFilesProject != null && isExternalFilesProjectOwned) {
				// Contents are deleted along with the project, and the force argument is always
				// true inside this branch.
				externalFilesProject.delete(true, isExternalFilesProjectOwned, null);
			}
			externalFilesProject = null;

		} catch (CoreException e) {
			// A CoreException from any deletion ends the loop, leaving the later files and the
			// project in place.
			Logger.getLogger(getClass()).error(e);
		}
	}
}
