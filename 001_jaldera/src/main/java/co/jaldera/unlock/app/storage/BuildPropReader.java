/*
 * Reads the system partition's build.prop once into a Properties table and answers lookups by
 * property name. The constructor does the file read and throws IOException if it fails, so each
 * new reader rereads the file.
 */
package co.jaldera.unlock.app.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class BuildPropReader {

	private final Properties properties;

	BuildPropReader() throws IOException {
        properties = new Properties();
        FileInputStream in = new FileInputStream(
        		new File(Environment.getRootDirectory(), "build.prop"));
        properties.load(in);
        in.close();
    }

    public final String getProperty(String name) {
        return properties.getProperty(name, null);
    }
    
}
