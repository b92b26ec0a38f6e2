/*
 * Callback that SnapshotPersistable calls with the snapshot data affected by a change.
 */
package com.raldaro.toad.compare.ui.view;

import java.util.List;

public interface ISnapshotDataListener {

	  void modelChanged(List<SnapshotPersistableData> persistableData);
}
