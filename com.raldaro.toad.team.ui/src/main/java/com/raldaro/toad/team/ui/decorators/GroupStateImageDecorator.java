/*
 * Puts one bottom-right overlay on a label, picking the image from the VersionStateEnum held by
 * the VersionState passed in.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.team.ui.versions.states.VersionStateEnum;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;

public class GroupStateImageDecorator implements IVcsDecorator {
	private final VersionState state;

	public GroupStateImageDecorator(VersionState state) {
		this.state = state;
	}

	@Override
	public void decorate(IDecoration decoration) {
		decoration.addOverlay(computeImageFromChildrenNodes(state.getState()), IDecoration.BOTTOM_RIGHT);	
	}
	
	/**
	 * Coarser than the per-object mapping: NEW_IN_DB shows as modified, CONFLICT and
	 * MIGHT_BE_CONFLICT share one image, and any state without a case here, such as DELETED or
	 * NOT_INITIALIZED_IN_REPO, yields null.
	 */
	private ImageDescriptor computeImageFromChildrenNodes(VersionStateEnum state) {
		switch(state) {
		case NEW_IN_DB:
		case MODIFIED:
			return ImageAdapter.TEAM_MODIFIED.getImageDescriptor();
		case MIGHT_BE_MODIFIED:
			return ImageAdapter.DISABLED_TEAM_MODIFIED.getImageDescriptor();
		case OUT_OF_DATE:
			return ImageAdapter.TEAM_OUT_OF_DATE.getImageDescriptor();
		case MIGHT_BE_OUT_OF_DATE:
			return ImageAdapter.DISABLED_TEAM_OUT_OF_DATE.getImageDescriptor();
		case CONFLICT:
		case MIGHT_BE_CONFLICT:
			return ImageAdapter.TEAM_CHANGES.getImageDescriptor();
		case UNKNOWN:
			return ImageAdapter.UNKNOWN.getImageDescriptor();
		default:
			return null;
		}
	}

}
