/*
 * Receives an item id together with its tracking step description for recording.
 */
package com.bellalia.dclog.interfaces;

public interface SuperBaseAdapterProvider {
    void addItemIdRecord(String moduleItemId, String pageStepDesc);
}
