// Stand-in for the company's ASMX web service that the app calls through WebClass (the real one is
// not reachable from here). Plain Java: the JDK's com.sun.net.httpserver and an in-memory H2
// database loaded from stubs/server/data.sql. Every web method is SQL text in
// stubs/server/methods.sql; request values are bound as JDBC parameters, never spliced into SQL.
// Replies look like a .NET DataSet (diffgram) so the app's ksoap2 parsing finds NewDataSet/Table.
package erpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ErpServer {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final AtomicInteger DB_COUNTER = new AtomicInteger();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dir;
    private volatile String jdbcUrl;
    private volatile Map<String, List<String>> methods;

    private ErpServer(HttpServer http, ExecutorService executor, Path dir) {
        this.http = http;
        this.executor = executor;
        this.dir = dir;
    }

    // ------------------------------------------------------------------ public API

    /** Starts the service on host:port (port 0 = a free port) with a freshly loaded database. */
    public static ErpServer start(String host, int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "erpserver");
                t.setDaemon(true);
                return t;
            });
            ErpServer server = new ErpServer(http, executor, findDir());
            server.reset();
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start ErpServer on " + host + ":" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8089 (no trailing slash). */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        shutdownDb(jdbcUrl);
    }

    /** Re-reads methods.sql and replaces the database by a fresh one loaded from data.sql. */
    public synchronized void reset() {
        Map<String, List<String>> newMethods = loadMethods(dir.resolve("methods.sql"));
        String oldUrl = jdbcUrl;
        String newUrl = "jdbc:h2:mem:erp" + DB_COUNTER.incrementAndGet()
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        Path data = dir.resolve("data.sql");
        try (Connection c = DriverManager.getConnection(newUrl); Statement st = c.createStatement()) {
            for (Chunk chunk : splitStatements(readLines(data))) {
                try {
                    st.execute(chunk.sql);
                } catch (SQLException e) {
                    throw new IllegalStateException(data + " line " + chunk.line + ": " + e.getMessage(), e);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot create database " + newUrl, e);
        }
        methods = newMethods;
        jdbcUrl = newUrl;
        shutdownDb(oldUrl);
    }

    /** A new connection to the current database (auto-commit); the caller closes it. */
    public Connection connection() throws SQLException {
        return DriverManager.getConnection(jdbcUrl);
    }

    /** Runs a query with ? parameters; rows as ordered maps column label -> text (null for NULL),
     *  the text formatted as the service sends it. */
    public List<Map<String, String>> query(String sql, Object... params) {
        try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return readRows(rs);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs a change with ? parameters (for tests that set data up); returns the update count. */
    public int update(String sql, Object... params) {
        try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The names of the methods read from methods.sql, in file order. */
    public List<String> methodNames() {
        return new ArrayList<>(methods.keySet());
    }

    /** java erpserver.ErpServer [port]: runs on 127.0.0.1 (default port 8089) until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ErpServer server = start("127.0.0.1", port);
        System.out.println("ErpServer running at " + server.url() + " (" + server.methods.size()
                + " methods from " + server.dir.toAbsolutePath().normalize() + ")");
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ files

    private static Path findDir() {
        String prop = System.getProperty("erpserver.dir");
        Path dir = prop != null && !prop.isEmpty() ? Paths.get(prop) : Paths.get("stubs", "server");
        if (!Files.isRegularFile(dir.resolve("methods.sql")) || !Files.isRegularFile(dir.resolve("data.sql"))) {
            throw new IllegalStateException("methods.sql and data.sql not found in "
                    + dir.toAbsolutePath().normalize() + " (run from the project root or set -Derpserver.dir)");
        }
        return dir;
    }

    private static List<String> readLines(Path file) {
        try {
            return Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private static final class Chunk {
        final String sql;
        final int line;

        Chunk(String sql, int line) {
            this.sql = sql;
            this.line = line;
        }
    }

    /** Statements end with ';' at the end of a line; lines starting with "--" are comments. */
    private static List<Chunk> splitStatements(List<String> lines) {
        List<Chunk> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int start = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String t = line.trim();
            if (t.startsWith("--") || (t.isEmpty() && cur.length() == 0)) {
                continue;
            }
            if (cur.length() == 0) {
                start = i + 1;
            }
            if (t.endsWith(";")) {
                cur.append(line, 0, line.lastIndexOf(';'));
                String sql = cur.toString().trim();
                if (!sql.isEmpty()) {
                    out.add(new Chunk(sql, start));
                }
                cur.setLength(0);
            } else {
                cur.append(line).append('\n');
            }
        }
        if (cur.toString().trim().length() > 0) {
            out.add(new Chunk(cur.toString().trim(), start));
        }
        return out;
    }

    /** "-- method: Name" starts a method; its statements run until the next such line. */
    private static Map<String, List<String>> loadMethods(Path file) {
        List<String> lines = readLines(file);
        Map<String, List<String>> result = new LinkedHashMap<>();
        String name = null;
        List<String> body = new ArrayList<>();
        for (String line : lines) {
            String t = line.trim();
            if (t.startsWith("--") && t.substring(2).trim().startsWith("method:")) {
                addMethod(result, name, body, file);
                name = t.substring(2).trim().substring("method:".length()).trim();
                body = new ArrayList<>();
            } else if (name != null) {
                body.add(line);
            }
        }
        addMethod(result, name, body, file);
        return result;
    }

    private static void addMethod(Map<String, List<String>> result, String name, List<String> body, Path file) {
        if (name == null) {
            return;
        }
        if (name.isEmpty()) {
            throw new IllegalStateException(file + ": '-- method:' line without a name");
        }
        if (result.containsKey(name)) {
            throw new IllegalStateException(file + ": method " + name + " is defined twice");
        }
        List<String> statements = new ArrayList<>();
        for (Chunk c : splitStatements(body)) {
            statements.add(c.sql);
        }
        if (statements.isEmpty()) {
            throw new IllegalStateException(file + ": method " + name + " has no SQL");
        }
        result.put(name, statements);
    }

    private static void shutdownDb(String url) {
        if (url == null) {
            return;
        }
        try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException e) {
            // already gone
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.toLowerCase(Locale.ROOT).endsWith(".asmx")) {
                sendText(ex, 404, "ErpServer: no such page " + path + "\n");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                sendText(ex, 405, "ErpServer: POST a SOAP 1.1 request to " + path + "\n");
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String method;
            Map<String, String> params = new LinkedHashMap<>();
            try {
                // The web method is taken from the Body's first element, and the SOAPAction header
                // is never read, whereas an ASMX service by default picks the method from the
                // SOAPAction header, so a request whose header and body name different methods is
                // answered differently here.
                method = parseRequest(body, params);
            } catch (Exception e) {
                System.err.println("[erpserver] bad request: " + e.getMessage());
                sendXml(ex, 500, fault("soap:Client", "bad request: " + e.getMessage()));
                return;
            }
            sendXml(ex, 200, call(method, params));
        } catch (SoapFault f) {
            sendXml(ex, 500, fault("soap:Server", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendXml(ex, 500, fault("soap:Server", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static final class SoapFault extends Exception {
        SoapFault(String message) {
            super(message);
        }
    }

    /** Fills params (name -> text, null for xsi:nil) and returns the method name. */
    private static String parseRequest(byte[] body, Map<String, String> params) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element bodyEl = null;
        for (Element e : children(doc.getDocumentElement())) {
            if ("Body".equals(e.getLocalName())) {
                bodyEl = e;
            }
        }
        if (bodyEl == null || children(bodyEl).isEmpty()) {
            throw new IllegalArgumentException("no SOAP Body element");
        }
        Element call = children(bodyEl).get(0);
        for (Element p : children(call)) {
            String nil = p.getAttributeNS(XSI_NS, "nil");
            params.put(p.getLocalName(), "true".equals(nil) || "1".equals(nil) ? null : p.getTextContent());
        }
        return call.getLocalName();
    }

    private static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                out.add((Element) n);
            }
        }
        return out;
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text);
    }

    private static void sendXml(HttpExchange ex, int status, String xml) throws IOException {
        send(ex, status, "text/xml; charset=utf-8", xml);
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ------------------------------------------------------------------ methods

    /** Runs one web method in one transaction and returns the SOAP reply. */
    private String call(String method, Map<String, String> params) throws SoapFault {
        String logCall = method + describe(params);
        List<String> statements = methods.get(method);
        if (statements == null) {
            System.err.println("[erpserver] " + logCall + " -> unknown method");
            throw new SoapFault("unknown method " + method);
        }
        List<Map<String, String>> rows;
        try (Connection c = connection()) {
            c.setAutoCommit(false);
            try {
                rows = runStatements(c, statements, params);
                c.commit();
            } catch (SQLException | RuntimeException e) {
                c.rollback();
                throw e;
            }
        } catch (SQLException e) {
            System.err.println("[erpserver] " + logCall + " -> SQL error: " + e.getMessage().replace('\n', ' '));
            throw new SoapFault(e.getMessage());
        }
        System.err.println("[erpserver] " + logCall + " -> " + rows.size() + " row(s)"
                + (rows.size() == 1 && rows.get(0).containsKey("BarcodeCount") && rows.get(0).size() == 1
                ? " BarcodeCount=" + rows.get(0).get("BarcodeCount") : ""));
        return reply(method, rows);
    }

    private static List<Map<String, String>> runStatements(Connection c, List<String> statements,
                                                           Map<String, String> params) throws SQLException {
        int changed = 0;
        for (int i = 0; i < statements.size(); i++) {
            List<String> names = new ArrayList<>();
            String sql = bindNames(statements.get(i), names);
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                for (int k = 0; k < names.size(); k++) {
                    String v = params.get(names.get(k));
                    if (v == null) {
                        ps.setNull(k + 1, Types.VARCHAR);
                    } else {
                        ps.setString(k + 1, v);
                    }
                }
                boolean last = i == statements.size() - 1;
                if (last && isQuery(sql)) {
                    try (ResultSet rs = ps.executeQuery()) {
                        return readRows(rs);
                    }
                }
                if (ps.execute()) {
                    ps.getResultSet().close();
                } else {
                    changed += Math.max(0, ps.getUpdateCount());
                }
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("BarcodeCount", String.valueOf(changed));
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    /** Replaces each :Name outside quotes and comments by '?' and records the names in order. */
    static String bindNames(String sql, List<String> names) {
        StringBuilder out = new StringBuilder(sql.length());
        int n = sql.length();
        int i = 0;
        while (i < n) {
            char ch = sql.charAt(i);
            if (ch == '\'' || ch == '"' || ch == '[') {
                char close = ch == '[' ? ']' : ch;
                int j = i + 1;
                while (j < n) {
                    if (sql.charAt(j) == close) {
                        if (j + 1 < n && sql.charAt(j + 1) == close && close != ']') {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                int end = Math.min(j + 1, n);
                out.append(sql, i, end);
                i = end;
            } else if (ch == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int j = sql.indexOf('\n', i);
                int end = j < 0 ? n : j;
                out.append(sql, i, end);
                i = end;
            } else if (ch == ':' && i + 1 < n && Character.isLetter(sql.charAt(i + 1))
                    && (i == 0 || sql.charAt(i - 1) != ':')) {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) {
                    j++;
                }
                names.add(sql.substring(i + 1, j));
                out.append('?');
                i = j;
            } else {
                out.append(ch);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isQuery(String sql) {
        String s = sql.trim();
        while (s.startsWith("--") || s.startsWith("/*")) {
            int end = s.startsWith("--") ? s.indexOf('\n') : s.indexOf("*/");
            if (end < 0) {
                return false;
            }
            s = s.substring(end + (s.startsWith("--") ? 1 : 2)).trim();
        }
        String head = s.toUpperCase(Locale.ROOT);
        return head.startsWith("SELECT") || head.startsWith("WITH") || head.startsWith("(");
    }

    private static List<Map<String, String>> readRows(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int cols = md.getColumnCount();
        List<Map<String, String>> rows = new ArrayList<>();
        while (rs.next()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i <= cols; i++) {
                row.put(md.getColumnLabel(i), text(rs, i, md.getColumnType(i)));
            }
            rows.add(row);
        }
        return rows;
    }

    /** A column as the service writes it: timestamps without fraction, decimals without trailing zeros. */
    private static String text(ResultSet rs, int i, int type) throws SQLException {
        switch (type) {
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE: {
                Timestamp ts = rs.getTimestamp(i);
                return ts == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ts);
            }
            case Types.DECIMAL:
            case Types.NUMERIC: {
                BigDecimal d = rs.getBigDecimal(i);
                return d == null ? null : plain(d);
            }
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL: {
                double d = rs.getDouble(i);
                return rs.wasNull() ? null : plain(BigDecimal.valueOf(d));
            }
            case Types.BOOLEAN:
            case Types.BIT: {
                String s = rs.getString(i);
                return s == null ? null : s.toLowerCase(Locale.ROOT);
            }
            default:
                return rs.getString(i);
        }
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    // ------------------------------------------------------------------ XML out

    private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"" + ENV_NS + "\" xmlns:xsi=\"" + XSI_NS + "\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
    private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";
    private static final String DIFFGRAM_NS = " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
            + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";

    static String reply(String method, List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder(ENVELOPE_START);
        sb.append('<').append(method).append("Response xmlns=\"http://tempuri.org/\">");
        sb.append('<').append(method).append("Result>");
        // The schema element is left empty, whereas a .NET DataSet reply carries a full inline
        // xs:schema that describes each column and its type, so no column types can be read from
        // this reply.
        sb.append("<xs:schema id=\"NewDataSet\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>");
        if (rows.isEmpty()) {
            sb.append("<diffgr:diffgram").append(DIFFGRAM_NS).append("/>");
        } else {
            sb.append("<diffgr:diffgram").append(DIFFGRAM_NS).append("><NewDataSet xmlns=\"\">");
            for (int r = 0; r < rows.size(); r++) {
                sb.append("<Table diffgr:id=\"Table").append(r + 1).append("\" msdata:rowOrder=\"").append(r).append("\">");
                for (Map.Entry<String, String> col : rows.get(r).entrySet()) {
                    String name = xmlName(col.getKey());
                    if (col.getValue() == null) {
                        // A null column is written as an empty element, which the app's SoapObject
                        // parsing reads as an empty anyType object; a .NET DataSet leaves a null
                        // column's element out of the row altogether.
                        sb.append('<').append(name).append("/>");
                    } else {
                        sb.append('<').append(name).append('>').append(escape(col.getValue()))
                                .append("</").append(name).append('>');
                    }
                }
                sb.append("</Table>");
            }
            sb.append("</NewDataSet></diffgr:diffgram>");
        }
        sb.append("</").append(method).append("Result>");
        sb.append("</").append(method).append("Response>");
        sb.append(ENVELOPE_END);
        return sb.toString();
    }

    private static String fault(String code, String message) {
        return ENVELOPE_START + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + escape(message == null ? "" : message) + "</faultstring><detail/></soap:Fault>" + ENVELOPE_END;
    }

    /** Column labels become element names; characters XML does not allow are replaced by '_'. */
    private static String xmlName(String label) {
        StringBuilder sb = new StringBuilder(label.length());
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            boolean ok = Character.isLetter(c) || c == '_' || (i > 0 && (Character.isDigit(c) || c == '-' || c == '.'));
            sb.append(ok ? c : '_');
        }
        return sb.length() == 0 ? "Column" : sb.toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default:
                    if (c < 0x20 && c != '\n' && c != '\t') {
                        sb.append(' ');
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static String describe(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("(");
        boolean first = true;
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            String v = p.getValue();
            if (v != null && v.length() > 40) {
                v = v.substring(0, 40) + "…(" + v.length() + ")";
            }
            sb.append(p.getKey()).append('=').append(v == null ? "null" : "\"" + v + "\"");
        }
        return sb.append(')').toString();
    }
}
