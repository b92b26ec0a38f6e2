package com.raldaro.toad.compare.ui.view;

import static com.raldaro.toad.compare.ui.cli.wizard.pages.deploySqlScript.DeploySqlScriptCLPPageTest.connector;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.LiveRuntime;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructureInitHelper;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.eclipse.e4.ui.internal.workbench.swt.DialogSettingsProviderService;
import org.junit.jupiter.api.Test;

class SnapshotPersistableTest {

	/**
	 * A snapshot data file that cannot be read at start (here cut short) keeps the snapshots recorded so far: taking a
	 * snapshot does not write the file over with this session's snapshots alone.
	 */
	@Test
	void unreadableSnapshotDataIsNotWrittenOver() throws Exception {
		LiveRuntime.start(CompareUiPlugin.class, DialogSettingsProviderService.class);
		Path data = CompareUiPlugin.getDefault().getStateLocation().append("snapshots_data.xml").toFile().toPath();
		String cutShort = "<map>\n  <entry>\n    <string>46ee1f17-dfb1-445b-9844-f4a98dfdae52</string>\n";
		Files.writeString(data, cutShort);
		SnapshotPersistable.getInstance().createSnapshot(UUID.randomUUID().toString(), "cn", DatabaseSystem.MARIADB, "db", new SnapshotPersistableData("s1"));
		assertEquals(cutShort, Files.readString(data));
	}

	/**
	 * The compare wizard names each side's snapshot file after that side's database, not the other side's.
	 */
	@Test
	void compareSnapshotsAreNamedAfterTheirOwnDatabase() throws Exception {
		LiveRuntime.start(CompareUiPlugin.class, DialogSettingsProviderService.class);
		CLIStructure structure = new CLIStructure(null, new ActiveConnectionService() {
			@Override
			public IConnector getConnector() {
				return EmptyConnector.getInstance();
			}
		});
		structure.setCompareSourceConnector(connector("hr"));
		structure.setCompareTargetConnector(connector("sales"));
		CLIStructureInitHelper.initCompareSourceSnapshotJson(structure);
		CLIStructureInitHelper.initCompareTargetSnapshotJson(structure);
		assertEquals("./snapshot_hr.json ./snapshot_sales.json",
				structure.getCompareSourceSnapshotFileName() + " " + structure.getCompareTargetSnapshotFileName());
	}
}
