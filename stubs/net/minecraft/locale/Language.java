// Plain stand-in of net.minecraft.locale.Language (Minecraft 1.21.1): en_us strings read from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new ConcurrentHashMap<>();
    private final Set<String> loadedNamespaces = ConcurrentHashMap.newKeySet();

    public static Language getInstance() {
        return INSTANCE;
    }

    // Missing keys answer the key itself.
    public String getOrDefault(String key) {
        String[] parts = key.split("\\.");
        // Namespaces are loaded lazily: the first and second parts of the key (item.<ns>.x, <ns>.x) and minecraft.
        load("minecraft");
        for (int i = 0; i < Math.min(2, parts.length); i++) load(parts[i]);
        return strings.getOrDefault(key, key);
    }

    private void load(String namespace) {
        if (!loadedNamespaces.add(namespace)) return;
        try {
            Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        // Values are kept as written, while Minecraft's loader also rewrites
                        // format specifiers such as %d to %s.
                        strings.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
