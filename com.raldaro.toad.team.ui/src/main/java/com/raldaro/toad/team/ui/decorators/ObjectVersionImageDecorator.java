/*
 * Puts one bottom-left overlay on a single object's label, picking the image from the state held
 * by the VersionState passed in.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;

public class ObjectVersionImageDecorator implements IVcsDecorator {
	
	private final VersionState state;

	public ObjectVersionImageDecorator(VersionState state) {
		this.state = state;
	}

	@Override
	public void decorate(IDecoration decoration) {		
		// Uses the same quadrant as the mapped-container overlay.
		decoration.addOverlay(getVersionStateImage(state), IDecoration.BOTTOM_LEFT);
	}

	/**
	 * Finer than the group mapping: NEW_IN_DB gets its own added image, CONFLICT and
	 * MIGHT_BE_CONFLICT differ, DELETED is shown, and NOT_INITIALIZED_IN_REPO shares the unknown
	 * image; any value without a case yields null.
	 */
	private ImageDescriptor getVersionStateImage(VersionState versionState) {
		switch(versionState.getState()) {
		case NEW_IN_DB:
			return ImageAdapter.TEAM_ADDED.getImageDescriptor();
		case MODIFIED:
			return ImageAdapter.TEAM_MODIFIED.getImageDescriptor();
		case MIGHT_BE_MODIFIED:
			return ImageAdapter.DISABLED_TEAM_MODIFIED.getImageDescriptor();
		case OUT_OF_DATE:
			return ImageAdapter.TEAM_OUT_OF_DATE.getImageDescriptor();
		case MIGHT_BE_OUT_OF_DATE:
			return ImageAdapter.DISABLED_TEAM_OUT_OF_DATE.getImageDescriptor();
		case CONFLICT:
			return ImageAdapter.TEAM_CONFLICT.getImageDescriptor();
		case MIGHT_BE_CONFLICT:
			return ImageAdapter.DISABLED_TEAM_CONFLICT.getImageDescriptor();
		case DELETED:
			return ImageAdapter.TEAM_DELETED.getImageDescriptor();
		case NOT_INITIALIZED_IN_REPO:
		case UNKNOWN:
			return ImageAdapter.UNKNOWN.getImageDescriptor();
		default:
			return null;
		}
	}
	

}
