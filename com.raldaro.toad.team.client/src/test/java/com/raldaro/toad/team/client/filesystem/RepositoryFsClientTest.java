/*
 * Commits objects and metadata to a file-system repository in a temporary directory and reads them
 * back. Checks the escaped file names, revisions, removal through an empty script, and the error
 * reported when no metadata is stored.
 */
package com.raldaro.toad.team.client.filesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.team.client.ICommit;
import com.raldaro.toad.team.client.ICommitInfo;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.client.IRepositoryClient;
import com.raldaro.toad.team.client.IRevisionIdentifierCreator;
import com.raldaro.toad.team.client.IStatusInfo;
import com.raldaro.toad.team.client.RepositoryClientFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file-system repository the team jobs commit to and synchronize from: one directory per
 * object type, one JSON file per object, the model's metadata beside them.
 */
class RepositoryFsClientTest {

	/**
	 * JUnit gives each test its own empty directory, so the two tests share no files.
	 */
	@TempDir
	Path repository;

	/**
	 * The commit has an empty message, is not forced and uses the default revision creator; only
	 * the metadata and objects vary.
	 */
	private static ICommit commit(String metaData, IObjectToCommit... objects) {
		return new ICommit() {
			public List<IObjectToCommit> getObjectsToCommit() { return List.of(objects); }
			public String getCommitMessage() { return ""; }
			public boolean isForceCommit() { return false; }
			public IRevisionIdentifierCreator getRevisionIdentifierCreator() { return IRevisionIdentifierCreator.DEFAULT; }
			public String getMetaData() { return metaData; }
		};
	}

	private static IObjectToCommit object(DatabaseObjectType type, String name, String script) {
		return new IObjectToCommit() {
			// The type string is the enum constant's name, the same name as the object's
			// directory, e.g. TABLE.
			public String getType() { return type.name(); }
			public String getName() { return name; }
			public String getScript() { return script; }
		};
	}

	@Test
	void commitsModelAndReadsItBack() {
		IRepositoryClient client = RepositoryClientFactory.fromDirectory(repository.toFile());
		ICommitInfo info = client.commitModels(commit("{\"version\":\"10.4\"}",
				object(DatabaseObjectType.TABLE, "Emp", "{\"name\":\"Emp\"}"), object(DatabaseObjectType.VIEW, "all*/x", "{\"name\":\"all*/x\"}")));
		assertFalse(info.hasError());
		// Capitals and '*' are escaped as %XX so names differing only in case get their own files.
		File table = repository.resolve("TABLE").resolve("%45mp.json").toFile();
		assertTrue(table.isFile());
		// Each new revision is the file's last-modified time as a decimal string, keyed by the
		// unescaped object name.
		assertEquals(Map.of("Emp", Long.toString(table.lastModified()), "all*/x", Long.toString(repository.resolve("VIEW/all%2A%2Fx.json").toFile().lastModified())), info.getNewRevision());

		IStatusInfo status = client.getModels(List.of(DatabaseObjectType.TABLE, DatabaseObjectType.VIEW));
		assertFalse(status.hasError());
		assertEquals("{\"version\":\"10.4\"}", status.getMetadata());
		assertEquals(Map.of("TABLE/Emp", "{\"name\":\"Emp\"}", "VIEW/all*/x", "{\"name\":\"all*/x\"}"),
				status.getObjectStatuses().stream().collect(Collectors.toMap(o -> o.getType() + "/" + o.getName(), o -> o.getScript())));

		// An empty script removes the object; empty metadata keeps the stored one.
		client.commitModels(commit("", object(DatabaseObjectType.TABLE, "Emp", "")));
		// After the empty-script commit, only the view still has a revision.
		assertEquals(List.of("all*/x"), client.getModelRevisions().getRevisions().stream().map(r -> r.getName()).collect(Collectors.toList()));
		assertEquals(status.getMetadata(), client.getMetaData().getMetadata());
	}

	@Test
	void repositoryWithoutMetadataReportsAnErrorButItsObjects() {
		IRepositoryClient client = RepositoryClientFactory.fromDirectory(repository.toFile());
		// The only commit carries empty metadata, so no metadata is ever stored.
		client.commitModels(commit("", object(DatabaseObjectType.INDEX, "idx", "{}")));

		IStatusInfo status = client.getModels();
		// getModels without types reports the error but still returns the one INDEX object.
		assertTrue(status.hasError());
		assertEquals(1, status.getObjectStatuses().size());
	}
}
