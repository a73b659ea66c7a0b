/*
 * Exposes a SuperBaseAdapterProvider and also accepts item id records directly.
 */
package com.bellalia.dclog.interfaces;

public interface TabListItemProvider {
    SuperBaseAdapterProvider getSuperBaseAdapter();

    void addItemIdRecord(String moduleItemId, String pageStepDesc);
}
