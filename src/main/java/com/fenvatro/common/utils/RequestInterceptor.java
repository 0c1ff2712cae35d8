/*
 * Adds one header to each outgoing request of the owning HttpClient, before the request is sent.
 */
package com.fenvatro.common.utils;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the server for a gzip-compressed response; ResponseInterceptor unzips it.
 */
final class RequestInterceptor implements HttpRequestInterceptor
{
    final HttpClient owner;

    RequestInterceptor(HttpClient owner)
    {
        this.owner = owner;
    }

    @Override
    public final void process(HttpRequest request, HttpContext context)
    {
        // addHeader appends a header rather than replacing one, so this runs once per request.
        request.addHeader("Accept-Encoding", "gzip");
    }
}
