package com.telteno.riws.shaded.common.awt;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * A card layout for wizard pages that can show a page by the page itself, not only by the name it
 * was added under.
 */
public class WizardLayout extends CardLayout {
    private final Map<Component, String> pageNames = new HashMap<Component, String>();

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        super.addLayoutComponent(comp, constraints);
        pageNames.put(comp, (String) constraints);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        super.removeLayoutComponent(comp);
        pageNames.remove(comp);
    }

    /**
     * Shows the given page, which must have been added to a container that uses this layout.
     */
    public void show(Component page) {
        show(page.getParent(), pageNames.get(page));
    }
}
