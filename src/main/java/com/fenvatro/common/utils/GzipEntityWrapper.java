/*
 * Wraps an HTTP entity so that reading its content yields gzip-decompressed data. It reports
 * length -1 because the decompressed size is not known up front.
 */
package com.fenvatro.common.utils;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipEntityWrapper extends HttpEntityWrapper
{
	public GzipEntityWrapper(HttpEntity entity)
    {
        super(entity);
    }

    @Override
    public final InputStream getContent()
    {
        try {
        	InputStream source = wrappedEntity.getContent();
        	return new GZIPInputStream(source);
		} catch (Throwable th) {
			// Passes any failure, IOException included, on unchanged even though getContent
			// declares none.
			throw sneakyThrow(th);
		}
    }

    public final long getContentLength() {
    	return -1L;
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
    	throw (T) th;
    }
}
