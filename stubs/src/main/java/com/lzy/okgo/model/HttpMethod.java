// A small replacement for the OkGo HTTP library, written for this project (the library is not
// served by any registry). Only the members the app calls; the HTTP work is done by OkHttp.
package com.lzy.okgo.model;

/**
 * The HTTP methods a request can use; each constant's name is the method sent on the wire.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE
}
