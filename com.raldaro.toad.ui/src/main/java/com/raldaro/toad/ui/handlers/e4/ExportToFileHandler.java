/*
 * Exports the content of the active part's data provider to a file when the part's object is an
 * IExportDataProviderSupplier. Both methods check the object's type through
 * InstanceOfConditionResolver. Each stores the callback's result in an atomic holder, because a
 * lambda cannot assign to a local variable.
 */
package com.raldaro.toad.ui.handlers.e4;

import com.raldaro.toad.ui.export.IExportDataProviderSupplier;
import com.raldaro.toad.ui.handlers.FileExporter;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.string.Str;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class ExportToFileHandler
{
    @Execute
    public Object execute(MPart part)
    {
        // The value stays FALSE when the callback does not run, so a part that cannot export
        // returns FALSE without an error.
        AtomicReference<Boolean> result = new AtomicReference<>(Boolean.FALSE);
        InstanceOfConditionResolver.of(part.getObject(), IExportDataProviderSupplier.class)
            .isInstanceOf(dataProvider -> result.set(FileExporter.export(dataProvider.get())));
        return result.get();
    }
    
    @CanExecute
    public boolean isEnabled(MPart part)
    {
        AtomicBoolean result = new AtomicBoolean(false);
        // The command is enabled only when the supplied provider's content is non-empty according
        // to Str.isEmpty; otherwise the value stays false.
        InstanceOfConditionResolver.of(part.getObject(), IExportDataProviderSupplier.class)
            .isInstanceOf(dataProvider -> result.set(!Str.isEmpty(dataProvider.get().getContent())));
        return result.get();
    }

}
