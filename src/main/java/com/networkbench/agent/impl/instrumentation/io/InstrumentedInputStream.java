package com.networkbench.agent.impl.instrumentation.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A body stream seen by the agent. With buffering on, the whole source is read into memory at once
 * and closed, so available() is the full remaining length of the body; without it, reads go
 * straight to the source.
 */
public class InstrumentedInputStream extends InputStream {
    private final InputStream in;

    public InstrumentedInputStream(InputStream source, boolean enableBuffering) throws IOException {
        if (enableBuffering) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            try {
                int n;
                while ((n = source.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
            } finally {
                source.close();
            }
            this.in = new ByteArrayInputStream(out.toByteArray());
        } else {
            this.in = source;
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
