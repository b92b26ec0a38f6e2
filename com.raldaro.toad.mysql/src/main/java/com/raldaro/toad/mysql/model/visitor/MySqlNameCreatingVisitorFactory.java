/*
 * Supplies the name-creating visitors for the MySQL model from one lazily created instance.
 * Collection and compare keys both use new MySQL collection visitors, and display names use a new
 * default display visitor. Script names use a new MySQL script visitor, while simple and temporary
 * names are delegated to the interface's DEFAULT factory.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.model.visitor.DefaultDisplayNameCreatingVisitor;
import com.raldaro.toad.model.visitor.INameCreatingVisitor;
import com.raldaro.toad.model.visitor.INameCreatingVisitorFactory;

public class MySqlNameCreatingVisitorFactory implements INameCreatingVisitorFactory
{
	/**
	 * The holder idiom defers creating INSTANCE until the first getInstance call. Class
	 * initialization runs only once, so concurrent first calls get the same instance.
	 */
	private static class LazyHolder
	{
		private static MySqlNameCreatingVisitorFactory INSTANCE = new MySqlNameCreatingVisitorFactory();
	}

	public static MySqlNameCreatingVisitorFactory getInstance()
	{
		return LazyHolder.INSTANCE;
	}
	
	private MySqlNameCreatingVisitorFactory()
	{	//empty
	}

	public INameCreatingVisitor getCollectionUniqueNameVisitor()
	{
		// Each call returns a fresh visitor because a visitor keeps the last name it computed in
		// its own field.
		return new MySqlCollectionUniqueNameVisitor();
	}

	public INameCreatingVisitor getSimpleNameVisitor()
	{
		return DEFAULT.getSimpleNameVisitor();
	}

	public INameCreatingVisitor getTemporaryNameVisitor()
	{
		return DEFAULT.getTemporaryNameVisitor();
	}

	public INameCreatingVisitor getDisplayNameVisitor()
	{
		return new DefaultDisplayNameCreatingVisitor();
	}

	public INameCreatingVisitor getCompareUniqueNameVisitor()
	{
		return new MySqlCollectionUniqueNameVisitor();
	}

	public INameCreatingVisitor createScriptNameVisitor(boolean withParent)
	{
		return new MySqlScriptNameVisitor(withParent);
	}
}
