package json;

import helper.SettingsManager;

/**
 * Marks a generated converter class that configures JSON conversion.
 */
public interface ConverterConfig {
    /**
     * Applies this converter's settings to the given manager.
     */
    void configure(SettingsManager manager);
}
