/*
 * PostgreSQL version of the column properties editor. It has no auto-increment control and uses
 * PostgreSQL converters, a PostgreSQL default-value field and precision titles for time types.
 * Whenever items are refreshed and the chosen type is an enum with no values in the column
 * metadata yet, it does one of two things. It schedules the EnumValuesLoadJob, or, when the enum's
 * schema is already recorded as loaded, it fills the metadata from the loaded enums directly.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.model.PgDefaultValue;
import com.raldaro.toad.postgre.ui.widgets.PgDefaultValueTextField;
import com.raldaro.toad.postgre.ui.wizards.databinding.PostgreDataTypeStringToNotNullEnabled;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;
import com.raldaro.toad.ui.util.DataTypeSizeTitleProvider;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.StringToDefaultValueConverter;
import com.raldaro.toad.util.IsEnumDbDataType;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

/**
 * Implementation of a column properties composite for PostgreSQL
 * Columns.
 */
public class PgColumnPropertiesComposite extends AbstractColumnPropertiesComposite
{
    /**
     * One job per composite, so its record of loaded schemas lasts as long as the composite. It
     * gets the column's data type at construction and resolves its schema from that value, not
     * from the combo's later text.
     */
    private final EnumValuesLoadJob loadEnumValuesJob;

    public PgColumnPropertiesComposite(
        Composite contentParent,
        DataBindingContext dbc,
        WDbColumn column,
        AbstractColumnPropertiesComposite.ColumnPropertiesUiMode mode,
        IRunnableContext runnableContext)
    {
        super(contentParent, dbc, column, mode, runnableContext);
        loadEnumValuesJob = new EnumValuesLoadJob(
            getCbDataType(),
            runnableContext,
            txDefaultValue,
            column.getConnector(),
            column.getMetaData(),
            column.getDataType());
    }

    @Override
    protected void addAutoincrementButton(Composite compositeMain)
    {
        // auto-increment is not offered for PostgreSQL columns
    }

    @Override
    protected void initAutoIncrementDataBinding()
    {
        // auto-increment is not offered for PostgreSQL columns
    }

    @Override
    protected StringToDefaultValueConverter createStringToDefaultValueConverter()
    {
        return new StringToDefaultValueConverter() {
            @Override
            public Object convert(Object fromObject)
            {
                // Empty text becomes null, meaning no default. Any other text, even only spaces,
                // becomes a PgDefaultValue tied to this column and its connector.
                if (fromObject.toString().length() == 0) {
                    return null;
                } else {
                    return new PgDefaultValue(
                        column,
                        fromObject.toString(),
                        column.getConnector());
                }
            }
        };
    }

    @Override
    protected AbstractDefaultValueTextField createDefaultValueTextField(Composite composite, int style)
    {
        return new PgDefaultValueTextField(composite, style, column.getMetaData());
    }

    @Override
    protected void updateItems()
    {
        super.updateItems();

        DbDataType dataType =
            column.getConnector().getDataTypeHelper().getType(getCbDataType().getText(), true);
        // Example: choosing an enum type with no stored values calls loadEnumValues. A non-enum
        // type, or an enum whose values are already set, stops here.
        if (new IsEnumDbDataType(dataType).isEnum()) {
            DbColumnMetaData columnMetaData = column.getMetaData();
            if (columnMetaData.getValues() == null ||
                columnMetaData.getValues().isEmpty()) {
                loadEnumValues();
            }
        }
    }

    private void loadEnumValues()
    {
        // shouldRun turns false once the enum's schema has been recorded as loaded. In that case
        // the loaded enums are read without starting a job.
        if (loadEnumValuesJob.shouldRun()) {
            loadEnumValuesJob.schedule();
        } else {
            loadEnumValuesJob.findSchemaForEnumUpdate();
        }
    }

    @Override
    protected DataTypeStringToNotNullEnabled createNotNullConverter(IConnector connector)
    {
        return new PostgreDataTypeStringToNotNullEnabled(connector);
    }

    @Override
    public DataTypeSizeTitleProvider createDataTypeSizeTitleProvider(DbDataType dataType)
    {
        // Gives interval, time and timestamp types the 'Precision' size title.
        return new PgDataTypeSizeTitleProvider(dataType);
    }
}
