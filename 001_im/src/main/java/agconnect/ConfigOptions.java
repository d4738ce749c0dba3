package agconnect;

/** A store of configuration values (PreferenceStore implements it). */
public interface ConfigOptions {
}
