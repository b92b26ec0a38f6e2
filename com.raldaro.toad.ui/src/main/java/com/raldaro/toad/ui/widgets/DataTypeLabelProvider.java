/*
 * Turns IDbDataType elements into display text by running a DisplayNameVisitor over them. The name
 * is upper-cased unless the type is an IUserSqlDataType, and any other element gets null text.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.model.type.DisplayNameVisitor;
import com.raldaro.toad.model.type.IDbDataType;
import com.raldaro.toad.model.type.IUserSqlDataType;

import java.util.Locale;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider for IDbDataType elements.
 * 
 * 
 */
public final class DataTypeLabelProvider extends LabelProvider
{
    @Override
    public String getText(Object element)
    {
        if (element instanceof IDbDataType)
        {
            IDbDataType dataType = (IDbDataType) element;
            DisplayNameVisitor dataTypeDisplayNameVisitor = new DisplayNameVisitor();
            // The visitor builds the name during accept, and get returns the result.
            dataType.accept(dataTypeDisplayNameVisitor);
            String result = dataTypeDisplayNameVisitor.get();

            if (!(element instanceof IUserSqlDataType))
            {
                // Built-in type names are upper-cased in the default locale, for example "varchar"
                // becomes "VARCHAR"; user-defined types keep their case.
                result = result.toUpperCase(Locale.getDefault());
            }
            return result;
    
        }
        else
        {
            // Elements that are not data types have no label text.
            return null;
        }
    }
}
