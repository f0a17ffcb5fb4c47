/*
 * Callback receiving a request's raw reply bytes; HttpServer calls it on the main thread.
 */
package com.prirofen.lyf.listener;

public interface HttpServerCompleteListener {
	void onResult(byte[] result);
}
