package com.d0x7.utils.config;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import lombok.Getter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Map;

/**
 * Utility class to handle various verifications on configs
 */
public class ConfigUtils {

	/**
	 * The gson to build and parse the config files
	 */
	@Getter
	private static Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
	private static Map<Class<? extends Config>, Config> singleInstanceConfigs = Maps.newHashMap();

	/**
	 * Handles the task of loading or creating a config file.
	 *
	 * @param file The configuration file
	 * @param clazz The class to parse to
	 * @throws IOException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 */
	public static <T extends Config> T loadConfigurationFile(File file, Class<T> clazz) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException, IOException {
		return loadConfigurationFile(file, clazz, true);
	}

	/**
	 * Handles the task of loading or creating a config file.
	 *
	 * @param file The configuration file
	 * @param clazz The class to parse to
	 * @throws IOException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 */
	public static <T extends Config> T loadConfigurationFile(File file, Class<T> clazz, boolean createFromDefaults) throws NoSuchMethodException, IOException, IllegalAccessException, InvocationTargetException, InstantiationException {
		// Fails with IllegalStateException when the file is missing and defaults are not allowed.
		Preconditions.checkState(file.exists() || createFromDefaults, "Configuration File must already exists or createFromDefaults must be used");
		Config config;

		if (!file.exists()) {
			// getConstructor only finds a public no-argument constructor; without one this throws
			// NoSuchMethodException.
			config = clazz.getConstructor().newInstance();
			config.createDefaults();
			// The new file carries currentVersion equal to version, so the check below falls to
			// the default case.
			Files.write(file.toPath(), getPrettyGson().toJson(config).getBytes(Charsets.UTF_8));
		} else {
			config = getPrettyGson().fromJson(new String(Files.readAllBytes(file.toPath()), Charsets.UTF_8), clazz);
		}

		// -1 means the file is older than the code, 1 means it is newer, 0 means the same.
		int versionComparison = versionCompare(config.getCurrentVersion(), config.getVersion());

		switch (versionComparison) {
			case -1:
				Config defaultConfig = clazz.getConstructor().newInstance();
				defaultConfig.createDefaults();

				// Only fields declared on clazz itself are filled; fields inherited from a
				// superclass keep what was loaded.
				for (Field field : clazz.getDeclaredFields()) {
					if (Modifier.isTransient(field.getModifiers()))
						continue;

					field.setAccessible(true);
					// Only null fields take defaults, so values present in the file are kept and
					// primitive fields are never replaced.
					if (field.get(config) == null && field.get(defaultConfig) != null) {
						field.set(config, field.get(defaultConfig));
					}
				}

				// Stamping the code's version makes the next load compare equal, so the merge runs
				// once per upgrade.
				config.setCurrentVersion(defaultConfig.getVersion());

				Files.write(file.toPath(), getPrettyGson().toJson(config).getBytes(Charsets.UTF_8));
				break;
			case 1:
				throw new InvalidVersionException("Version in config must be equals or lower then " + config.getVersion() + " (Are you using an outdated library version?)");
			default:
		}

		// Runs on every returning path, after creation or upgrade and writing.
		config.postProcess();

		if (config.isSingleInstance())
			singleInstanceConfigs.put(clazz, config);

		return (T) config;
	}

	public static <T extends Config> T get(Class<? extends T> clazz) {
		return (T) singleInstanceConfigs.get(clazz);
	}

	/**
	 * Compares dot-separated segments numerically, e.g. "1.10" vs "1.9" gives 1. If one is a
	 * prefix of the other the longer wins, so "1.2" vs "1.2.0" gives -1. A differing non-numeric
	 * segment throws NumberFormatException.
	 */
	public static int versionCompare(String version1, String version2) {
		String[] vals1 = version1.split("\\.");
		String[] vals2 = version2.split("\\.");
		int i = 0;
		// set index to first non-equal ordinal or length of shortest version string
		while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
			i++;
		}
		// compare first non-equal ordinal number
		if (i < vals1.length && i < vals2.length) {
			int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
			return Integer.signum(diff);
		} else {
			// the strings are equal or one string is a substring of the other
			// e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
			return Integer.signum(vals1.length - vals2.length);
		}
	}
}
