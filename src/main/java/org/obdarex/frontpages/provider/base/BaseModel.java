/*
 * Empty marker interface that per-table model interfaces extend.
 */
package org.obdarex.frontpages.provider.base;

public interface BaseModel {}
