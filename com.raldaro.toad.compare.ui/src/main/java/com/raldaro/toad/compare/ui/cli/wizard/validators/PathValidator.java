package com.raldaro.toad.compare.ui.cli.wizard.validators;

import com.raldaro.toad.util.string.Str;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * An {@link IValidator} intended for file / folder paths. This validator calls
 * {@link Paths#get(String, String...)} to check if the string denotes a valid
 * "path" string for this OS. Then if the last constructor argument is true,
 * folders are not allowed, meaning the path may consist of only one
 * component.
 * <p>
 * Empty fields are treated to be incorrect.
 */
public class PathValidator implements IValidator {

    private final String errorMessage;
    private final boolean forbidFolders;

    public PathValidator(String errorMessage, boolean forbidFolders) {

        this.errorMessage = errorMessage;
        this.forbidFolders = forbidFolders;
    }

    /**
     * Any non-String value, including null, is rejected with the plain error message.
     */
    @Override
    public IStatus validate(Object value) {

        if (value instanceof String) {

            // Blank strings fail before parsing, so whitespace-only input never reaches Paths.get.
            if (Str.isBlank((String) value)) {

                return ValidationStatus.error(errorMessage);
            }

            try {
                Path p = Paths.get((String) value);
                if (forbidFolders) {
                    // With folders forbidden, "out.sql" passes but "dir/out.sql" has two name
                    // elements and fails.
                    if (p.getNameCount() > 1) {
                        return ValidationStatus.error(String.format(errorMessage + " (%s) ", "Folder is not allowed"));
                    }
                }
                return ValidationStatus.ok();
            } catch (InvalidPathException ex) {
                // The parse failure text is appended in brackets after the configured message.
                return ValidationStatus.error(String.format(errorMessage + " (%s) ", ex.getMessage()));
            }
        }

        return ValidationStatus.error(errorMessage);
    }

}
