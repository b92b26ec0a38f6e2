/*
 * Classifies where a user's privilege on an object comes from (this level, an ancestor, both,
 * none, or not yet loaded) and maps each class to an icon. A single privilege is classified by
 * MySqlPrivilegeAllAssignedVisitor walking the object and its ancestors; several privileges are
 * merged into NOT_LOADED, LEVEL or NONE.
 */
package com.raldaro.toad.mysql.ui.providers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * User assigned privileges
 * 
 */
public enum EMySqlAssignedPrivilege {
	/**
	 * Declaration order matters: compare sorts by ordinal, so NOT_LOADED comes first and NONE
	 * last.
	 */
	NOT_LOADED(ImageAdapter.LOADING), LEVEL(ImageAdapter.PERMISSION), LEVEL_AND_INHERITED(
			ImageAdapter.PERMISSION_REDUNDANT), INHERITED(ImageAdapter.INHERITED_PERMISSION), NONE;

	/**
	 * Stays null for NONE, so getImage returns null for it.
	 */
	private ImageAdapter imageAdapter = null;

	EMySqlAssignedPrivilege() {
	}

	EMySqlAssignedPrivilege(ImageAdapter imageAdapter) {
		this.imageAdapter = imageAdapter;
	}

	public static EMySqlAssignedPrivilege getAssignedPrivilege(IMySqlUser user, IDbo input,
			MySqlPrivilegeList privilege) {
		MySqlPrivilegeAllAssignedVisitor visitor = new MySqlPrivilegeAllAssignedVisitor(user, privilege);
		input.accept(visitor);
		return visitor.getAssignedPrivilege();
	}

	public static EMySqlAssignedPrivilege getAssignedPrivileges(IMySqlUser user, IDbo input,
			List<MySqlPrivilegeList> privileges) {
		// Any NOT_LOADED ends the loop at once; any assignment, direct or inherited, collapses to
		// LEVEL; an empty list gives NONE. Example: NONE then INHERITED gives LEVEL.
		EMySqlAssignedPrivilege result = NONE;
		for (MySqlPrivilegeList privilege : privileges) {
			final EMySqlAssignedPrivilege currentPrivilege = getAssignedPrivilege(user, input, privilege);
			switch (currentPrivilege) {
			case NOT_LOADED:
				return NOT_LOADED;
			case LEVEL:
			case INHERITED:
			case LEVEL_AND_INHERITED:
				result = LEVEL;
				break;
			default:
				break;
			}
		}
		return result;
	}

	/** Get image_adapter */
	public Image getImage() {
		return imageAdapter != null ? imageAdapter.getImage() : null;
	}

	/** static method for work in table */
	public static int compare(EMySqlAssignedPrivilege privileges1, EMySqlAssignedPrivilege privileges2) {
		return Integer.compare(privileges1.ordinal(), privileges2.ordinal());
	}
}
