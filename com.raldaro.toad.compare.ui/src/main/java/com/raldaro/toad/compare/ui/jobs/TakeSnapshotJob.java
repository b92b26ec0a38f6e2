/*
 * Takes a snapshot of a database container. It loads the container into a fresh model built for
 * the connector's platform and server version, converts that model to a DTO and writes it as JSON.
 * The snapshot is then recorded in the snapshot store and a take-snapshot event is posted. Last,
 * the snapshots part is shown on the UI thread with the new entry selected. The file location
 * comes from the snapshot folder preference plus filename-safe connection and database names, and
 * the same path is used for the file, the stored record and the event.
 */
package com.raldaro.toad.compare.ui.jobs;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.ui.view.SnapshotPersistable;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.compare.ui.view.SnapshotsPart;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.SnapshotTakeEventBuilder;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.osgi.util.NLS;

public class TakeSnapshotJob extends Job {

	private final IDboContainer container;
	private final String snapshotName;
	private final EPartService partService;

	public TakeSnapshotJob(IDboContainer container, String snapshotName, EPartService partService) {
		super(NLS.bind("Taking Snapshot {0}", snapshotName));
		this.container = container;
		this.snapshotName = snapshotName;
		this.partService = partService;
		// A user job, so its progress is shown to the user instead of running only in the
		// background.
		setUser(true);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			SnapshotPersistableData snapshotData = createSnapshot();
			// The view is opened only after the file is written and the snapshot is recorded.
			openView(snapshotData);
		} catch (ConversionException e) {
			Logger.getLogger(getClass()).error(e);
			// Only conversion failures become an error status here. File write failures are logged
			// inside writeSnapshot and rethrown, so the snapshot is not recorded.
			return new Status(IStatus.ERROR, "com.raldaro.toad.compare.ui", 2, e.getMessage(), null);
		}

		return Status.OK_STATUS;
	}

	private void openView(SnapshotPersistableData snapshotData) {
		// showPart runs through asyncExec on the UI thread. The snapshot is selected only if the
		// shown part's object is a SnapshotsPart.
		E4Services.getUISynchronize().asyncExec(() -> {
			InstanceOfConditionResolver.of(partService.showPart(PartConstant.SNAPSHOT.getId(), EPartService.PartState.VISIBLE).getObject(), SnapshotsPart.class)
					.isInstanceOf(part -> part.selectSnapshot(snapshotData));
		});
	}

	private SnapshotPersistableData createSnapshot() throws ConversionException {
		IConnector connector = container.getConnector();
		Version sVersion = connector.getVersion();
		DatabaseSystem system = connector.getPlatform().getDatabaseSystem();
		// The platform is resolved with the connector's server version, so the loader matches that
		// server.
		IPlatform platform = PlatformProvider.getInstance().getPlatform(system, sVersion);
		IDbModel model = platform.createDbModel(connector);
		// A new container in a new model is loaded, instead of reusing a model already built for
		// the connector.
		IContainer dbContainer = model.newContainer(container.getName());
		DatabaseModelLoader modelLoader = new DatabaseModelLoader(LoaderProviderFactory.getInstance().createLoaderProvider(platform));
		modelLoader.load(dbContainer);
		IDto dto = ConvertorRegistry.getInstance().convert(dbContainer, dbContainer.getDbModel().getPlatform().getDbSystem());
		writeSnapshot(connector.getPlatform().getDatabaseSystem(), dto, snapshotName, connector.getDisplayName(), container.getName());
		// The creation date is read from the converted DTO's metadata, which assumes the DTO is a
		// Container. The same date is stored and published.
		Date creationDate = (((Container) dto).getMetadata().getCreationDate());
		// getSnapshotPath is called again with the same inputs as in writeSnapshot, so it yields
		// the same file path and recreates the folders if they are missing.
		SnapshotPersistableData snapshotData = storeSnapshotPersistableData(snapshotName,
																			   connector,
																			   container.getName(),
																			   getSnapshotPath(snapshotName, connector.getDisplayName(), container.getName()),
																			   connector.getUserName(),
																			   creationDate);
		publishTakeSnapshotEvent(container.getName(), connector.getUUID().toString(), getSnapshotPath(snapshotName, connector.getDisplayName(), container.getName()),
								 creationDate);

		return snapshotData;
	}

	/**
	 * The event carries the connection UUID as a string, the database name, the creation time and
	 * the snapshot file path.
	 */
	private void publishTakeSnapshotEvent(String containerName, String cnUid, String filePath, Date creationDate) {
		SnapshotTakeEventBuilder builder = new SnapshotTakeEventBuilder();
		builder.connectionId(cnUid);
		builder.databaseName(containerName);
		builder.creationTime(creationDate);
		builder.filePath(filePath);
		EventBroker.getInstance().post(builder.build());
	}

	private SnapshotPersistableData storeSnapshotPersistableData(String snapshotName, IConnector connector, String containerName, String filePath, String user,
			Date creationDate) {
		SnapshotPersistableData snapshotData = new SnapshotPersistableData(snapshotName);
		snapshotData.setCreationDate(creationDate);
		snapshotData.setFilePath(filePath);
		snapshotData.setUser(user);
		// The record is stored under the connection UUID, display name, database system and
		// container name.
		SnapshotPersistable.getInstance().createSnapshot(connector.getUUID().toString(), connector.getDisplayName(), connector.getPlatform().getDatabaseSystem(),
				containerName, snapshotData);
		return snapshotData;
	}

	@SneakyThrows
	private void writeSnapshot(DatabaseSystem system, IDto dto, String snapshotName, String cnName, String dbName) {
		File file = new File(getSnapshotPath(snapshotName, cnName, dbName));
		// FileWriter truncates any existing file, so a snapshot with the same name for the same
		// connection and database replaces the earlier file.
		try (FileWriter fw = new FileWriter(file)) {
			JsonSerializer.getInstance().toJson(dto, fw, system);
		} catch (IOException e) {
			Logger.getLogger(getClass()).error(e);
			// Lombok rethrows the logged IOException unchecked, so it escapes run past the
			// ConversionException catch.
			throw e;
		}
	}

	/**
	 * Creates the directories as a side effect. For folder F, connection C, schema S and name N,
	 * the result is F/C'/S'/N.json, where C' and S' are the filename-safe forms. The snapshot name
	 * itself is used unconverted.
	 */
	public static String getSnapshotPath(String snapshotName, String cnName, String schemaName) {
		String cn = FileUtils.convertStringToFilename(cnName);
		String db = FileUtils.convertStringToFilename(schemaName);
		String snapshotFolder = EdgePreferences.getInstance().getSnapshotPath();
		new File(snapshotFolder + File.separator + cn + File.separator + db).mkdirs();

		return snapshotFolder + File.separator + cn + File.separator + db + File.separator + snapshotName + ".json";
	}
}
