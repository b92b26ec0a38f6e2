/*
 * Turns an index's storage-parameter list, given as "name=value" strings, into a
 * PostgreIndexStorageParameters object wrapped in an Optional. Each recognised name has its value
 * parsed to an integer, a boolean or an on/off or on/off/auto enum value and set on the object;
 * unrecognised names are ignored.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;

import java.util.Optional;

public class IndexStorageParametersExtractor {

    private static final String STORAGE_PARAMS_SPLITTER="=";
    private static final String AUTOSUMMARIZE = "autosummarize";
    private static final String GIN_PENDING_LIST_LIMIT = "gin_pending_list_limit";
    private static final String PAGES_PER_RANGE = "pages_per_range";
    private static final String FASTUPDATE = "fastupdate";
    private static final String BUFFERING = "buffering";
    private static final String FILLFACTOR = "fillfactor";

    /**
     * Returns empty only for a zero-length array; any non-empty array gives a present result, even
     * when no entry was recognised. For {"fillfactor=70", "pages_per_range=32"} the result holds
     * fillfactor 70 and pages per range 32.
     */
    public static Optional<PostgreIndexStorageParameters> extractStorageParameters(String[] tableStorageParams) {

        if (tableStorageParams.length>0) {
            PostgreIndexStorageParameters indexStorageParameters = new PostgreIndexStorageParameters();
            for (String curParam : tableStorageParams) {
                String[] splittedParam = curParam.split(STORAGE_PARAMS_SPLITTER);
                // An entry that does not split into exactly two parts, such as "fillfactor",
                // "fillfactor=" or "a=b=c", ends the loop, so later entries are not read while
                // values already set are kept.
                if (splittedParam.length == 2) {
                    switch (splittedParam[0]) {
                        case FILLFACTOR:
                            // Integer.valueOf throws NumberFormatException on non-numeric text,
                            // and the exception leaves this method.
                            indexStorageParameters.setFillfactor(Integer.valueOf(splittedParam[1]));
                            break;
                        case FASTUPDATE:
                            // The value is upper-cased before the enum lookup, so "off" and "OFF"
                            // match the same constant; text that matches no constant throws
                            // IllegalArgumentException.
                            indexStorageParameters.setFastupdate(new OnOffStorageParameter(
                                    OnOffStorageParameter.OnOffStorageParameterEnum.valueOf(splittedParam[1].toUpperCase())));
                            break;
                        case AUTOSUMMARIZE:
                            // "true" or "on", in any case, gives true; any other text gives false.
                            indexStorageParameters.setAutosummarize(Boolean.valueOf(splittedParam[1])
                                    || "on".equalsIgnoreCase(splittedParam[1]));
                            break;
                        case BUFFERING:
                            indexStorageParameters.setBuffering(new OnOffAutoStorageParameter(
                                    OnOffAutoStorageParameter.OnOffAutoStorageParameterEnum.valueOf(splittedParam[1].toUpperCase())));
                            break;
                        case PAGES_PER_RANGE:
                            indexStorageParameters.setPagesPerRange(Integer.valueOf(splittedParam[1]));
                            break;
                        case GIN_PENDING_LIST_LIMIT:
                            indexStorageParameters.setGinPendingListLimit(Integer.valueOf(splittedParam[1]));
                            break;
                    }
                } else {
                    break;
                }
            }
            return Optional.of(indexStorageParameters);
        }
        else {
            return Optional.empty();
        }
    }
}
