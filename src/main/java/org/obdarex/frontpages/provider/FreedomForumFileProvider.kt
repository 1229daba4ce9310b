/*
 * Subclasses FileProvider without overriding anything, so all file-URI sharing comes from the base
 * class.
 */
package org.obdarex.frontpages.provider

import androidx.core.content.FileProvider

class FreedomForumFileProvider : FileProvider() {

}
