/*
 * Loads a screen's texts once per name into a cached instance and serves them by key. getBundle is
 * synchronized and keeps each loaded bundle for the life of the class; a missing file or key
 * raises MissingResourceException instead of returning null.
 */
package obvatia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Resource bundle of the client: the texts of one screen, read from
 * /obvatia/resources/&lt;name&gt;.properties.
 */
public class ABSResourceBundle {

    private static final Map<String, ABSResourceBundle> BUNDLES = new HashMap<>();

    private final String name;
    private final Properties texts = new Properties();

    private ABSResourceBundle(String name) {
        this.name = name;
        // Read as UTF-8 through a reader, because Properties.load on a raw stream assumes
        // ISO-8859-1.
        try (InputStream in = ABSResourceBundle.class.getResourceAsStream("/obvatia/resources/" + name + ".properties")) {
            if (in == null)
                throw new MissingResourceException("No bundle " + name, name, "");
            texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new MissingResourceException(e.getMessage(), name, "");
        }
    }

    public static synchronized ABSResourceBundle getBundle(String name) {
        // A constructor that throws leaves no map entry, so a later call tries the file again.
        return BUNDLES.computeIfAbsent(name, ABSResourceBundle::new);
    }

    public String getString(String key) {
        String text = texts.getProperty(key);
        if (text == null)
            throw new MissingResourceException("No key " + key + " in " + name, name, key);
        return text;
    }
}
