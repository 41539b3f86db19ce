// Stand-in for the game's shop server (https://shop-server.example, not reachable here): a small
// HTTPS server on 127.0.0.1 and a free port, plain JDK (com.sun.net.httpserver). It answers
//   POST /server/index.php/getItems       -> {"items":[...shop items...]}
//   POST /server/index.php/getOwnedItems  -> {"items":[...items owned by the form field email...]}
//   GET  /server/images/<name>            -> a small generated PNG for each image the data names
// from its data file, items.json next to this class. Its TLS certificate is a self-signed one
// for CN=localhost (SAN dns:localhost, ip:127.0.0.1) made with keytool at first start into a
// temporary directory; start() makes the JVM's default HttpsURLConnection socket factory trust
// it (as well as the usual trust anchors).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {

    public static final String ITEMS_PATH = "/server/index.php/getItems";
    public static final String OWNED_ITEMS_PATH = "/server/index.php/getOwnedItems";
    public static final String IMAGES_PATH = "/server/images/";

    /** Bare error code answered to getOwnedItems without an email. */
    private static final String ERROR_NO_EMAIL = "1";
    private static final int IMAGE_SIZE = 64;

    private static SSLContext serverContext;
    private static SSLSocketFactory trustingFactory;

    private static HttpsServer server;
    private static ExecutorService executor;
    private static String baseUrl;

    private static JSONArray shopItems;
    private static JSONObject ownedItems;
    private static Set<String> imageNames;

    private ShopServer() {
    }

    /**
     * Starts the server with its data file (shopserver/items.json on the class path) and returns
     * its base URL, e.g. "https://127.0.0.1:41234". Starting a running server returns its base URL.
     */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        loadData(readData());
        initJdkTls();
        setUpTls();

        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        httpsServer.createContext("/server/", ShopServer::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-server");
            thread.setDaemon(true);
            return thread;
        });
        httpsServer.setExecutor(executor);
        httpsServer.start();
        server = httpsServer;
        baseUrl = "https://127.0.0.1:" + httpsServer.getAddress().getPort();

        HttpsURLConnection.setDefaultSSLSocketFactory(trustingFactory);
        return baseUrl;
    }

    // ---- data ----

    private static String readData() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("items.json")) {
            if (in == null) {
                throw new IOException("shopserver/items.json is not on the class path");
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static void loadData(String dataJson) throws IOException {
        try {
            JSONObject root = new JSONObject(dataJson);
            shopItems = root.optJSONArray("items") != null ? root.getJSONArray("items") : new JSONArray();
            ownedItems = root.optJSONObject("owned") != null ? root.getJSONObject("owned") : new JSONObject();
            imageNames = new LinkedHashSet<>();
            collectImages(shopItems);
            for (Iterator<String> emails = ownedItems.keys(); emails.hasNext(); ) {
                collectImages(ownedItems.getJSONArray(emails.next()));
            }
        } catch (JSONException e) {
            throw new IOException("Bad shop server data file", e);
        }
    }

    private static void collectImages(JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            String image = items.getJSONObject(i).optString("image", null);
            if (image != null && !isAbsoluteUrl(image)) {
                imageNames.add(image);
            }
        }
    }

    private static boolean isAbsoluteUrl(String image) {
        return image.startsWith("http://") || image.startsWith("https://");
    }

    /** The items as the answer has them: image names become URLs on this server. */
    private static String itemsAnswer(JSONArray items, String base) throws JSONException {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject copy = new JSONObject(items.getJSONObject(i).toString());
            String image = copy.optString("image", null);
            if (image != null && !isAbsoluteUrl(image)) {
                copy.put("image", base + IMAGES_PATH + image);
            }
            answer.put(copy);
        }
        return new JSONObject().put("items", answer).toString();
    }

    // ---- requests ----

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String base = "https://127.0.0.1:" + exchange.getLocalAddress().getPort();
            if (path.equals(ITEMS_PATH) || path.equals(OWNED_ITEMS_PATH)) {
                if (!"POST".equals(method)) {
                    send(exchange, 405, "text/plain", "Method Not Allowed");
                    return;
                }
                Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()),
                        StandardCharsets.UTF_8));
                if (path.equals(ITEMS_PATH)) {
                    send(exchange, 200, "application/json", itemsAnswer(shopItems, base));
                } else {
                    String email = form.get("email");
                    if (email == null || email.isEmpty()) {
                        send(exchange, 200, "text/plain", ERROR_NO_EMAIL);
                        return;
                    }
                    JSONArray owned = ownedItems.optJSONArray(email);
                    send(exchange, 200, "application/json", itemsAnswer(owned != null ? owned : new JSONArray(), base));
                }
            } else if (path.startsWith(IMAGES_PATH) && imageNames.contains(path.substring(IMAGES_PATH.length()))) {
                if (!"GET".equals(method) && !"HEAD".equals(method)) {
                    send(exchange, 405, "text/plain", "Method Not Allowed");
                    return;
                }
                byte[] png = placeholderPng(path.substring(IMAGES_PATH.length()));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                if ("HEAD".equals(method)) {
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, png.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(png);
                    }
                }
            } else {
                send(exchange, 404, "text/plain", "Not Found");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- images ----

    /** A square PNG of one colour worked out from the image name. */
    static byte[] placeholderPng(String name) throws IOException {
        int hash = name.hashCode();
        byte red = (byte) (0x40 | (hash >> 16 & 0xbf));
        byte green = (byte) (0x40 | (hash >> 8 & 0xbf));
        byte blue = (byte) (0x40 | (hash & 0xbf));

        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < IMAGE_SIZE; y++) {
            raw.write(0); // filter type: none
            for (int x = 0; x < IMAGE_SIZE; x++) {
                raw.write(red);
                raw.write(green);
                raw.write(blue);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            raw.writeTo(deflater);
        }

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, IMAGE_SIZE);
        writeInt(header, IMAGE_SIZE);
        header.write(8); // bit depth
        header.write(2); // colour type: RGB
        header.write(0); // compression
        header.write(0); // filter method
        header.write(0); // no interlace

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        writeChunk(png, "IHDR", header.toByteArray());
        writeChunk(png, "IDAT", compressed.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---- TLS ----

    /**
     * Robolectric (its default conscryptMode ON) puts Conscrypt first among the security
     * providers; the JDK's TLS classes then fail to initialise, because their EC parameter lookup
     * reaches Conscrypt, which rejects some curves. So they are initialised here, once, with any
     * Conscrypt provider set aside for that moment and put back at its place afterwards.
     */
    private static void initJdkTls() throws IOException {
        Provider[] providers = Security.getProviders();
        List<Integer> positions = new ArrayList<>();
        List<Provider> setAside = new ArrayList<>();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().startsWith("Conscrypt")) {
                positions.add(i + 1);
                setAside.add(providers[i]);
            }
        }
        if (setAside.isEmpty()) {
            return;
        }
        try {
            for (Provider provider : setAside) {
                Security.removeProvider(provider.getName());
            }
            SSLContext context = sslContext();
            context.init(null, null, null);
            context.getSocketFactory().createSocket().close();
            context.createSSLEngine();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Could not initialise the JDK's TLS classes", e);
        } finally {
            for (int i = 0; i < setAside.size(); i++) {
                Security.insertProviderAt(setAside.get(i), positions.get(i));
            }
        }
    }

    /** Makes the self-signed certificate (once per JVM) and the server and client contexts. */
    private static void setUpTls() throws IOException {
        if (serverContext != null) {
            return;
        }
        char[] password = newPassword();
        Path dir = Files.createTempDirectory("shopserver-tls-");
        Path keystoreFile = dir.resolve("shopserver.p12");
        try {
            runKeytool(keystoreFile, new String(password));
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystoreFile)) {
                keyStore.load(in, password);
            }
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate("shopserver");

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext serverSsl = sslContext();
            serverSsl.init(kmf.getKeyManagers(), null, null);

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            trustStore.setCertificateEntry("shopserver", certificate);
            X509TrustManager ours = trustManager(trustStore);
            X509TrustManager usual = trustManager(null);
            SSLContext client = sslContext();
            client.init(null, new TrustManager[]{new EitherTrustManager(ours, usual)}, null);

            serverContext = serverSsl;
            trustingFactory = client.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Could not set up the shop server's TLS certificate", e);
        } finally {
            Files.deleteIfExists(keystoreFile);
            Files.deleteIfExists(dir);
        }
    }

    private static char[] newPassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString().toCharArray();
    }

    private static void runKeytool(Path keystoreFile, String password) throws IOException, InterruptedException {
        String exe = System.getProperty("os.name", "").startsWith("Windows") ? "keytool.exe" : "keytool";
        File keytool = new File(new File(System.getProperty("java.home"), "bin"), exe);
        List<String> command = new ArrayList<>();
        Collections.addAll(command, keytool.getPath(), "-genkeypair", "-alias", "shopserver",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", keystoreFile.toString(), "-storetype", "PKCS12",
                "-storepass", password, "-keypass", password, "-noprompt");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        int exit = process.waitFor();
        if (exit != 0) {
            throw new IOException("keytool failed (" + exit + "): " + output);
        }
    }

    /** The JDK's own TLS provider, so the run's other security providers do not matter. */
    private static SSLContext sslContext() throws Exception {
        try {
            return SSLContext.getInstance("TLS", "SunJSSE");
        } catch (java.security.NoSuchProviderException e) {
            return SSLContext.getInstance("TLS");
        }
    }

    private static X509TrustManager trustManager(KeyStore trustStore) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        for (TrustManager manager : tmf.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    /** Trusts a server that either of two trust managers trusts. */
    private static final class EitherTrustManager implements X509TrustManager {
        private final X509TrustManager first;
        private final X509TrustManager second;

        EitherTrustManager(X509TrustManager first, X509TrustManager second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            second.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                first.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                second.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] a = first.getAcceptedIssuers();
            X509Certificate[] b = second.getAcceptedIssuers();
            X509Certificate[] all = new X509Certificate[a.length + b.length];
            System.arraycopy(a, 0, all, 0, a.length);
            System.arraycopy(b, 0, all, a.length, b.length);
            return all;
        }
    }
}
