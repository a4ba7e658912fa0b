// Stand-in for the tracking SOAP service (https://mobile.service.example/ws/mobile.php): serves the operations the app
// calls over HTTPS on 127.0.0.1:443 from a JSON data file, state kept in memory. Run from the project root:
// java -cp <gson jar> stubs/server/TrackingService.java [data file] [key folder]

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TrackingService {
	static final String NS = "https://mobile.service.example/";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String HOST = "mobile.service.example";
	static final String PASSWORD = "infis-stub";
	/** Properties the app casts to java.util.Vector: sent as SOAP-ENC arrays. */
	static final List<String> VECTORS = Arrays.asList("inputs_details", "outputs_details");

	private final JsonObject data;
	private final JsonObject objects;
	private final Map<String, String> sessions = new HashMap<>();
	private int nextReportId = 1;

	TrackingService(JsonObject data) {
		this.data = data;
		this.objects = data.getAsJsonObject("objects");
		for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("history").entrySet())
			for (JsonElement report : user.getValue().getAsJsonArray())
				nextReportId = Math.max(nextReportId, report.getAsJsonObject().get("report_id").getAsInt() + 1);
	}

	public static void main(String[] args) throws Exception {
		Path dataFile = Path.of(args.length > 0 ? args[0] : "stubs/server/service-data.json");
		File keyDir = new File(args.length > 1 ? args[1] : "target/stub-server");
		TrackingService service = new TrackingService(
				JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
		File keyStore = new File(keyDir, "keystore.p12");
		File trustStore = new File(keyDir, "truststore.p12");
		if (!keyStore.exists() || !trustStore.exists()) {
			keyDir.mkdirs();
			keyStore.delete();
			trustStore.delete();
			File cert = new File(keyDir, HOST + ".cer");
			keytool("-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-keystore", keyStore.getPath(),
					"-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
			keytool("-exportcert", "-alias", HOST, "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
					"-storepass", PASSWORD, "-file", cert.getPath());
			keytool("-importcert", "-noprompt", "-alias", HOST, "-file", cert.getPath(), "-keystore",
					trustStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
			cert.delete();
		}

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/ws/mobile.php", service::handle);
		server.start();
		System.out.println("Tracking service stand-in listening on https://" + HOST + "/ws/mobile.php (127.0.0.1:443)");
	}

	static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		System.arraycopy(args, 0, command, 1, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		if (process.waitFor() != 0)
			throw new IllegalStateException("keytool failed: " + output);
	}

	static class Fault extends RuntimeException {
		Fault(String message) {
			super(message);
		}
	}

	void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			if (!"POST".equals(exchange.getRequestMethod()))
				throw new Fault("Only POST is served");
			Element soapBody = (Element) DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0);
			Element operation = firstElement(soapBody.getFirstChild());
			Map<String, String> params = new HashMap<>();
			for (Element e = firstElement(operation.getFirstChild()); e != null; e = firstElement(e.getNextSibling()))
				params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
			String method = operation.getLocalName();
			StringBuilder answer = new StringBuilder();
			synchronized (this) {
				encode(answer, "return", answer(method, params));
			}
			body = "<ns1:" + method + "Response xmlns:ns1=\"" + NS + "\">" + answer + "</ns1:" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			String message = e instanceof Fault ? e.getMessage() : "Server error: " + e;
			body = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + escape(message)
					+ "</faultstring></SOAP-ENV:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
				+ "\" xmlns:SOAP-ENC=\"" + ENC + "\" xmlns:xsi=\"" + XSI + "\"><SOAP-ENV:Body>" + body
				+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	static Element firstElement(Node node) {
		while (node != null && !(node instanceof Element))
			node = node.getNextSibling();
		return (Element) node;
	}

	JsonElement answer(String method, Map<String, String> p) {
		if (method.equals("SessionOpen") || method.equals("NewSessionOpen")) {
			for (JsonElement u : data.getAsJsonArray("users")) {
				JsonObject user = u.getAsJsonObject();
				boolean named = method.equals("SessionOpen")
						? same(user, "company", p.get("company_login")) && same(user, "login", p.get("user_login"))
						: same(user, "email", p.get("email"));
				if (named && user.get("password_hash").getAsString().equals(p.get("password_hash"))) {
					String sessionId = UUID.randomUUID().toString().replace("-", "");
					sessions.put(sessionId, user.get("id").getAsString());
					return new JsonPrimitive(sessionId);
				}
			}
			throw new Fault("Wrong login or password");
		}
		String user = sessions.get(p.get("sessionId"));
		if (user == null)
			throw new Fault("Session closed");
		JsonObject object = p.containsKey("objectId") ? object(p.get("objectId")) : null;
		JsonArray list = new JsonArray();
		JsonObject result = new JsonObject();
		switch (method) {
		case "getGroups":
			for (JsonElement g : data.getAsJsonArray("groups")) {
				JsonObject group = new JsonObject();
				group.add("object_group_id", g.getAsJsonObject().get("object_group_id"));
				group.add("object_group_name", g.getAsJsonObject().get("object_group_name"));
				list.add(group);
			}
			return list;
		case "getGroupObjects":
			for (JsonElement g : data.getAsJsonArray("groups"))
				if (g.getAsJsonObject().get("object_group_id").getAsString().equals(p.get("groupId")))
					for (JsonElement id : g.getAsJsonObject().getAsJsonArray("objects"))
						list.add(row(id.getAsString()));
			return list;
		case "getObjectsFavorite":
			for (String id : p.get("objects_list") == null ? new String[0] : p.get("objects_list").split(","))
				if (objects.has(id.trim()))
					list.add(row(id.trim()));
			return list;
		case "getLastPositionForObject":
			result = object.getAsJsonObject("position").deepCopy();
			result.add("object_type", object.get("object_type"));
			return result;
		case "getLastTripForObject":
			return array(object, "trip");
		case "getAlarmsGroupsForObject":
			JsonObject groups = object.getAsJsonObject("alarm_groups");
			result.add("alarms", groups != null && groups.has(p.get("severity")) ? groups.get(p.get("severity")) : list);
			return result;
		case "getAlarmsGroupDetailsForObjectNew":
			JsonObject details = object.getAsJsonObject("alarm_details");
			return details != null && details.has(p.get("type")) ? details.get(p.get("type")) : list;
		case "getAlarmsNotificationSettingsForObject":
			return array(object, "notifications");
		case "setAlarmNotificationSettingsObject":
			if (!object.has("notifications"))
				object.add("notifications", new JsonArray());
			JsonObject alarm = null;
			for (JsonElement a : object.getAsJsonArray("notifications"))
				if (a.getAsJsonObject().get("type").getAsString().equals(p.get("alarmType")))
					alarm = a.getAsJsonObject();
			if (alarm == null) {
				alarm = new JsonObject();
				alarm.addProperty("type", Integer.parseInt(p.get("alarmType")));
				alarm.addProperty("name", "Alarm " + p.get("alarmType"));
				object.getAsJsonArray("notifications").add(alarm);
			}
			alarm.addProperty("notifications_email", p.get("emailList") == null ? "" : p.get("emailList"));
			alarm.addProperty("notifications_sms", p.get("smsList") == null ? "" : p.get("smsList"));
			return new JsonPrimitive(1);
		case "setOutputForObject":
			JsonObject position = object.getAsJsonObject("position");
			int output = Integer.parseInt(p.get("outputId"));
			int outputs = position.get("outputs").getAsInt();
			position.addProperty("outputs", "1".equals(p.get("state")) ? outputs | output : outputs & ~output);
			return new JsonPrimitive(1);
		case "makeReport":
			JsonObject report = new JsonObject();
			report.addProperty("report_id", nextReportId++);
			report.addProperty("report_signature", p.get("reportSignature"));
			report.addProperty("object_id", p.get("objectId"));
			report.addProperty("startdate", p.get("startTime"));
			report.addProperty("stopdate", p.get("finishTime"));
			report.addProperty("report_timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			history(user).add(report);
			return reportAnswer(report);
		case "getReportsHistory":
			JsonArray history = history(user);
			for (int i = history.size() - 1; i >= 0; i--) {
				JsonObject r = history.get(i).getAsJsonObject();
				JsonObject o = object(r.get("object_id").getAsString());
				JsonObject header = new JsonObject();
				header.add("report_id", r.get("report_id"));
				header.add("report_signature", r.get("report_signature"));
				header.add("report_name", data.getAsJsonObject("report_names").get(r.get("report_signature").getAsString()));
				header.add("report_timestamp", r.get("report_timestamp"));
				JsonObject named = new JsonObject();
				named.add("object_id", r.get("object_id"));
				for (String key : new String[] { "object_name", "object_additional_name", "object_type" })
					named.add(key, o.get(key));
				JsonArray nameList = new JsonArray();
				nameList.add(named);
				JsonObject params = new JsonObject();
				params.add("startdate", r.get("startdate"));
				params.add("stopdate", r.get("stopdate"));
				params.add("namelist", nameList);
				header.add("report_params_main", params);
				list.add(header);
			}
			return list;
		case "getReport":
			for (JsonElement r : history(user))
				if (r.getAsJsonObject().get("report_id").getAsString().equals(p.get("reportId")))
					return reportAnswer(r.getAsJsonObject());
			throw new Fault("Unknown report " + p.get("reportId"));
		case "getReportGraphTacho":
			JsonObject days = object.getAsJsonObject("tacho_graph");
			result.addProperty("report_graph_data",
					days != null && days.has(p.get("dayTime")) ? days.get(p.get("dayTime")).toString() : "{}");
			return result;
		case "getReportGraphFuelFEObject":
			JsonObject graph = new JsonObject();
			graph.add("fuel", indexed(array(object, "fuel_graph"), p.get("startTime"), p.get("stopTime")));
			result.addProperty("report_graph_data", graph.toString());
			return result;
		case "getReportTracksStopsObject":
			result.addProperty("tracks_points",
					indexed(array(object, "track_points"), p.get("startTime"), p.get("finishTime")).toString());
			result.addProperty("stops_points",
					indexed(array(object, "stop_points"), p.get("startTime"), p.get("finishTime")).toString());
			return result;
		case "SaveError":
			return new JsonPrimitive(1);
		default:
			throw new Fault("Unknown operation " + method);
		}
	}

	static boolean same(JsonObject user, String key, String value) {
		return user.has(key) && user.get(key).getAsString().equalsIgnoreCase(value);
	}

	JsonObject object(String id) {
		if (id == null || !objects.has(id))
			throw new Fault("Unknown object " + id);
		return objects.getAsJsonObject(id);
	}

	static JsonArray array(JsonObject object, String key) {
		return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
	}

	/** One vehicle as a row of the vehicle lists. */
	JsonObject row(String id) {
		JsonObject object = object(id);
		JsonObject position = object.getAsJsonObject("position");
		JsonObject row = new JsonObject();
		row.addProperty("object_id", id);
		row.add("object_name", object.get("object_name"));
		row.add("object_additional_name", object.get("object_additional_name"));
		for (String key : new String[] { "gps_time_dif", "gps_time_error", "gps_time_transparent" })
			row.add(key, position.get(key));
		row.add("record_gps_timestamp", position.get("gps_time"));
		row.add("speed", position.get("speed"));
		row.add("icon_dynstate", position.get("icon_dynstate"));
		row.add("object_type", object.get("object_type"));
		return row;
	}

	JsonArray history(String user) {
		JsonObject histories = data.getAsJsonObject("history");
		if (!histories.has(user))
			histories.add(user, new JsonArray());
		return histories.getAsJsonArray(user);
	}

	/** report_data and report_part of a stored report: the vehicle's data for that report type, "[]" when it has none. */
	JsonObject reportAnswer(JsonObject report) {
		JsonObject reports = object(report.get("object_id").getAsString()).getAsJsonObject("reports");
		String signature = report.get("report_signature").getAsString();
		JsonObject content = reports != null && reports.has(signature) ? reports.getAsJsonObject(signature) : null;
		JsonObject answer = new JsonObject();
		answer.add("report_id", report.get("report_id"));
		answer.addProperty("report_data", content == null ? "[]" : content.get("report_data").toString());
		answer.addProperty("report_part", content == null ? "[]" : content.get("report_part").toString());
		return answer;
	}

	/**
	 * The points keyed "0", "1", ...: those whose timestamp "t" lies in from..to, or all of them when from is null
	 * or no point lies there.
	 */
	static JsonObject indexed(JsonArray points, String from, String to) {
		JsonObject out = new JsonObject();
		for (JsonElement point : points) {
			String t = point.getAsJsonObject().get("t").getAsString();
			if (from == null || to == null || (t.compareTo(from) >= 0 && t.compareTo(to) <= 0))
				out.add(Integer.toString(out.size()), point);
		}
		return out.size() > 0 || from == null ? out : indexed(points, null, null);
	}

	static void encode(StringBuilder out, String name, JsonElement value) {
		if (value == null || value instanceof JsonNull) {
			out.append('<').append(name).append(" xsi:nil=\"true\"/>");
			return;
		}
		out.append('<').append(name);
		if (value.isJsonArray() && VECTORS.contains(name))
			out.append(" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"ns1:Map[")
					.append(value.getAsJsonArray().size()).append("]\"");
		out.append('>');
		if (value.isJsonObject())
			for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet())
				encode(out, e.getKey(), e.getValue());
		else if (value.isJsonArray())
			for (JsonElement item : value.getAsJsonArray())
				encode(out, "item", item);
		else
			out.append(escape(value.getAsString()));
		out.append("</").append(name).append('>');
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
