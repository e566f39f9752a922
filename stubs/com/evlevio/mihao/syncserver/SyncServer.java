// Stand-in for the address-book sync server (http://203.0.113.10/UabSyncService/..., which can't
// be had): a small HTTP server on this machine that speaks what addressbook/sync sends through
// common.util.HttpHelper. It answers the config URL with its own service URLs, signs in an account
// whose sign is the Base64 of the account (as AuthTask builds it), takes address-book packages in
// batches and keeps the last complete upload per account, answers the cloud summary with its
// contact count, and sends it back gzip-compressed as XML. Messages use the field numbers of
// addressbook.model.proto. The app reaches it through the system property mihao.sync
// (e.g. "http://127.0.0.1:8082"). Start it alone (after mvn compile) with:
//   java -cp "target/classes:$(cat target/cp.txt)" com.evlevio.mihao.syncserver.SyncServer [port]
package com.evlevio.mihao.syncserver;

import com.evlevio.mihao.common.util.Base64Utils;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

public class SyncServer {

    private static final String PATH = "/UabSyncService/";
    private static final int AUTH_IMSI = 1;

    private static SyncServer running;

    private final HttpServer http;
    /** Sync user id per signed-in account. */
    private final Map<String, Long> users = new HashMap<>();
    /** Sync user id per issued token. */
    private final Map<String, Long> tokens = new HashMap<>();
    /** The last complete upload per sync user. */
    private final Map<Long, Book> books = new HashMap<>();
    /** Uploads still taking batches, by session id. */
    private final Map<String, Session> sessions = new HashMap<>();

    /** Groups and contacts as they were uploaded (each one's serialized message). */
    private static class Book {
        final List<byte[]> groups = new ArrayList<>();
        final List<byte[]> contacts = new ArrayList<>();
    }

    private static class Session {
        final long user;
        final Book book = new Book();
        int lastBatch;

        Session(long user) {
            this.user = user;
        }
    }

    /** A request the server turns down with an HTTP status other than 200. */
    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private SyncServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::handle);
    }

    /** Starts the server on port (0 = a free one), replacing one started before; returns its port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new SyncServer(port);
        running.http.start();
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("[sync server] listening on http://127.0.0.1:" + port + PATH);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> auth = params(exchange.getRequestHeaders().getFirst("Authorization"));
        byte[] reply;
        int status = 200;
        synchronized (this) {
            try {
                switch (op) {
                    case "uabconfig.uab":
                        reply = config("http://" + exchange.getRequestHeaders().getFirst("Host") + PATH);
                        break;
                    case "auth.uab":
                        reply = auth(body);
                        break;
                    case "upload.uab":
                        reply = upload(user(auth), auth, body);
                        break;
                    case "summary.uab":
                        reply = summary(user(auth));
                        break;
                    case "download.uab":
                        reply = download(user(auth));
                        break;
                    default:
                        throw new Refused(404, "unknown op " + op);
                }
            } catch (Refused refused) {
                status = refused.status;
                reply = refused.getMessage().getBytes(StandardCharsets.UTF_8);
            }
        }
        // The download is gzip data the app unpacks itself, so no Content-Encoding is announced.
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** UrlResponse: 1 auth, 2 download, 3 upload, 4 cloud summary URL. */
    private byte[] config(String base) throws Refused {
        return message(out -> {
            out.writeString(1, base + "auth.uab");
            out.writeString(2, base + "download.uab");
            out.writeString(3, base + "upload.uab");
            out.writeString(4, base + "summary.uab");
        });
    }

    /**
     * AuthRequest (1 method, 2 account, 3 sign) -> AuthResponse (2 token, 3 expiry, 5 sync user
     * id). Refused unless the method is IMSI, the account is given and the sign is its Base64.
     */
    private byte[] auth(byte[] body) throws Refused {
        int method = 0;
        String account = "";
        String sign = "";
        try {
            CodedInputStream in = CodedInputStream.newInstance(body);
            int tag;
            while ((tag = in.readTag()) != 0) {
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1: method = in.readEnum(); break;
                    case 2: account = in.readString(); break;
                    case 3: sign = in.readString(); break;
                    default: in.skipField(tag);
                }
            }
        } catch (IOException e) {
            throw new Refused(400, "bad auth request");
        }
        if (method != AUTH_IMSI || account.trim().isEmpty() || !sign.equals(Base64Utils.encode(account))) {
            throw new Refused(401, "auth refused");
        }
        long user = users.computeIfAbsent(account, a -> (long) users.size() + 1);
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return message(out -> {
            out.writeString(2, token);
            out.writeInt32(3, 24 * 3600);
            out.writeInt64(5, user);
        });
    }

    /** The sync user a request's "Token=..;UserID=.." belongs to. */
    private long user(Map<String, String> auth) throws Refused {
        Long user = tokens.get(auth.get("Token"));
        if (user == null || !String.valueOf(user).equals(auth.get("UserID"))) {
            throw new Refused(401, "not signed in");
        }
        return user;
    }

    /**
     * One ContactPackage (1 groups, 2 contacts). Without SessionID a batch starts an upload
     * (BatchNo absent or 1); with it, it must be the session's next batch. NoMore=true ends the
     * upload, which then replaces the account's cloud address book. Answers UploadResult (1 session).
     */
    private byte[] upload(long user, Map<String, String> params, byte[] body) throws Refused {
        String sessionId = params.get("SessionID");
        int batch = params.containsKey("BatchNo") ? number(params.get("BatchNo")) : 1;
        Session session;
        if (sessionId == null) {
            if (batch != 1) {
                throw new Refused(400, "batch " + batch + " without a session");
            }
            sessionId = UUID.randomUUID().toString();
            session = new Session(user);
            sessions.put(sessionId, session);
        } else {
            session = sessions.get(sessionId);
            if (session == null || session.user != user || batch != session.lastBatch + 1) {
                throw new Refused(400, "batch " + batch + " does not follow session " + sessionId);
            }
        }
        try {
            CodedInputStream in = CodedInputStream.newInstance(body);
            int tag;
            while ((tag = in.readTag()) != 0) {
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1: session.book.groups.add(in.readByteArray()); break;
                    case 2: session.book.contacts.add(in.readByteArray()); break;
                    default: in.skipField(tag);
                }
            }
        } catch (IOException e) {
            sessions.remove(sessionId);
            throw new Refused(400, "bad package");
        }
        session.lastBatch = batch;
        if ("true".equals(params.get("NoMore"))) {
            sessions.remove(sessionId);
            books.put(user, session.book);
        }
        String id = sessionId;
        return message(out -> out.writeString(1, id));
    }

    /** SummaryResponse: 1 number of contacts in the cloud. */
    private byte[] summary(long user) throws Refused {
        Book book = books.get(user);
        int count = book == null ? 0 : book.contacts.size();
        return message(out -> out.writeInt32(1, count));
    }

    /**
     * The cloud address book as gzip-compressed XML: CC holds the number of groups, then one
     * element per group and contact with its uploaded message in Base64.
     */
    private byte[] download(long user) throws Refused {
        Book book = books.getOrDefault(user, new Book());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (Writer xml = new OutputStreamWriter(new GZIPOutputStream(bytes), StandardCharsets.UTF_8)) {
            xml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AddressBook>\n");
            xml.write("<CC>" + book.groups.size() + "</CC>\n");
            for (byte[] group : book.groups) {
                xml.write("<Group>" + Base64Utils.encode(group) + "</Group>\n");
            }
            for (byte[] contact : book.contacts) {
                xml.write("<Contact>" + Base64Utils.encode(contact) + "</Contact>\n");
            }
            xml.write("</AddressBook>\n");
        } catch (IOException e) {
            throw new Refused(500, "cannot pack the address book");
        }
        return bytes.toByteArray();
    }

    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] message(Fields fields) throws Refused {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            fields.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new Refused(500, "cannot write the answer");
        }
    }

    /** "Token=t;UserID=u;BatchNo=2" -> its names and values. */
    private static Map<String, String> params(String header) {
        Map<String, String> params = new HashMap<>();
        if (header != null) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return params;
    }

    private static int number(String text) throws Refused {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Refused(400, "bad number " + text);
        }
    }
}
