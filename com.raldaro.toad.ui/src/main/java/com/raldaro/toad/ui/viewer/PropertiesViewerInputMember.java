/*
 * Immutable row for the properties table, holding a parameter name, a value and an optional image.
 * create builds a plain row with no image. loading builds the placeholder row labelled
 * "Loading..." with an empty value and the loading image.
 */
package com.raldaro.toad.ui.viewer;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Objects;

import org.eclipse.swt.graphics.Image;

public class PropertiesViewerInputMember {

	public static PropertiesViewerInputMember create(String parameter, String value) {
		return new PropertiesViewerInputMember(parameter, value, null);
	}

	public static PropertiesViewerInputMember loading() {
		return new PropertiesViewerInputMember("Loading...", "", ImageAdapter.LOADING.getImage() );
	}

	private final Image image;
	private final String parameter;
	private final String value;

	private PropertiesViewerInputMember(String parameter, String value, Image image) {
		this.parameter = parameter;
		this.value = value;
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public String getParameter() {
		return parameter;
	}

	public String getValue() {
		return value;
	}

	@Override
	public final boolean equals(Object obj) {
		return OptionalInstance.of(obj, PropertiesViewerInputMember.class)
				.map(this::equals)
				.orElse(Boolean.FALSE);
	}

	/**
	 * Compares all three fields null-safely, matching the fields that hashCode combines.
	 */
	private boolean equals(PropertiesViewerInputMember obj) {
		if(Objects.equals(parameter,obj.parameter) && Objects.equals(value, obj.value) && Objects.equals(image, obj.image)) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(parameter, value, image);
	}

	@Override
	public String toString() {
		// For parameter "Size" and value "42" this gives "Size: 42"; a null value prints as
		// "null".
		return String.format("%s: %s", parameter, value);
	}

}
