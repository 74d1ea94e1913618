/*
 * Names the deployment settings and supplies Type converters that turn a setting's stored text
 * into a typed value, turn it back into text, and give a fallback default. Static factories build
 * string, boolean, list, map and constructor-based types. A list splits the text on single
 * separator characters and converts each trimmed piece with its element type. A map reuses a list
 * whose elements are entries, and each entry splits on a key/value separator. Types compare by
 * their default value and by the types they are built from.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.beans.BeanUtils;
import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.ObjectUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.FCollections;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The constants carry no value or type of their own; a reader such as Settings.getSetting pairs
 * one with a Type that says how its text is converted.
 */
public enum Setting {
    
    /** The following settings are generic to the installer and are read from KI parameters - see also @KIInstallParams */
    EVALUATION_KEYCODES,
    READ_KEYCODE_FROM_COOKIE,
    READ_KEYCODE_FROM_REGISTRY,
    FS_HOME_DIR,
    SELECTED_LANGUAGE,
    AVAILABLE_LANGUAGES,
    
    /** The following settings are generic to deployment configurator and the installer configuration wizard, and should be read from servrpk/setup/config.xml */
    BW_SERVER,
    BW_GROUP,
    SERVICE_PROVIDER_NAME,
    SERVICE_PROVIDER_ID,
    ALT_SERVICE_PROVIDER_IDS,
    OEM_MODE,
    
    /** The following settings are generic to the InfoPakController plugins and should be read from servrpk/setup/infopak.xml */
    INFOPAK_OPTION,
    INFOPAKS_PATH,
    CUSTOMIZATION_INFOPAK_DIR_NAME,
    /** 
     * The main settings pack that contains product specific settings, such as security subscription. 
     * If protection subscription is not known, use customization infopak.
     * Sometimes required also for sidegrade, as it can bring policy and subscription settings. */
    POLICY_INFOPAK_DIR_NAME,
    
    /** The path to dbupdates infopaks, if platform support it */
    DBUPDATES_INFOPAKS_PATH,
    
    /** The following setting is relevant to Linux and OS X platforms and tells how upgrade mode should remove the previous product. */
    UNATTENDED_SIDEGRADE_ACTION,
    
    /** The following setting specifies the infopak path for sidegrade items in infopak trigger */
    SIDEGRADE_INFOPAK_PATH,
    
    /** The following settings are reflected in custom properties in servrpk/setup/setup.xml */
    DOWNLOAD_UPDATES,
    SUBSCRIPTION_STATUS_REPORTING,
    HIDE_EXTENDED_CANCEL_DIALOG,
    SIDEBAR_GADGET_INSTALLATION,
    /** Whether SafeWeb installation is allowed: true or false */
    SAFEWEB_INSTALLATION,
    /** Whether SafeWeb is enabled: true or false */
    SAFEWEB_STATUS,
    PARENTAL_CONTROL_INSTALLATION,
    HIDE_PARENTAL_CONTROL_INSTALLATION_DIALOG,
    INSTALLATION_WIZARD_MODE,
    HIDE_INSTALLATION_WIZARD_MODE_DIALOG,
    
    /** The memory reqirement for the installation package, e. g. used by NT installers */
    RECOMMENDED_MEMORY,
    
    /** The reboot delay in seconds after which the machine will be rebooted automatically, 0 means to reboot immediately */
    REBOOT_DELAY,
    
    /** The deployment package can optionally specify conflicting products that may be uninstalled prior starting actual installation */
    PACKAGE_CONFLICTING_PRODUCTS,
    
    /** The product can also specify conflicting products in its product info document */
    CONFLICTING_PRODUCTS_FOR_PRODUCT;
    
    /**
     * Shared converters: a string setting defaults to null and a boolean setting to false.
     */
    public static final Type<String> AS_STRING = asString(null);
    public static final Type<Boolean> AS_BOOLEAN = asBoolean(false);

    /**
     * Each call builds a new StringType, but two built with equal defaults are equal and hash
     * alike, so they can serve as map keys.
     */
    public static Type<String> asString(String defaultValue) {
        return new StringType(defaultValue);
    }

    public static Type<Boolean> asBoolean(boolean defaultValue) {
        return new BooleanType(defaultValue);
    }

    /**
     * The default list is null, and the separators ", ;" make any comma, space or semicolon split
     * the elements.
     */
    public static <T> Type<List<T>> asList(Type<T> elementType) {
        return asList(elementType, null);
    }

    public static <T> Type<List<T>> asList(Type<T> elementType, List<T> defaultValue) {
        return asList(elementType, defaultValue, ", ;");
    }

    /**
     * Each character of elementSeparators is placed inside a regex character class, so each one
     * separates on its own; characters that are special inside a class, such as ']', '\\' or a
     * leading '^', change the pattern.
     */
    public static <T> Type<List<T>> asList(
            Type<T> elementType, 
            List<T> defaultValue, 
            String elementSeparators) {
        return new ListType<T>(elementType, defaultValue, elementSeparators);
    }
    
    /**
     * Both the default map and the separators of the full overload apply here: entries split on
     * any of ", ;" and each key/value pair on ":".
     */
    public static <K, V> Type<Map<K, V>> asMap(
            Type<K> keyType, 
            Type<V> valueType) {
        return asMap(
                keyType, 
                valueType, 
                null);
    }
    
    public static <K, V> Type<Map<K, V>> asMap(
            Type<K> keyType, 
            Type<V> valueType, 
            Map<K, V> defaultValue) {
        return asMap(
                keyType, 
                valueType, 
                defaultValue,
                ", ;", 
                ":");
    }
    
    /**
     * keyValueSeparator is used as a regex when parsing but written literally when formatting, so
     * text round-trips only when the separator has no regex meaning, as with ":".
     */
    public static <K, V> Type<Map<K, V>> asMap(
            Type<K> keyType, 
            Type<V> valueType, 
            Map<K, V> defaultValue,
            String entrySeparator, 
            String keyValueSeparator) {
        return new MapType<K, V>(
                keyType, 
                valueType, 
                defaultValue, 
                entrySeparator, 
                keyValueSeparator);
    }
    
    /**
     * The default value is null.
     */
    public static <T> Type<T> as(final Class<T> klass, final String stringValuePropertyName) {
        return as(klass, stringValuePropertyName, null);    
    }    
    
    /**
     * The String constructor is looked up when the Type is created, so a class without one fails
     * here with a RuntimeException wrapping NoSuchMethodException, not at the first conversion.
     * For example, as(java.io.File.class, null) parses with new File(text) and formats with
     * File.toString().
     */
    public static <T> Type<T> as(final Class<T> klass, final String stringValuePropertyName, final T defaultValue) {
        try {
            return new Type<T>() {
                private final Constructor<T> constructor = 
                    klass.getDeclaredConstructor(String.class);
                
                @Override
                public T toTypeValue(String stringValue) {
                    try {
                        // Every reflective failure is rethrown as an unchecked RuntimeException;
                        // InvocationTargetException carries whatever the constructor itself threw.
                        return constructor.newInstance(stringValue);
                    } catch (InstantiationException e) {
                        throw new RuntimeException(e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                }
                
                @Override
                public String toString(T typeValue) {
                    // With a property name, the text form is that bean property's value, cast to
                    // String; a non-String result fails with ClassCastException.
                    if (stringValuePropertyName != null) {
                        return (String) 
                                BeanUtils.getProperty(typeValue, stringValuePropertyName);    
                    } else {
                        return typeValue.toString();
                    }
                }
                
                @Override
                public T getDefaultTypeValue() {
                    return defaultValue;
                }
            };
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A converter from setting text to values. toTypeValue parses, toString formats back, and
     * getDefaultTypeValue supplies the value to use when no text is chosen. Formatting need not
     * reproduce the input exactly: with the default separators, "a; b" parses to [a, b] and
     * formats as "a,b".
     */
    public static interface Type<T> {
        T toTypeValue(String value);
        String toString(T typeValue);
        T getDefaultTypeValue();
    }
    
    /**
     * Text passes through unchanged both ways, including null.
     */
    private static final class StringType implements Type<String> {
        private final String defaultValue;
        
        StringType(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        @Override
        public String toTypeValue(String value) {
            return value;
        }

        @Override
        public String toString(String value) {
            return value;
        }

        @Override
        public String getDefaultTypeValue() {
            return defaultValue;
        }

        @Override
        public int hashCode() {
            return 31 + 
                (defaultValue != null ? defaultValue.hashCode() : 0);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof StringType)) {
                return false;
            }
            StringType that = (StringType) obj;
            return ObjectUtils.equal(defaultValue, that.defaultValue);
        }

        @Override
        public String toString() {
            return "asString [" +
                "defaultValue=" + defaultValue + ']';
        }
    }
    
    /**
     * Boolean.valueOf yields true only for "true" in any letter case; all other text, including
     * null, gives false. String.valueOf formats a null Boolean as "null".
     */
    private static final class BooleanType implements Type<Boolean> {
        private final boolean defaultValue;
        
        BooleanType(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }

        @Override
        public Boolean toTypeValue(String value) {
            return Boolean.valueOf(value);
        }

        @Override
        public String toString(Boolean value) {
            return String.valueOf(value);
        }

        @Override
        public Boolean getDefaultTypeValue() {
            return defaultValue;
        }

        @Override
        public int hashCode() {
            // Hashes to 31 for a true default and 32 for a false one, matching equals, which
            // compares only the default.
            return 31 + 
                (defaultValue ?
                    0 :
                    1);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof BooleanType)) {
                return false;
            }
            BooleanType that = (BooleanType) obj;
            return defaultValue == that.defaultValue;
        }

        @Override
        public String toString() {
            return "asBoolean [" +
                "defaultValue=" + defaultValue + ']';
        }
    }
    
    private static final class ListType<T> implements Type<List<T>> {
        private final Type<T> elementType;
        private final List<T> defaultValue;
        private final String elementSeparators;
        
        ListType(Type<T> elementType, List<T> defaultValue, String elementSeparators) {
            // A null element type or empty separators are rejected here, because an empty
            // character class "[]" would make the split pattern invalid.
            AssertUtils.checkParamIsNotNull(elementType);
            AssertUtils.checkParamIsNotNull(elementSeparators);
            AssertUtils.checkParam(elementSeparators.length() > 0);
            this.elementType = elementType;
            this.defaultValue = defaultValue;
            this.elementSeparators = elementSeparators;
        }

        @Override
        public List<T> toTypeValue(String value) {
            // Null or empty text gives an immutable empty list, not defaultValue.
            if (StringUtils.isNullOrEmpty(value)) {
                return Collections.emptyList();
            }
            // With ", ;" the pattern is \s*[, ;]\s*, so "a, b;;c" splits into ["a", "b", "", "c"].
            // The -1 limit keeps trailing empty pieces, and the check below drops every empty one,
            // giving [a, b, c].
            String[] items = value.split("\\s*[" + elementSeparators + "]\\s*", -1);
            List<T> itemList = new ArrayList<T>(items.length);
            for (String item : items) {
                // Trimming removes whitespace the pattern did not consume, such as spaces around
                // the first item when space is not one of the separators.
                item = item.trim();
                if (!StringUtils.isEmpty(item)) {                    
                    T typeValue = elementType.toTypeValue(item);
                    itemList.add(typeValue);
                }
            }
            // Callers get a read-only list.
            return Collections.unmodifiableList(itemList);
        }

        @Override
        public String toString(List<T> typeValue) {
            // Items are joined with the first separator character only, with no padding, and a
            // null list formats as "". For example, [a, b] with ", ;" gives "a,b".
            StringBuilder builder = new StringBuilder();
            if (typeValue != null) {
                for (T item : typeValue) {
                    if (builder.length() > 0) {
                        builder.append(elementSeparators.charAt(0));
                    }
                    builder.append(elementType.toString(item));
                }
            }
            return builder.toString();
        }

        @Override
        public List<T> getDefaultTypeValue() {
            return defaultValue;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The hash and equals use the element type and the default but not the separators, so
            // two lists that differ only in separators compare equal.
            result = 31 * result + elementType.hashCode();
            result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
            return result;            
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ListType)) {
                return false;
            }
            ListType<T> that = (ListType<T>) obj;
            return ObjectUtils.equal(elementType, that.elementType) &&
                   ObjectUtils.equal(defaultValue, that.defaultValue);
        }

        @Override
        public String toString() {
            return "asList [" +
                "elementType=" + elementType + "; " +
                "defaultValue=" + defaultValue + "; " +
                "elementSeparators='" + elementSeparators + "']";
        }
    }
    
    /**
     * Parses and formats a map as a list of key/value entries, delegating all splitting to a
     * ListType of MapEntryType.
     */
    private static final class MapType<K, V> implements Type<Map<K, V>> {
        private final Map<K, V> defaultValue;
        private final Type<List<Map.Entry<K, V>>> delegate;
        
        MapType(Type<K> keyType, Type<V> valueType, Map<K, V> defaultValue,
                String entrySeparator, String keyValueSeparator) {
            this.defaultValue = defaultValue != null ? FCollections.unmodifiableMapCopy(defaultValue) : null;
            // The delegate uses entrySeparator as its character class and has no default of its
            // own. For example, "a:1, b:2" becomes the entries (a,1) and (b,2) before they are
            // collected into a map.
            this.delegate = asList(new MapEntryType<K, V>(keyType, valueType, keyValueSeparator), null, entrySeparator);
        }

        @Override
        public Map<K, V> toTypeValue(String value) {
            return FCollections.asMap(delegate.toTypeValue(value));
        }

        @Override
        public String toString(Map<K, V> typeValue) {
            // Entries are written in the map's own iteration order.
            return delegate.toString(FCollections.list(typeValue.entrySet()));
        }

        @Override
        public Map<K, V> getDefaultTypeValue() {
            return defaultValue;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Hashing and equality go through the delegate, so maps built from equal key types,
            // value types and separators, and with equal defaults, compare equal.
            result = 31 * result + delegate.hashCode();
            result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
            return result;            
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof MapType)) {
                return false;
            }
            MapType<K, V> that = (MapType<K, V>) obj;
            return ObjectUtils.equal(delegate, that.delegate) &&
                   ObjectUtils.equal(defaultValue, that.defaultValue);
        }

        @Override
        public String toString() {
            return "asMap [" +
                "delegate=" + delegate + "; " +
                "defaultValue=" + defaultValue + "]";
        }
    }

    /**
     * Converts one "key<sep>value" piece. It is used only as the element type of a map's list,
     * which is why it has no default.
     */
    private static final class MapEntryType<K, V> implements Type<Map.Entry<K, V>> {
        private final Type<K> keyType;
        private final Type<V> valueType;
        private final String keyValueSeparator;

        MapEntryType(Type<K> keyType, Type<V> valueType, String keyValueSeparator) {
            AssertUtils.checkParamIsNotNull(keyType);
            AssertUtils.checkParamIsNotNull(valueType);
            AssertUtils.checkParamIsNotNull(keyValueSeparator);
            this.keyType = keyType;
            this.valueType = valueType;
            this.keyValueSeparator = keyValueSeparator;
        }

        @Override
        public Map.Entry<K, V> toTypeValue(String value) {
            // keyValueSeparator is a regex. With -1, "a:" yields ["a", ""], and text with no
            // separator yields one piece, read as a key with no value; extra separators are
            // ignored beyond the second piece.
            String[] keyAndValueString = value.split(keyValueSeparator, -1);
            String keyString = keyAndValueString[0];
            // Empty key or value text is turned into null before conversion, so the key and value
            // types receive null. A StringType keeps it as null and a BooleanType makes it false;
            // for example, "a:" gives key "a" with a null value.
            if (StringUtils.isNullOrEmpty(keyString)) {
                keyString = null;
            }
            String valueString = keyAndValueString.length > 1 ? keyAndValueString[1] : null;
            if (StringUtils.isNullOrEmpty(valueString)) {
                valueString = null;
            }
            K key = keyType.toTypeValue(keyString);
            V value1 = valueType.toTypeValue(valueString);
            return FCollections.entry(key, value1);
        }

        @Override
        public String toString(Map.Entry<K, V> typeValue) {
            String keyString = keyType.toString(typeValue.getKey());
            // A null key or value is written as empty text, so a null value formats as "a:" and
            // parses back to null through the check above.
            if (keyString == null) {
                keyString = "";
            }
            String valueString = valueType.toString(typeValue.getValue());
            if (valueString == null) {
                valueString = "";
            }
            return keyString + keyValueSeparator + valueString;
        }

        @Override
        public Map.Entry<K, V> getDefaultTypeValue() {
            return null;
        }
    }
}
