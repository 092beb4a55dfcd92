/*
 * Caches icons by resource path in one shared instance; getImageIcon is synchronized so each path
 * is loaded once, and getImage reads through the same cache.
 */
package obvatia.util;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Hands out the client's icons by their path in the class path, each loaded once.
 */
public class ABSIconProvider {

    private static final ABSIconProvider INSTANCE = new ABSIconProvider();

    private final Map<String, ImageIcon> icons = new HashMap<>();

    public static ABSIconProvider getInstance() {
        return INSTANCE;
    }

    public synchronized ImageIcon getImageIcon(String path) {
        return icons.computeIfAbsent(path, p -> {
            URL url = ABSIconProvider.class.getResource(p);
            // A missing resource caches an empty icon, so the path is not looked up again.
            return url == null ? new ImageIcon() : new ImageIcon(url);
        });
    }

    public Image getImage(String path) {
        return getImageIcon(path).getImage();
    }
}
