/*
 * Base for installer items that have a required id and an optional display name. Equality and
 * hashing use only the id and the concrete class, so a Product and a ConflictingProduct with the
 * same id are never equal. toString shows the display name when there is one, otherwise the id.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

public abstract class InstallerObject {

    private final String id;

    private final String displayName;

    protected InstallerObject( String id, String displayName ) {

        // The id is normalized before the null check, so the stored id is the normalized one and
        // the check runs on it.
        id = StringUtils.normalizeEmptyToNull(id);
        AssertUtils.checkParamIsNotNull(id);
        this.id = id;
        this.displayName = StringUtils.normalizeEmptyToNull(displayName);
    }

    public final String getId() {

        return id;
    }

    @Override
    public final String toString() {

        return displayName != null ? displayName : id;
    }

    @Override
    public final int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + id.hashCode();
        return result;
    }

    @Override
    public final boolean equals( Object obj ) {

        if (obj == this)
            return true;
        if (obj instanceof InstallerObject) {
            InstallerObject that = (InstallerObject)obj;
            return this.id.equals(that.id)
                && getClass().equals(that.getClass());
        }
        return false;
    }
}
