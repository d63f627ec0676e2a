package json;

/**
 * Marks a generated converter class that configures JSON conversion.
 */
public interface ConverterConfig {
}
