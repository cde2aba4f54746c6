package com.d0x7.utils.config;

import com.google.gson.annotations.SerializedName;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Initializes a new configuration object
 * <p>
 * <b>For the config utils to work every subclass of this class MUST provide a public no-argument constructor.</b>
 */
@Data
@EqualsAndHashCode
public class Config {

    /**
     * Transient fields are skipped by Gson, so this flag and version always come from the
     * constructor, never from the file.
     */
    private transient boolean singleInstance;
    /**
     * The version of the loaded config file
     */
    @SerializedName("Config Version (DO NOT TOUCH!)")
    private String currentVersion;
    /**
     * The version of the config object that the file has to match
     */
    private transient String version;

    /**
     * Creates new config object and sets singleInstance to <code>true</code>
     *
     * @param version The current version of the config
     */
    public Config(String version) {
        // The one-argument form registers the loaded object for get().
        this(version, true);
    }

    /**
     * Creates new config object
     *
     * @param version        The current version of the config
     * @param singleInstance Whether this config should saved as instance in the ConfigUtils class
     */
    public Config(String version, boolean singleInstance) {
        this.singleInstance = singleInstance;
        this.version = version;
        // A fresh object claims the code's version. When a file is read, Gson replaces
        // currentVersion with the file's value, which is then compared to version.
        this.currentVersion = version;
    }

    /**
     * A method that is called after the config
     * has been loaded  successfully
     */
    public void postProcess() {

    }

    /**
     * A method that is called after the config
     * has been created but before it has been written to disk
     */
    public void createDefaults() {

    }

    /**
     * Tries to load a or create a new object
     *
     * @param file            The path to th config file
     * @param clazz           The class of the config
     * @param <T>             The type of the config
     * @return The config object or null
     */
    public static <T extends Config> T load(String file, Class<T> clazz) {
        // Relative paths resolve against the working directory.
        return load(new File(file), clazz, true);
    }

    /**
     * Tries to load a or create a new object
     *
     * @param file            The path to th config file
     * @param clazz           The class of the config
     * @param <T>             The type of the config
     * @return The config object or null
     */
    public static <T extends Config> T load(File file, Class<T> clazz) {
        return load(file, clazz, true);
    }

    /**
     * Tries to load a or create a new object
     *
     * @param file            The path to th config file
     * @param clazz           The class of the config
     * @param createFromDefaults Whether a new config should be created from {@link #createDefaults()}
     * @param <T>             The type of the config
     * @return The config object or null
     */
    public static <T extends Config> T load(String file, Class<T> clazz, boolean createFromDefaults) {
        return load(new File(file), clazz, createFromDefaults);
    }

    /**
     * Tries to load a or create a new object
     *
     * @param file            The path to th config file
     * @param clazz           The class of the config
     * @param createFromDefaults Whether a new config should be created from {@link #createDefaults()}
     * @param <T>             The type of the config
     * @return The config object or null
     */
    public static <T extends Config> T load(File file, Class<T> clazz, boolean createFromDefaults) {
        try {
            return ConfigUtils.loadConfigurationFile(file, clazz, createFromDefaults);
        } catch (InvocationTargetException | NoSuchMethodException | InstantiationException | IOException | IllegalAccessException e) {
            // Only the checked reflection and I/O failures end here as null. IllegalStateException
            // and InvalidVersionException are unchecked and reach the caller.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the single instance of the given type
     *
     * @param clazz The type of the config
     * @param <T>   The type of the config
     * @return The single instance of that given type
     */
    public static <T extends Config> T get(Class<? extends T> clazz) {
        // Lookup is by the exact class given at load time. It returns null until such a config
        // with singleInstance set has been loaded.
        return ConfigUtils.get(clazz);
    }

}
