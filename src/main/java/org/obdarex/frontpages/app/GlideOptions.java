package org.obdarex.frontpages.app;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, which GlideRequests wraps plain options in. The app defines no
 * GlideExtension, so it adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
