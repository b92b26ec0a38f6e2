package com.raldaro.toad.compare.ui.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.LiveRuntime;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.model.DatabaseSystem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class SnapshotPersistableTest {

	/**
	 * A snapshot data file that cannot be read at start (here cut short) keeps the snapshots recorded so far: taking a
	 * snapshot does not write the file over with this session's snapshots alone.
	 */
	@Test
	void unreadableSnapshotDataIsNotWrittenOver() throws Exception {
		LiveRuntime.start(CompareUiPlugin.class);
		Path data = CompareUiPlugin.getDefault().getStateLocation().append("snapshots_data.xml").toFile().toPath();
		// XML cut off inside an entry, so reading the file fails.
		String cutShort = "<map>\n  <entry>\n    <string>46ee1f17-dfb1-445b-9844-f4a98dfdae52</string>\n";
		Files.writeString(data, cutShort);
		// A random id, so the new snapshot does not share the id in the file.
		SnapshotPersistable.getInstance().createSnapshot(UUID.randomUUID().toString(), "cn", DatabaseSystem.MARIADB, "db", new SnapshotPersistableData("s1"));
		// The file must be unchanged byte for byte.
		assertEquals(cutShort, Files.readString(data));
	}
}
