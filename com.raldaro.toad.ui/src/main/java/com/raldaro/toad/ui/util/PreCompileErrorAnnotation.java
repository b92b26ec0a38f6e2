package com.raldaro.toad.ui.util;

public class PreCompileErrorAnnotation extends CompileErrorAnnotation
{
	public PreCompileErrorAnnotation( String type, boolean isPersistent, String text)
	{
		// Line and column are fixed at 1; the marker's place comes from the position given to the
		// annotation model.
		super(type, isPersistent, text, 1, 1);
	}
}
