package org.obdarex.frontpages.provider.status;

import androidx.annotation.NonNull;

import org.obdarex.frontpages.provider.base.BaseModel;

/**
 * Support for status.
 */
public interface StatusModel extends BaseModel {

    /**
     * Get the {@code status_id} value.
     * Cannot be {@code null}.
     */
    @NonNull
    long getStatusId();

    /**
     * Get the {@code status_json} value.
     * Cannot be {@code null}.
     */
    @NonNull
    String getStatusJson();

    /**
     * Get the {@code create_timestamp} value.
     * Cannot be {@code null}.
     */
    @NonNull
    long getCreateTimestamp();

    /**
     * Get the {@code update_timestamp} value.
     * Cannot be {@code null}.
     */
    @NonNull
    long getUpdateTimestamp();
}
