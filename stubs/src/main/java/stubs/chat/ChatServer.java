// Stand-in for the app's socket.io chat server (ChatConnection): sendmsg/newmsg, viewmsg/newview, on the API stand-in's Store.
package stubs.chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;
import stubs.server.Store;

public final class ChatServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private final Store store;
    private final SocketIOServer io;

    private ChatServer(Store store, int port) {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.setAuthorizationListener(data -> store.userIdForToken(data.getSingleUrlParam("token")) != null);
        io = new SocketIOServer(config);
        // Each user's sockets share a room named by the user id.
        io.addConnectListener(client -> client.joinRoom(me(client)));
        io.addEventListener("sendmsg", Map.class, (client, body, ack) -> send(me(client), body));
        io.addEventListener("viewmsg", String.class, (client, messageId, ack) -> view(me(client), messageId));
        io.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free port), sharing the users, tokens and messages of the API stand-in. */
    public static ChatServer start(Store store, int port) throws IOException {
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        return new ChatServer(store, port);
    }

    public String url() {
        return "http://127.0.0.1:" + io.getConfiguration().getPort();
    }

    public void stop() {
        io.stop();
    }

    private String me(SocketIOClient client) {
        return store.userIdForToken(client.getHandshakeData().getSingleUrlParam("token"));
    }

    /** Stores the message, then gives each side its own view of it (incoming / outgoing). */
    private void send(String me, Map<?, ?> body) {
        Object recipient = body.get("recipient"), text = body.get("text");
        if (me == null || recipient == null || text == null || text.toString().trim().isEmpty()) return;
        Store.Message m = store.addMessage(me, recipient.toString(), "text", text.toString());
        emit(m.recipientId, "newmsg", json(store.messageJson(m, m.recipientId)));
        emit(m.senderId, "newmsg", json(store.messageJson(m, m.senderId)));
    }

    /** Only the recipient marks a message viewed; its sender then hears newview. */
    private void view(String me, String messageId) {
        Store.Message m = messageId == null ? null : store.message(messageId);
        if (m == null || !m.recipientId.equals(me)) return;
        store.markViewed(messageId);
        emit(m.senderId, "newview", messageId);
    }

    private void emit(String userId, String event, Object data) {
        io.getRoomOperations(userId).sendEvent(event, data);
    }

    private static Map<?, ?> json(Object gsonJson) {
        try {
            return JSON.readValue(gsonJson.toString(), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        stubs.server.ApiServer api = stubs.server.ApiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        ChatServer chat = start(api.store(), args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("Stand-in API server at " + api.url() + ", chat server at " + chat.url());
        Thread.currentThread().join();
    }
}
