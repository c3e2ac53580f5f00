package com.lanrovan.lib.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The maker's one Volley queue, started on first use. Uploads need no cache.
 */
public class RequestQueueProvider {

    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
