/*
 * Supplies a zero-length Retrofit body: length 0, a new empty stream on each in() call, and a
 * fixed UTF-8 HTML mime type.
 */
package com.networkbench.agent.impl.instrumentation.retrofit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.mime.TypedInput;

public class EmptyTypedInput implements TypedInput {

    @Override
    public String mimeType() {
        return "text/html;charset=utf-8";
    }

    @Override
    public long length() {
        return 0;
    }

    @Override
    public InputStream in() throws IOException {
        return new ByteArrayInputStream(new byte[0]);
    }

}
