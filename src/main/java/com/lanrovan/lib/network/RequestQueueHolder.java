package com.lanrovan.lib.network;

/**
 * The same queue as {@link RequestQueueProvider} under the name Monitor uses.
 */
public class RequestQueueHolder extends RequestQueueProvider {
}
