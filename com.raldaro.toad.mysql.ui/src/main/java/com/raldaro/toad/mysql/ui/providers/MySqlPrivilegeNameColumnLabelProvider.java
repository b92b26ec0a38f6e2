/*
 * Label provider for the user column of a privilege view, where each row is a user or a loading
 * placeholder. The icon shows whether the user holds any of the selected privileges on the
 * selected object, the text is the display name and the tooltip is the plain user name. The data
 * object is queried on every call, so changes to the selection appear without recreating the
 * provider.
 */
package com.raldaro.toad.mysql.ui.providers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.List;
import java.util.Optional;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The Class MySqlPrivilegeNameColumnLabelProvider.
 */
public class MySqlPrivilegeNameColumnLabelProvider extends ColumnLabelProvider {
	
	public interface IPrivilegesLabelProviderData {
		Optional<IDbo> getPrivilegeDbo();
		List<MySqlPrivilegeList> getPrivileges();
	}

	private final IPrivilegesLabelProviderData data;

	/**
	 * Creates privilege name column label provider
	 * 
	 * @param data privilege dbo and privileges
	 */
	public MySqlPrivilegeNameColumnLabelProvider(IPrivilegesLabelProviderData data) {
		this.data = data;
	}

	/**
	 * Get image.
	 */
	@Override
	public Image getImage(Object element) {
		// The placeholder is checked before any cast; any other element must be an IMySqlUser,
		// otherwise a ClassCastException is thrown.
		if (element instanceof LoadingCollectionsObject) {
			return ImageAdapter.LOADING.getImage();
		}
		
		// Without a privilege object no icon is shown.
		return data.getPrivilegeDbo()
			.map(dbo -> getImage(element, dbo))
			.orElseGet(() -> null);
	}


	private Image getImage(Object element, IDbo dbo) {
		IMySqlUser user = (IMySqlUser) element;
		EMySqlAssignedPrivilege assignedPrivileges = EMySqlAssignedPrivilege.getAssignedPrivileges(user, dbo, data.getPrivileges());

		// getAssignedPrivileges returns only NOT_LOADED, LEVEL or NONE, so the default branch
		// covers NOT_LOADED and shows no icon.
		switch (assignedPrivileges) {
		case LEVEL:
			return ImageAdapter.USER.getImage();
		case NONE:
			return ImageAdapter.USER_DISABLED.getImage();
		default:
			return null;
		}

	}

	/**
	 * Get text.
	 */
	@Override
	public String getText(Object element) {
		if (element instanceof LoadingCollectionsObject) {
			return "Loading...";
		}
		IMySqlUser user = (IMySqlUser)element;
		return DboNameFactory.createDisplayName(user);
	}

	/**
	 * Get tooltip image.
	 */
	@Override
	public Image getToolTipImage(Object object) {
		// Same result as the row icon, including the loading image for the placeholder.
		return getImage(object);
	}

	/**
	 * Get tooltip text.
	 */
	@Override
	public String getToolTipText(Object element) {
		if (element instanceof LoadingCollectionsObject) {
			// The placeholder row gets an empty tooltip.
			return ""; 
		}
		IMySqlUser user = (IMySqlUser)element;
		return user.getName();
	}
}
