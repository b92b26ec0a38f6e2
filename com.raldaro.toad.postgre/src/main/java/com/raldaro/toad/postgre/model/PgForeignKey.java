package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.dataset.LocalDataset;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IForeignKeyVisitor;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.visitor.IPgForeignKeyConstraintVisitor;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class presents Postgre foreign key constraint and
 * has methods for add columns and access relations.
 */
public class PgForeignKey extends PgConstraint implements IForeignKey {

	/**
	 * Relations for foreign key constraint
	 */
	private final List<Relation> relations = new ArrayList<>();

	/**
	 * Id of query that is running to get foreign key details
	 */
	private final static String FOREIGN_KEY_DETAILS_QID = "FOREIGN_KEY_DETAILS"; //$NON-NLS-1$

	/**
	 * List foreign key details(position, column, ref_constraint etc.)
	 */
	private final List<DetailData> detailDatas = new ArrayList<>();

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            table foreign key is created on
	 * @param definition
	 *            definition of foreign key
	 * @param name
	 *            name of foreign key constraint
	 * @param oid
	 *            oid
	 * @param ownerName
	 *            name of owner
	 * @param sourceType
	 *            sourceType
	 */
    public PgForeignKey(IDbo parent, IDbStructDef definition, String name,
            long oid, String ownerName, ModelType sourceType) {
        super(parent, definition, name, oid, ownerName, sourceType);
    }

	/**
	 * package level method for add relation
	 * 
	 * @param column
	 *            foreign key column
	 * @param refTable
	 *            referenced table
	 * @param refColumn
	 *            referenced column
	 */
	void addRelation(ISqlColumn column, ISqlTable refTable,
			ISqlColumn refColumn) {
		// Relations are only appended here; initMember clears this list together with detailDatas
		// before reloading.
		relations.add(new Relation(column, refTable, refColumn));
	}

	/*
	 * Builds a dataset with the details of the foreign key columns.
	 */
	@Override
	public IDataset createDataset() {
		// Columns are added in the same order the values are appended in the loop below; changing
		// one order without the other misaligns the rows.
		final IDataset datas = new LocalDataset(getConnector());

		// XXX columns name need resource bundle
		datas.addColumn("Ref. table", Types.VARCHAR, 255, 0,
				true); //$NON-NLS-1$
        datas.addColumn("Ref. table schema", Types.VARCHAR, 255, 0,
            true); //$NON-NLS-1$
		datas.addColumn("Position", Types.VARCHAR, 255, 0, true); //$NON-NLS-1$
		datas.addColumn("Column name", Types.VARCHAR, 255, 0,
				true); //$NON-NLS-1$
		datas.addColumn("Ref. column", Types.VARCHAR, 255, 0, true); //$NON-NLS-1$

		for (final DetailData detail : detailDatas) {
			datas.append(new Object[] { detail.refTable, detail.refSchema, detail.position, detail.column,
					detail.refColumn });
		}

		return datas;
	}

	/**
	 * get data about foreign key constraint columns
	 * 
	 * @return MetadataDataset with foreign key details, or an empty dataset
	 *         if loading was interrupted
	 */
	private MetadataDataset getConstraintDetails() {
		// Assumes the parent is a PgSchema; any other parent throws ClassCastException.
		final PgSchema schema = (PgSchema) getParent();
		IExecutorPool pool = schema.getConnector().getExecutorPool();
		// Parameter order is parent name, constraint name, then schema name, and must match the
		// placeholders of the FOREIGN_KEY_DETAILS query.
		Object[] params = {getParentName(), getName(), schema.getName() };

        try {
            return pool.fetchMetadata(
                new Executable(PgQueryLibrary.query(FOREIGN_KEY_DETAILS_QID), params),
                ExecutorOperationPriority.BACKGROUD_LOADING,
                ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            // An interrupt yields an empty result, so initMember adds no rows instead of
            // propagating the exception.
            return MetadataDataset.EMPTY;
        }
	}

	/**
	 * Gets the referenced table
	 * 
	 * @return ISqlTable referenced table
	 */
	@Override
	public ISqlTable getReferencedTable() {
		
		// Returns the referenced table of the first relation only, or null when none were added.
		if (!relations.isEmpty()) {
			for (final Relation relation : relations) {
				return relation.getReferencedTable();
			}
		}

		return null;
	}

	/**
	 * Gets unmodifiable list relation of foreign key
	 * 
	 * @return List unmodifiable list
	 */
	public List<Relation> getRelations() {
		return Collections.unmodifiableList(relations);
	}

	@Override
	public void accept(IDboVisitor visitor) {
		if(visitor instanceof IPgForeignKeyConstraintVisitor) {
			((IPgForeignKeyConstraintVisitor)visitor).visit(this);
        } else if (visitor instanceof IForeignKeyVisitor) {
            ((IForeignKeyVisitor)visitor).visit(this);
        } else {
        	super.accept(visitor);
        }
	}

	public void initMember() {
		detailDatas.clear();
		relations.clear();

		// XXX columns name need resource bundle
		final MetadataDataset datas = getConstraintDetails();

		// A row is kept only when the referenced table, referenced column and local column all
		// resolve; unresolved rows are dropped silently.
		while (datas.next()) {
			IDbo refParentTable = null;
			IDbo refColumn = null;
			IDbo column = null;

			IDboContainer refContainer = getConnector().getContainer(
					datas.getString("Ref. table namespace"));
			if(refContainer!=null) {
				refParentTable = refContainer.find(datas.getString("Ref. table"), true); //$NON-NLS-1$
				if(refParentTable!=null) {
					refColumn = refParentTable.find(datas.getString("Ref. column"), true); //$NON-NLS-1$
				}
			}

			// Local column lookup uses the parent's container and the owning table name, by the
			// same find call as the referenced side.
			IDboContainer container = getConnector().getContainer(getParent().getName());
			if(container!=null) {
			    IDbo parentTable = container.find(getParentName(),true);
                if (parentTable!=null) {
                    column = parentTable.find(datas.getString("Column name"), true); //$NON-NLS-1$
                }
			}
			if (refParentTable instanceof PgTable && refColumn instanceof ISqlColumn && column instanceof ISqlColumn) {
				final DetailData detailData = new DetailData();
				detailData.column = column.getName();
				detailData.refColumn = refColumn.getName();
				detailData.refTable = refParentTable.getName();
				detailData.refSchema = refParentTable.getParent().getName();
				// Position is read as an int and stored as text, so for example 2 becomes "2".
				detailData.position = String.valueOf(datas.getInt("Position")); //$NON-NLS-1$

				detailDatas.add(detailData);
				addRelation((ISqlColumn) column, (PgTable) refParentTable,
						(ISqlColumn) refColumn);
			}
			
		}
	}

	/**
	 * This class present data about one foreign key column
	 */
	private static class DetailData {

		/**
		 * Referenced table in Foreign key
		 */
		public String refTable;
		public String refSchema;

		/**
		 * Referenced column in Foreign key
		 */
		public String refColumn;

		/**
		 * Position in Foreign key
		 */
		public String position;

		/**
		 * Column in Foreign key
		 */
		public String column;

	}

}
