/*
 * Loads the enumerated types of one container. loadObjects prepares the collection, runs the
 * ENUM_TYPES_94 query filtered on t.typname with the parent's name, and turns each result row into
 * a type via getType. Each type is stored under getKey. Each row supplies the name, owner, comment
 * and an array of labels.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreEnumType;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.Array;
import java.sql.SQLException;

public class Postgre94EnumTypeLoader extends PostgreContainedDboLoader<IPostgreEnumeratedType> {

    private static final long	serialVersionUID	= -8789537969987665664L;

    private static final String QUERY_ID = "ENUM_TYPES_94";

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreEnumeratedType> _objects)	throws Exception {
        prepareCollection(_objects);

        IExecutable sql = 	getFilteredSqlCommand(QUERY_ID,_objects.getDbModel().getConnector(),"t.typname", getParent(_objects).getName());
        MetadataDataset dataset = fetchMetadata(_objects.getDbModel().getConnector(), sql, getParent(_objects).getName());
        while (dataset.next()) {
            // getType builds the type entirely from the current row, so it must run only after
            // next() has moved the cursor onto that row.
            IPostgreEnumeratedType _object = getType(dataset, _objects);
            if(_object != null) {
                _objects.put(getKey(_object, _objects), _object);
            }
        }
    }

    private IPostgreEnumeratedType getType(MetadataDataset _dataset,
                                           ContainedDbCollection<IPostgreEnumeratedType> _objects)
            throws SQLException {
        String name = LoaderHelper.getString(_dataset, "typname");
        String owner = LoaderHelper.getString(_dataset, "owner");
        String comment = LoaderHelper.getString(_dataset, "comment");
        // The labels column is read as a JDBC array, and its elements are cast to String[] below.
        Array values = (Array)LoaderHelper.get(_dataset, "labels",true);

        PostgreEnumType type = new PostgreEnumType(name, getParent(_objects));

        // Labels are added in array order and null elements are skipped; e.g. {"low", null,
        // "high"} yields low, then high.
        for (String value : (String[])values.getArray()) {
            if(null!=value) {
                type.addLabel(new ComparableStringListItem(value));
            }
        }

        type.setOwner(owner);
        type.setComment(comment);

        return type;
    }
}
