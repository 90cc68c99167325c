/*
 * Stand-in for the ELWIS NtS message server (http://nts.elwis.de/server/MessageServer.php), which cannot be reached
 * here. Written from the app's callers (MessageSender, WSVParser/WSVDataHandler, the wsvservice value objects and
 * AsyncLoader), not from the NtS specification: it answers the SOAP get_messages_query from the data files
 * stubs/data/nts-ftm.xml, nts-icem.xml and nts-wrm.txt.
 */
package de.lanvono.wasserwege.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElwisStubServer {

    public static final String PATH = "/server/MessageServer.php";
    /** Error code of a query with more hits than the result limit (not 4 characters long, so the app reads it as "too many"). */
    public static final String ERROR_TOO_MANY = "e_result_limit";

    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<SOAP-ENV:Body><ns1:get_messages_result xmlns:ns1=\"http://www.ris.eu/nts.ms/1.0.3.0\">";
    private static final String TAIL = "</ns1:get_messages_result></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    private static final Pattern MESSAGE = Pattern.compile("<result_message>.*?</result_message>", Pattern.DOTALL);
    private static final Pattern PERIOD = Pattern.compile(
            "<validity_period><date_start>([^<]+)</date_start>(?:<date_end>([^<]+)</date_end>)?");

    /** A query as the server received it. */
    public static final class Query {
        public final String type;
        public final int offset;
        public final int limit;
        public final String dateStart;
        public final String dateEnd;

        Query(String type, int offset, int limit, String dateStart, String dateEnd) {
            this.type = type;
            this.offset = offset;
            this.limit = limit;
            this.dateStart = dateStart;
            this.dateEnd = dateEnd;
        }

        @Override
        public String toString() {
            return type + " offset=" + offset + " limit=" + limit + " " + dateStart + ".." + dateEnd;
        }
    }

    private static final class Message {
        final String xml;
        final LocalDate start;
        final LocalDate end;

        Message(String xml, LocalDate start, LocalDate end) {
            this.xml = xml;
            this.start = start;
            this.end = end;
        }
    }

    private final File dataDir;
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final List<Query> queries = Collections.synchronizedList(new ArrayList<>());
    private volatile int resultLimit = 10000;
    private HttpServer server;

    /** Data from stubs/data below the working directory (the project root in tests). */
    public ElwisStubServer() {
        this(new File("stubs/data"));
    }

    public ElwisStubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Reads the data files and starts listening on a free port of 127.0.0.1. */
    public void start() throws IOException {
        messages.put("FTM", readXml(new File(dataDir, "nts-ftm.xml")));
        messages.put("ICEM", readXml(new File(dataDir, "nts-icem.xml")));
        messages.put("WRM", readWrm(new File(dataDir, "nts-wrm.txt")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address for the app's "elwisUrl" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Queries matching more messages than this get a result_error instead of messages. */
    public void setResultLimit(int resultLimit) {
        this.resultLimit = resultLimit;
    }

    /** The queries received so far, oldest first. */
    public List<Query> getQueries() {
        synchronized (queries) {
            return new ArrayList<>(queries);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = field(body, "message_type");
        String dateStart = field(body, "date_start");
        String dateEnd = field(body, "date_end");
        int offset;
        int limit;
        LocalDate from;
        LocalDate to;
        try {
            offset = Integer.parseInt(field(body, "offset"));
            limit = Integer.parseInt(field(body, "limit"));
            from = dateStart == null ? LocalDate.MIN : date(dateStart);
            to = dateEnd == null ? LocalDate.MAX : date(dateEnd);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "not a get_messages_query with paging_request: " + e);
            return;
        }
        queries.add(new Query(type, offset, limit, dateStart, dateEnd));

        List<Message> hits = new ArrayList<>();
        for (Message m : messages.getOrDefault(type, Collections.emptyList())) {
            if (!m.start.isAfter(to) && !m.end.isBefore(from)) {
                hits.add(m);
            }
        }
        StringBuilder xml = new StringBuilder(HEAD);
        if (hits.size() > resultLimit) {
            xml.append("<result_error>").append(ERROR_TOO_MANY).append("</result_error>");
        } else {
            int first = Math.min(Math.max(offset, 0), hits.size());
            int last = (int) Math.min((long) first + Math.max(limit, 0), hits.size());
            for (Message m : hits.subList(first, last)) {
                xml.append(m.xml);
            }
            // WSVDataHandler hangs paging_result on the message before it, so an empty page goes without
            if (last > first) {
                xml.append("<paging_result><offset>").append(first).append("</offset><count>").append(last - first)
                        .append("</count><total_count>").append(hits.size()).append("</total_count></paging_result>");
            }
        }
        send(exchange, 200, "text/xml; charset=utf-8", ascii(xml.append(TAIL)));
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "\\b[^>]*>\\s*([^<]*?)\\s*</").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** "2026-12-11+01:00" as sent by the app, or a plain date. */
    private static LocalDate date(String text) {
        return LocalDate.parse(text.substring(0, 10));
    }

    private static List<Message> readXml(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replaceAll("(?s)<!--.*?-->", "").replaceAll(">\\s+<", "><");
        List<Message> list = new ArrayList<>();
        Matcher m = MESSAGE.matcher(text);
        while (m.find()) {
            Matcher p = PERIOD.matcher(m.group());
            if (!p.find()) {
                throw new IOException(file + ": result_message without validity_period");
            }
            list.add(new Message(m.group(), date(p.group(1)), p.group(2) == null ? LocalDate.MAX : date(p.group(2))));
        }
        return list;
    }

    /** Each value of an M (measured) or P (predicted) line becomes one WRM message of the line's station. */
    private static List<Message> readWrm(File file) throws IOException {
        Map<String, String[]> stations = new HashMap<>();
        Map<String, Integer> previous = new HashMap<>();
        List<Message> list = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split(";", -1);
            if (f[0].equals("S")) {
                stations.put(f[1], f);
            } else if (f[0].equals("M") || f[0].equals("P")) {
                String[] s = stations.get(f[1]);
                if (s == null) {
                    throw new IOException(file + ": unknown station in " + line);
                }
                LocalDateTime at = LocalDateTime.of(LocalDate.parse(f[2]), LocalTime.parse(f[3]));
                for (String v : f[6].trim().split(" +")) {
                    int value = Integer.parseInt(v);
                    Integer before = previous.put(f[1], value);
                    list.add(new Message(wrm(s, at, value, before, f[5], f[0].equals("P")), at.toLocalDate(),
                            at.toLocalDate()));
                    at = at.plusMinutes(Integer.parseInt(f[4]));
                }
            }
        }
        return list;
    }

    private static String wrm(String[] s, LocalDateTime at, int value, Integer before, String regime,
            boolean predicted) {
        String day = at.toLocalDate().toString();
        String time = at.toLocalTime() + ":00";
        StringBuilder x = new StringBuilder("<result_message><identification><from>WSV</from>"
                + "<originator>ELWIS</originator><country_code>DE</country_code><language_code>DE</language_code>");
        x.append("<date_issue>").append(day).append("</date_issue><time_issue>").append(time)
                .append("</time_issue></identification><wrm><validity_period><date_start>").append(day)
                .append("</date_start><date_end>").append(day).append("</date_end></validity_period>");
        x.append("<geo_object><id>").append(s[2]).append("</id><name>").append(escape(s[3]))
                .append("</name><type_code>GAU</type_code>");
        if (!s[4].isEmpty()) {
            x.append("<coordinate><lat>").append(s[4]).append("</lat><long>").append(s[5]).append("</long></coordinate>");
        }
        x.append("</geo_object><reference_code>ZPG</reference_code><measure><predicted>").append(predicted)
                .append("</predicted><measure_code>WAL</measure_code><value>").append(value).append("</value>");
        if (before != null) {
            x.append("<difference>").append(value - before).append("</difference>");
        }
        x.append("<measuredate>").append(day).append("</measuredate><measuretime>").append(time)
                .append("</measuretime><regime_code>").append(regime).append("</regime_code></measure></wrm></result_message>");
        return x.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Non-ASCII characters as character references, so the app reads them whatever its default charset. */
    private static String ascii(CharSequence text) {
        StringBuilder out = new StringBuilder(text.length());
        text.codePoints().forEach(c -> {
            if (c < 128) {
                out.append((char) c);
            } else {
                out.append("&#").append(c).append(';');
            }
        });
        return out.toString();
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
