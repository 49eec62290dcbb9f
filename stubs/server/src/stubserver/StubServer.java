package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The project's stand-in for the app's backend, which can't be had. The app reaches it with the
 * URLs in its code unchanged: a hosts file maps every host the code names to 127.0.0.1, and a trust
 * store holds this server's own certificate for those names (stubs/server/run.sh makes both).
 * It answers by path over HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80, keeps its state in
 * memory for the run, seeded from data/seed.json, and prints one line when it listens.
 *
 * Options: --data seed.json or a folder of *.json files, --address 127.0.0.1, --keystore server.p12, --storepass password, --https-port 443,
 * --http-port 80, --parent-pid pid (the server stops when that process ends).
 */
public class StubServer {

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (int k = 0; k + 1 < args.length; k += 2) {
            opt.put(args[k].replaceFirst("^--", ""), args[k + 1]);
        }
        // the data: one JSON file, or every *.json file of a folder, their top-level keys joined
        Map<String, Object> seed = new HashMap<>();
        Path data = Paths.get(opt.get("data"));
        List<Path> files = new ArrayList<>();
        if (Files.isDirectory(data)) {
            try (Stream<Path> s = Files.list(data)) {
                s.filter(f -> f.toString().endsWith(".json")).sorted().forEach(files::add);
            }
        } else {
            files.add(data);
        }
        for (Path f : files) {
            seed.putAll((Map<String, Object>) Json.parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)));
        }
        Store store = new Store(seed);
        // the images of the data folder (*.png), served like uploads at /uploads/<name>
        if (Files.isDirectory(data)) {
            try (Stream<Path> s = Files.list(data)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".png"))::iterator) {
                    String name = f.getFileName().toString();
                    store.uploads.put(name, new Request.Upload(name, "image/png", Files.readAllBytes(f)));
                }
            }
        }
        Router router = new Router(store);
        new Accounts(store).register(router);
        Answering answering = new Answering(store);
        answering.register(router);
        new Courses(store).register(router);
        new QuestionBank(store).register(router);
        new English(store).register(router);
        new Exams(store).register(router);
        Comments comments = new Comments(store);
        comments.answering = answering;
        comments.register(router);
        new Circle(store, comments).register(router);
        new Shop(store).register(router);
        new Updates(store).register(router);
        new Vip(store).register(router);

        InetAddress loopback = InetAddress.getByName(opt.getOrDefault("address", "127.0.0.1"));
        int httpsPort = Integer.parseInt(opt.getOrDefault("https-port", "443"));
        int httpPort = Integer.parseInt(opt.getOrDefault("http-port", "80"));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = opt.get("storepass").toCharArray();
        try (InputStream in = new FileInputStream(opt.get("keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", router);
        https.setExecutor(Executors.newCachedThreadPool());
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 64);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http.start();

        if (opt.containsKey("parent-pid")) {
            long parent = Long.parseLong(opt.get("parent-pid"));
            Thread watchdog = new Thread(() -> {
                while (ProcessHandle.of(parent).map(ProcessHandle::isAlive).orElse(false)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                System.out.println("stub server: process " + parent + " ended, stopping");
                System.exit(0);
            });
            watchdog.setDaemon(true);
            watchdog.start();
        }
        System.out.println("stub server ready: https://" + loopback.getHostAddress() + ":" + httpsPort
                + " http://" + loopback.getHostAddress() + ":" + httpPort);
        System.out.flush();
    }
}
