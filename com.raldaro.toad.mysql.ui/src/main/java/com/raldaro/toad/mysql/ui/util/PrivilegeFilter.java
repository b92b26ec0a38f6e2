/*
 * Collects the names of privileges granted to the roles among a list's selected items. Selected
 * items are kept, those whose database object is a role are cast, and their privilege models are
 * flattened into one stream before the names are gathered into a set.
 */
package com.raldaro.toad.mysql.ui.util;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PrivilegeFilter {
	protected static Stream<ISelectableDboListItem> filterSelectedItems(List<ISelectableDboListItem> list) {
		return list.stream().filter(ISelectionSupport::getIsSelected);
	}

	private static Stream<? extends IPrivilege> getSelectedPrivilege(List<ISelectableDboListItem> list) {
		return filterSelectedItems(list).
				filter(item -> item.getDbo() instanceof IRole)
						  .map(item -> (IRole)item.getDbo())
						  .flatMap(r -> r.getPrivileges().getModels().stream());
	}
	
	public static Set<String> getSelectedPrivilegeNames(List<ISelectableDboListItem> list) {
		// Collecting into a set drops a name that two selected roles both grant; selected items
		// that are not roles add nothing.
		return getSelectedPrivilege(list)
				.map(INameable::getName)
				.collect(Collectors.toSet());
	} 
}
