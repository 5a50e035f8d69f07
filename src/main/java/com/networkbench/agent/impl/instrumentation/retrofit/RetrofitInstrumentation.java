/*
 * Provides an @Instrumented static hook that wraps a RestAdapter.Builder in
 * RestAdapterBuilderWrapper, sets the given client on it, and returns whatever setClient returns.
 */
package com.networkbench.agent.impl.instrumentation.retrofit;

import com.networkbench.agent.impl.instrumentation.Instrumented;

import agent.sdk.runtime.core.logging.Logger;
import agent.sdk.runtime.core.logging.LogManager;
import retrofit.RestAdapter;
import retrofit.client.Client;

public class RetrofitInstrumentation {
    private static final Logger logger = LogManager.getLogger();


        @Instrumented
        public static RestAdapter.Builder wrapBuilder(RestAdapter.Builder builder, Client client) {
            return new RestAdapterBuilderWrapper(builder).setClient(client);
        }

}
