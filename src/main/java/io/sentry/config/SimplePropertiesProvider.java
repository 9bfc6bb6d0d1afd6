/*
 * Exposes a Properties object as a key-value source under an optional key prefix. The constructor
 * requires non-null properties and stores the prefix. getProperty looks up one key by joining the
 * prefix directly onto the name. getMap collects every String-valued entry whose key starts with
 * the prefix plus a fixed separator, keyed by the rest of the key. Both paths pass values through
 * StringUtils.removeSurrounding. The null-check message and the separator are static strings,
 * built once on first need and shared by all instances.
 */
package io.sentry.config;

import io.sentry.DateUtils;
import io.sentry.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class SimplePropertiesProvider implements PropertiesProvider {
    private static String nullPropertiesMessage;
    private static String keySeparator;
    public final String prefix;
    public final Properties properties;

    public SimplePropertiesProvider(Properties properties) {
        // An empty prefix makes getProperty use the names exactly as given.
        this("", properties);
    }

    public SimplePropertiesProvider(String prefix, Properties properties) {
        // The message is assembled once and reused by later constructions.
        if (nullPropertiesMessage == null) {
            char[] chars = new char[23];
            chars[22] = (char) (0xfffff56f ^ 0xfffff50b);
            chars[17] = (char) (chars[22] ^ 21);
            chars[8] = (char) (chars[17] ^ 20);
            chars[7] = (char) (chars[17] ^ 24);
            chars[20] = (char) (chars[8] ^ '\u0017');
            chars[9] = (char) (chars[20] ^ 1);
            chars[10] = (char) (chars[9] ^ 'S');
            chars[6] = (char) (chars[9] ^ 7);
            chars[18] = (char) (chars[6] ^ 1);
            chars[12] = (char) (chars[9] ^ 1);
            chars[0] = (char) (chars[8] ^ 21);
            chars[15] = (char) (chars[8] ^ 23);
            chars[2] = (char) (chars[8] ^ '\n');
            chars[5] = (char) (chars[22] ^ 22);
            chars[14] = (char) (chars[0] ^ 'P');
            chars[19] = (char) (chars[0] ^ 25);
            chars[13] = (char) (chars[9] ^ 22);
            chars[3] = (char) (chars[5] ^ 2);
            chars[11] = (char) (chars[20] ^ 19);
            chars[16] = (char) (chars[2] ^ '\n');
            chars[21] = (char) (chars[3] ^ 21);
            chars[1] = (char) (chars[21] ^ 23);
            chars[4] = (char) (chars[22] ^ 1);
            nullPropertiesMessage = new String(chars).intern();
        }
        DateUtils.requireNonNull(properties, nullPropertiesMessage);
        this.properties = properties;
        this.prefix = prefix;
    }

    @Override // io.sentry.config.PropertiesProvider
    public final Map getMap() {
        StringBuilder sb = new StringBuilder();
        String str = this.prefix;
        if (keySeparator == null) {
            char[] chars = new char[5];
            chars[0] = (char) (0x600d ^ 0x6079);
            chars[3] = (char) (chars[0] ^ 7);
            chars[4] = (char) (chars[0] ^ 90);
            chars[1] = (char) (chars[0] ^ 21);
            chars[2] = (char) (chars[1] ^ 6);
            keySeparator = new String(chars).intern();
        }
        sb.append(str);
        sb.append(keySeparator);
        String keyPrefix = sb.toString();
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : this.properties.entrySet()) {
            // Entries with non-String keys or values are skipped; Properties can hold them through
            // its Map methods.
            if ((entry.getKey() instanceof String) && (entry.getValue() instanceof String)) {
                String key = (String) entry.getKey();
                // For example, prefix "app" with separator S matches the key "app"+S+"x" and
                // stores it under "x". Distinct matching keys stay distinct once the shared prefix
                // is stripped, so no entry overwrites another.
                if (key.startsWith(keyPrefix)) {
                    String value = StringUtils.removeSurrounding((String) entry.getValue());
                    hashMap.put(key.substring(keyPrefix.length()), value);
                }
            }
        }
        return hashMap;
    }

    @Override // io.sentry.config.PropertiesProvider
    public final String getProperty(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.prefix);
        // No separator is inserted here, unlike getMap, so the caller's name must carry any
        // joining character it needs.
        sb.append(str);
        return StringUtils.removeSurrounding(this.properties.getProperty(sb.toString()));
    }
}
