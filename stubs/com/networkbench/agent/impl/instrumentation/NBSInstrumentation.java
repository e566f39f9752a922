// Stand-in for the networkbench (Tingyun) APM agent's HttpClient shim: hands on to HttpClient.execute.
package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class NBSInstrumentation {

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request)
            throws IOException, ClientProtocolException {
        return httpClient.execute(request);
    }
}
