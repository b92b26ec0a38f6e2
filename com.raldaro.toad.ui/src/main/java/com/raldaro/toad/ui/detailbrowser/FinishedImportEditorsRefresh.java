/*
 * After an import into one connector, finds that connector's open detail browsers and reloads the
 * data sub-part of each one whose object matches an imported name. The editorService field is
 * injected, so an instance must pass through injection before refresh is called. refresh streams
 * the editors, keeps contributions that are IDetailBrowserPart, and checkForRefresh then decides
 * per part using contains.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.google.common.base.Objects;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.services.e4.EditorsService;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.MContribution;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class FinishedImportEditorsRefresh
{
	@Inject
	private EditorsService editorService;
	private final UUID connectorUUID;
	private final List<String> importedModels;

	public FinishedImportEditorsRefresh(UUID connectorUUID, List<String> importedModels)
	{
		this.connectorUUID = connectorUUID;
		this.importedModels = importedModels;
	}

	public void refresh()
	{
		// The stream is opened in try-with-resources so that it is closed when the loop ends.
		try(Stream<MPart> editors = editorService.getAllEditorsForConnector(connectorUUID, true);)
		{
			editors.map(MContribution::getObject).filter(IDetailBrowserPart.class::isInstance).map(IDetailBrowserPart.class::cast).forEach(this::checkForRefresh);
		}
	}

	private void checkForRefresh(IDetailBrowserPart detailBrowserPart)
	{
		IConnector connector = detailBrowserPart.getConnector();
		Optional<IDbo> optionalDbo = detailBrowserPart.getDbo();
		// The active container's short script name, or null when the connector has no current
		// container.
		String currentActiveContainerName = ActiveContainerService.getInstance().getCurrentContainer(connector).map(cc -> cc.getScriptName(false)).orElse(null);
		if(optionalDbo.isPresent())
		{
			IDbo dbo = optionalDbo.get();
			if(contains(dbo, currentActiveContainerName))
				refresh(detailBrowserPart);
		}
	}

	/**
	 * An imported entry matches on the object's short or full script name, or on the active
	 * container name joined with a dot; for example, with container HR, entry EMP matches an
	 * object whose full script name is HR.EMP. Objects.equal treats two nulls as equal.
	 */
	private boolean contains(IDbo dbo, String activeContainerName)
	{
		String fullName = dbo.getScriptName(true);
		String name = dbo.getScriptName(false);
		for(String dboName : importedModels)
		{
			if(Objects.equal(name, dboName))
				return true;
			else if(Objects.equal(fullName, dboName))
				return true;
			else if(activeContainerName != null && Objects.equal(fullName, String.format("%s.%s", activeContainerName, dboName)))
				return true;
		}
		return false;
	}

	private void refresh(IDetailBrowserPart detailBrowserPart)
	{
		// Only the sub-part with this id is refreshed, and nothing happens when the part does not
		// have it; its context is expected to hold an IRefreshablePart.
		detailBrowserPart.getSubPart("com.raldaro.edge.detailbrowser.table.data").ifPresent(dataSubPart -> {
			dataSubPart.getContext().get(IRefreshablePart.class).doRefresh();
		});
	}

}
