package com.raldaro.toad.model.settings;

import com.raldaro.toad.model.ModelType;

/**
 * This interface provides a case processing mechanism. In this way some model names could be compared to others in more flexible way - ex.: case insensitive.
 */
public interface IIdentifierCaseSensitivity
{
    /**
     * Shared default that compares names exactly and leaves them unchanged; the model type and
     * strict flag are ignored.
     */
    public final static IIdentifierCaseSensitivity CASE_SENSITIVE = new IIdentifierCaseSensitivity()
    {
        @Override
        public String getStoredLikeName(String name, ModelType modelType)
        {
            // Names are kept as given, so stored form equals input, null included.
            return name;
        }

        @Override
        public boolean match(String modelName, ModelType modelType, String matchedName, boolean strict)
        {
            // A null on either side never matches, even when both names are null.
            return modelName == null || matchedName == null ? false : modelName.equals(matchedName);
        }
    };

    /**
     * Get the name as it is stored for the given model type.
     *
     * @param name      - the original name of the model.
     * @param modelType - the type of the model to be processed.
     */
    String getStoredLikeName(String name, ModelType modelType);

    /**
     * Checks whether two models are equal based on their names.
     *
     * @param modelAName - the name of the first model.
     * @param modelAType - the type of the first model.
     * @param modelBName - the name to be matched.
     * @param strict     - whether the match is strict.
     */
    boolean match(String modelAName, ModelType modelAType, String modelBName, boolean strict);
}
