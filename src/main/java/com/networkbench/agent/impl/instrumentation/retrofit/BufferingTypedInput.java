/*
 * Wraps a Retrofit TypedInput so its stream is fetched lazily and handed out as an
 * InstrumentedInputStream. Both in() and length() go through ensureBuffered, so whichever runs
 * first creates the wrapper and later calls reuse it. The mime type passes straight through from
 * the source.
 */
package com.networkbench.agent.impl.instrumentation.retrofit;

import com.networkbench.agent.impl.instrumentation.io.InstrumentedInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import agent.sdk.runtime.core.logging.Logger;
import agent.sdk.runtime.core.logging.LogManager;
import retrofit.mime.TypedInput;

public class BufferingTypedInput implements TypedInput {

    private TypedInput source;
    /**
     * Null until ensureBuffered succeeds; from then on every in() call returns this same object,
     * so all callers share one read position.
     */
    private InstrumentedInputStream buffer;
    private static final Logger logger = LogManager.getLogger();

    public BufferingTypedInput(TypedInput source) {
        this.source = source;
    }

    private void ensureBuffered() throws IOException {
        // The source's in() is called only while no wrapper exists, so once one is stored the
        // source stream is not asked for again.
        if (this.buffer == null) {
            InputStream inputStream = this.source.in();

            // Some clients may return a null stream; use an empty one instead
            if (inputStream == null) {
                inputStream = new ByteArrayInputStream(new byte[0]);
            }

            this.buffer = new InstrumentedInputStream(inputStream, true);
        }
    }

    @Override
    public InputStream in() throws IOException {
        ensureBuffered();
        return buffer;
    }

    @Override
    public long length() {
        try {
            ensureBuffered();
            return buffer.available();
        } catch (IOException e) {
            logger.error("ContentBufferingTypedInput generated an IO exception: ", e);
        }

        // Reached only when ensureBuffered or available() throws.
        return -1;
    }

    @Override
    public String mimeType() {
        return source.mimeType();
    }

}
