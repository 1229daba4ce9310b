package org.obdarex.frontpages.provider.paperlist;

import org.obdarex.frontpages.provider.base.BaseModel;

/**
 * Data model for the {@code paper_list} table.
 */
public interface PaperListModel extends BaseModel {

    /**
     * Get the {@code paper_list_id} value.
     * Cannot be {@code null}.
     */
    long getPaperListId();

    /**
     * Get the {@code paper_list_json} value.
     * Cannot be {@code null}.
     */
    String getPaperListJson();

    /**
     * Get the {@code create_timestamp} value.
     * Cannot be {@code null}.
     */
    long getCreateTimestamp();

    /**
     * Get the {@code update_timestamp} value.
     * Cannot be {@code null}.
     */
    long getUpdateTimestamp();
}
