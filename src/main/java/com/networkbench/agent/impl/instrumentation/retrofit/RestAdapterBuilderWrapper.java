package com.networkbench.agent.impl.instrumentation.retrofit;

import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Stands between the app and its RestAdapter.Builder so that the client it sets is measured.
 */
public class RestAdapterBuilderWrapper {
    private final RestAdapter.Builder builder;

    public RestAdapterBuilderWrapper(RestAdapter.Builder builder) {
        this.builder = builder;
    }

    /**
     * Sets the client on the wrapped builder inside an InstrumentedClient (once only) and returns the
     * wrapped builder for the rest of the chain.
     */
    public RestAdapter.Builder setClient(Client client) {
        if (!(client instanceof InstrumentedClient)) {
            client = new InstrumentedClient(client);
        }
        return builder.setClient(client);
    }
}
