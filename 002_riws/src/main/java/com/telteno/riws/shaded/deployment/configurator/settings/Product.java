/*
 * Describes an installable product by id, display name, version, and the sets of OS versions, OS
 * types and processor types it supports. The constructor passes each given set through an
 * FCollections helper and substitutes a shared empty set for null, so none of the sets is null.
 * asProduct returns a Setting.Type that writes a product as its id. That type parses an id through
 * a ProductInfo lookup when one is given, or otherwise into a bare Product. Equality comes from
 * InstallerObject, so products with the same id are equal regardless of version or sets.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.Converter;
import com.telteno.riws.shaded.common.util.FCollections;

import java.util.Collections;
import java.util.Set;

public final class Product extends InstallerObject {

    private static final Set<String> NO_OS_VERSIONS = Collections.emptySet();

    private static final Set<OsType> NO_OS_TYPES = Collections.emptySet();

    private static final Set<ProcessorType> NO_PROCESSOR_TYPES = Collections.emptySet();

    public static Setting.Type<Product> asProduct( final ProductInfo info ) {

        return new Setting.Type<Product>() {

            @Override
            public Product toTypeValue( String stringValue ) {

                // With a ProductInfo, the result is whatever its getProduct returns for the text;
                // without one, only the id is kept.
                return info != null ? info.getProduct(stringValue) : new Product(stringValue);
            }

            @Override
            public String toString( Product typeValue ) {

                return typeValue.getId();
            }

            @Override
            public Product getDefaultTypeValue() {

                return null;
            }
        };
    }

    private static Converter<Product, String> productToIdConverter = null;

    private final String version;

    private final Set<String> osVersions;

    private final Set<OsType> osTypes;

    private final Set<ProcessorType> processorTypes;

    public Product( String id ) {

        this(id, null);
    }

    public Product( String id, String displayName ) {

        this(id, displayName, null, null, null, null);
    }

    public Product( String id, String displayName, String version, Set<String> osVersions, Set<OsType> osTypes, Set<ProcessorType> processorTypes ) {

        super(id, displayName);

        // A version given as an empty string is normalized the same way as the display name.
        this.version = StringUtils.normalizeEmptyToNull(version);
        this.osVersions = osVersions != null ? FCollections.unmodifiableSetCopySameOrder(osVersions) : NO_OS_VERSIONS;
        this.osTypes = osTypes != null ? FCollections.unmodifiableEnumSetCopy(OsType.CLASS, osTypes) : Product.NO_OS_TYPES;
        this.processorTypes =
            processorTypes != null ? FCollections.unmodifiableEnumSetCopy(
                ProcessorType.CLASS,
                processorTypes) : Product.NO_PROCESSOR_TYPES;
    }
}
