/*
 * Runs on each response of the owning HttpClient, before the body is read. When the body's
 * Content-Encoding lists gzip, the entity is swapped for one that unzips. Otherwise the response
 * is left exactly as received.
 */
package com.fenvatro.common.utils;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Wraps a gzip-encoded response body in GzipEntityWrapper, so readers get the unzipped content.
 */
final class ResponseInterceptor implements HttpResponseInterceptor
{
    final HttpClient owner;

    ResponseInterceptor(HttpClient owner)
    {
        this.owner = owner;
    }

    @Override
    public final void process(HttpResponse response, HttpContext context)
    {
        HttpEntity entity = response.getEntity();
        // A response without a body, for example to a HEAD request, has nothing to unwrap.
        if (entity == null)
        {
            return;
        }
        // A missing Content-Encoding header means a plain body, so nothing changes.
        Header encoding = entity.getContentEncoding();
        if (encoding != null)
        {
            for (HeaderElement element : encoding.getElements())
            {
                // The match ignores case, so "GZIP" counts too. The return after the first match
                // means the entity is wrapped at most once, even if gzip is listed twice.
                if (element.getName().equalsIgnoreCase("gzip"))
                {
                    response.setEntity(new GzipEntityWrapper(entity));
                    return;
                }
            }
        }
    }
}
