package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.util.PropertiesStore;

/**
 * Base class for the context menu operations of a FTable.
 *
 */
public abstract class AbstractCommonTableOperations {
    /**
     * Every getter here assumes setTableComponent has already been called.
     */
    private FTable tableComponent;

    protected abstract void initContextMenu();

    /**
     * Returns the {@link PropertiesStore} of the table component.
     * It may be null.
     * @return the {@link PropertiesStore}
     */
    protected final PropertiesStore getPropertiesStore() {
        // Returns null when the table has no store. CommonTableOperations hides export in that
        // case.
        return tableComponent.getPropertiesStore();
    }

    /**
     * Returns the {@link FTable} component, on which
     * the  common table operations are performed.
     * @return {@link FTable} component on which common table operations are performed
     */
    protected final FTable getTableComponent() {
        return tableComponent;
    }

    /**
     * Sets the {@link FTable} component on which common table operations are performed.
     * @param tableComponent the FTable component
     */
    final void setTableComponent(FTable tableComponent) {
        this.tableComponent = tableComponent;
        // Runs after the field is set, because initContextMenu implementations call
        // getTableComponent.
        initContextMenu();
    }
}
