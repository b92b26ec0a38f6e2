/*
 * Opens a new SQL worksheet for each logged-on connector taken from the active part. The
 * connectors come from adapting the part's object to IConnector[]. If there is no part, or
 * adapting yields none, the active connection is used instead. Null and logged-off connectors are
 * dropped, and the command is enabled only when any remain.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class OpenSqlWorksheetHandler {

	@Inject
	private IWorksheetCreator worksheetCreator;

	private boolean addPartAdaptableConnectors(List<IConnector> connectors, IAdaptable partAdaptable) {
		// A null adapter result becomes an empty array, so nothing is added. Any null elements in
		// the array are kept here and removed later.
		return connectors.addAll(Arrays.asList(Optional.ofNullable(partAdaptable.getAdapter(IConnector[].class)).orElseGet(()-> new IConnector[] {} )));

	}

	@Execute
	public void execute(@org.eclipse.e4.core.di.annotations.Optional MPart part, @Named("edge.ActiveConnection") IConnector activeConnector) {
		getConnectors(part, activeConnector).forEach(this::open);
	}

	private List<IConnector> getConnectors(MPart part, IConnector activeConnector) {
		List<IConnector> connectors = new ArrayList<IConnector>();
		// Without a part, the active connection is added here.
		if(part==null) {
			connectors.add(activeConnector);
		} else {
			if(part.getObject() instanceof IAdaptable) {
				addPartAdaptableConnectors(connectors, (IAdaptable)part.getObject());
			}
		}
		// Example: the part adapts to an empty array, the list stays empty, and the active
		// connector is added. With no part, this branch adds nothing new because the list already
		// holds it.
		if(connectors.isEmpty()) {
			connectors.add(activeConnector);
		}
		// The null filter runs first, because validate calls isLoggedOn on each connector.
		return connectors.stream().filter(t -> Objects.nonNull(t))
				.filter(this::validate).collect(Collectors.toList());
	}

	@CanExecute
	public boolean isEnabled(@org.eclipse.e4.core.di.annotations.Optional MPart part, @Named("edge.ActiveConnection") IConnector activeConnector) {
		// Runs the same lookup as execute, so enablement matches what would be opened.
		return !getConnectors(part, activeConnector).isEmpty();
	}

	private void open(IConnector cn) {
		worksheetCreator.createWorksheet(cn);
	}

	private boolean validate(IConnector cn) {
		return cn.isLoggedOn();
	}

}
