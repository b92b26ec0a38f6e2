package com.raldaro.toad.util.geometry;

/**
 * Text or bytes are no valid geometry.
 */
public class GeometryConversionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers must handle invalid input; the cause may be null.
	 */
	public GeometryConversionException(String message, Throwable cause) {
		super(message, cause);
	}
}
