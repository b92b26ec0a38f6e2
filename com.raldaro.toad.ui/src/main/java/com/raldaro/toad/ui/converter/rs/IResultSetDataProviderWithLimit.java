/*
 * Contract for a line data provider that receives a wizard object and a converter property and is
 * then initialised; the extension provider here calls both setters before init.
 */
package com.raldaro.toad.ui.converter.rs;

import com.raldaro.toad.ui.converter.IConverterLineDataProvider;
import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;

public interface IResultSetDataProviderWithLimit extends IConverterLineDataProvider {
    void setWizardDbo(IWSqlConvertableObject wizardDbo);

    void setConverterProperty(IConverterProperty cp);

    void init();
}
