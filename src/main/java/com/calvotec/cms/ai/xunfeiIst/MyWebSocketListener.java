/*
 * Extends the library's WebSocketAdapter with two abstract hooks that take the same arguments as
 * its connected and text-message events; every concrete listener must implement both.
 */
package com.calvotec.cms.ai.xunfeiIst;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;

import java.util.List;
import java.util.Map;

/**
 * WebSocket listener whose connect and text events are handed on to the main thread, where
 * postConnected and postTextMessage do the work.
 */
public abstract class MyWebSocketListener extends WebSocketAdapter {

    public abstract void postConnected(WebSocket websocket, Map<String, List<String>> headers);

    public abstract void postTextMessage(WebSocket websocket, String text);
}
