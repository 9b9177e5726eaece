package com.td.macaupay.sdk.tool.httpclient;

import java.io.IOException;

/**
 * Signals that decoding has encountered unknown data while reading a
 * Base64 stream.
 */
public class Base64DataException extends IOException {

    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
