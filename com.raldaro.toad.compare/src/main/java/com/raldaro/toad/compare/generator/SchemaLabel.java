/*
 * Supplies a schema's image markup and display name for the report header. The image is only
 * produced for ContainerWithReportInfo containers. The name prefers a dynamic "name" property;
 * otherwise it is "<container name> [<detail>]", where detail is the container label, or else the
 * connector's display name, or else user@host.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class SchemaLabel {

	private final IContainer container;

	public SchemaLabel(IContainer container) {
		this.container = container;
	}

	public String getImage() {
		if (container instanceof ContainerWithReportInfo) {
			return String.format("<span class='container-image %1$s'></span>", ((ContainerWithReportInfo) container).getImageName());
		}
		return "";
	}
	
	public String getContainerName() {
		Map<String, Object> dynamicProperties = container.getDynamicProperties();
		if (dynamicProperties != null && dynamicProperties.get("name") != null) {
			return (String) dynamicProperties.get("name");
		}
		StringBuilder name = new StringBuilder(container.getName() + " [");
		// A null connector is replaced by EmptyConnector.getInstance(), so the fallbacks below
		// still have an object to query.
		IConnector con = container.getDbModel().getConnector() == null ? EmptyConnector.getInstance() : container.getDbModel().getConnector();
		if (container instanceof ContainerWithReportInfo && !Str.isEmpty(((ContainerWithReportInfo) container).getContainerLabel())) {
			name.append(((ContainerWithReportInfo) container).getContainerLabel());
		} else if (con.getDisplayName() != null && !con.getDisplayName().isEmpty()) {
			name.append(con.getDisplayName());
		} else {
			// With no label and no display name, a container "HR" with user "u" and host property
			// "h" yields "HR [u@h]".
			name.append(con.getUserName() + "@" + con.getProperty("host"));
		}
		name.append("]");
		return name.toString();
	}

}
