/*
 * Contract the persisted model classes share: a UUID identity, a new-record flag, a UTC modified
 * date refreshed through onModified, a read-only check, display text, and export columns appended
 * to a caller's list as labels or as values.
 */
package com.fenvatro.common.model;

import com.fenvatro.common.utils.UtcDateTime;

import java.util.List;
import java.util.UUID;

public abstract interface  Entity
{

    public abstract UUID getID();

    public abstract boolean getIsNew();

    public abstract void setIsNew(boolean isNew);

    public abstract UtcDateTime getModifiedDate();

    public abstract void setModifiedDate(UtcDateTime modifiedDate);

    public abstract boolean isReadOnly();

    public abstract void onModified(String propName);

    public abstract String getEntityDisplayText();

    public abstract void getEntityExportValues(List values, boolean useLabels);
}
