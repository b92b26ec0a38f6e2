/*
 * Mutable record of one text occurrence found during refactoring: its text, its offset as a long,
 * and two flags marking it as a recognized object or a dependency object. The no-argument
 * constructor starts with empty text at offset 0, and both flags start false until set.
 */
package com.raldaro.toad.ui.refactoring;

import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringOccurrence;

public class RefactoringOccurrence implements IRefactoringOccurrence {

	private long offset;
	private String text  = "";
	private boolean recognizedObject = false;
	private boolean dependencyObject = false;
	
	public RefactoringOccurrence() {
		this("", 0);
	}
	
	public RefactoringOccurrence(String text, long offset) {
		this.offset = offset;
		this.text = text;
	}
	
	@Override
	public void setOffset(long offset) {
		this.offset = offset;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}
	@Override
	public long getOffset() {
		return this.offset;
	}

	@Override
	public String getText() {
		return this.text;
	}

	public boolean isRecognizedObject() {
		return recognizedObject;
	}

	public void setRecognizedObject(boolean recognizedObject) {
		this.recognizedObject = recognizedObject;
	}

	public boolean isDependencyObject() {
		return dependencyObject;
	}

	public void setDependencyObject(boolean dependencyObject) {
		this.dependencyObject = dependencyObject;
	}
}
