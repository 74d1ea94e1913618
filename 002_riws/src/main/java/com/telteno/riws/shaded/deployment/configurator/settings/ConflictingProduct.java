/*
 * Identifies a product that conflicts with an installation. Also provides the Setting.Type that
 * builds a ConflictingProduct from its id text and writes it back as that id.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import java.util.Collections;
import java.util.List;

public final class ConflictingProduct extends InstallerObject {

    public static final List<ConflictingProduct> NO_CONFLICTING_PRODUCTS = Collections.emptyList();

    public static Setting.Type<ConflictingProduct> asConflictingProduct() {

        return new Setting.Type<ConflictingProduct>() {

            @Override
            public ConflictingProduct toTypeValue( String stringValue ) {

                // Parsing keeps only the id and leaves the display name null. The text is handed
                // to InstallerObject's id normalization and null check.
                return new ConflictingProduct(stringValue);
            }

            @Override
            public String toString( ConflictingProduct typeValue ) {

                return typeValue.getId();
            }

            @Override
            public ConflictingProduct getDefaultTypeValue() {

                return null;
            }
        };
    }

    public ConflictingProduct( String id ) {

        this(id, null);
    }

    public ConflictingProduct( String id, String displayName ) {

        super(id, displayName);
    }
}
