/*
 * A constraint that gives the table it references and a list of column relations. Each Relation
 * holds, in final fields set once by its constructor, a local column together with the referenced
 * table and the referenced column. Relation has only getters, so an instance cannot be changed
 * after it is built.
 */
package com.raldaro.toad.model;

import java.util.List;

/*******************************************************************************
 * The IForeignKey
 *
 *******************************************************************************/
public interface IForeignKey extends IConstraint
{
	public ISqlQueryable getReferencedTable();

	public List<Relation> getRelations();

	public static class Relation
	{
		private final ISqlColumn column;
		private final ISqlTable referencedTable;
		private final ISqlColumn referencedColumn;

		public Relation(final ISqlColumn column, final ISqlTable referencedTable, final ISqlColumn referencedColumn)
		{
			this.column = column;
			this.referencedTable = referencedTable;
			this.referencedColumn = referencedColumn;
		}

		public ISqlColumn getColumn()
		{
			return this.column;
		}

		public ISqlColumn getReferencedColumn()
		{
			return this.referencedColumn;
		}

		public ISqlTable getReferencedTable()
		{
			return this.referencedTable;
		}
	}
}
