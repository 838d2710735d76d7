/*
 * STAND-IN (test/development only, not part of the program): a small HTTPS server that plays the
 * vendor's web servers, which cannot be reached from here. start.sh (same folder) makes its
 * certificate, a trust store and a hosts file mapping the vendor host names to this machine, starts
 * it and prints the JVM options that point the program at it. The program itself is not changed.
 *
 * Run: java stubs/vendor-server/VendorServer.java <port> <keystore.p12> <password> <filesDir>
 * (the program's URLs carry no port, so it must be 443 for the program to reach it).
 *
 * Protocol (the host name is not looked at, only the path):
 *  GET  /time.aspx                 -> 200 "DDD" + today as dd/MM/yyyy + "DDD"            (Util.CL_TimeStamp)
 *  any  /install.aspx?ACTION=INSTALL|UNINSTALL|VERIFY&USER=..&CODE=..&SOFTWARE=..&VERSION=..
 *                                  -> 200 "REFUSED": the licence server always refuses (IP.CL_IP takes
 *                                     any answer but "count;max" as a refusal, IP.CL_IP2 any answer but
 *                                     OK, EXPIRED, DEPRECATED as not OK)
 *  any  /translation-international-artificial-intelligence/ia_translation.aspx?LANGUAGE=xxx
 *                                  -> AI translation. Parameters REF (account reference), INSTRUCTION,
 *                                     TEXT, UTF-8 and URL-encoded, in the query and/or in a POST body
 *                                     (application/x-www-form-urlencoded). 402 "UNPAID" unless REF was
 *                                     marked paid; paid: 200, body = TEXT unchanged (UTF-8).
 *  POST /stub/paid?REF=xxx         -> 200 "OK": marks REF as paid, until the server stops. Only a test
 *                                     makes this call; there is no paid reference by default.
 *  GET  /iamodels.aspx?LANGUAGE=xxx -> the file <filesDir>/iamodels_xxx.txt: the AI models index read by
 *                                     IA.CL_IAModelsUpdater (first line its version, then one path per
 *                                     line, which that class then GETs from the host's root, below)
 *  GET  any other path             -> the file <filesDir>/<path> (e.g. UPGRADE/easydraw.txt,
 *                                     DOWNLOADS/java_easydraw_install.jar, models), 404 when missing.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServer
{
	static final Set<String>	m_paidRefs	= ConcurrentHashMap.newKeySet();
	static Path					m_files;

	public static void main(String[] _args) throws Exception
	{
		int port = Integer.parseInt(_args[0]);
		char[] password = _args[2].toCharArray();
		m_files = Path.of(_args[3]).toAbsolutePath().normalize();

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try(FileInputStream in = new FileInputStream(_args[1]))
		{
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", VendorServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("VendorServer listening on port " + port + ", files from " + m_files);
	}

	static void handle(HttpExchange _ex) throws IOException
	{
		try(_ex)
		{
			String path = _ex.getRequestURI().getPath();
			Map<String, String> params = params(_ex.getRequestURI().getRawQuery());
			if(_ex.getRequestMethod().equals("POST"))
				params.putAll(params(new String(_ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));

			if(path.equals("/time.aspx"))
				send(_ex, 200, "DDD" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "DDD");
			else if(path.equals("/install.aspx"))
				send(_ex, 200, "REFUSED");
			else if(path.endsWith("/ia_translation.aspx"))
			{
				if(m_paidRefs.contains(params.getOrDefault("REF", "")))
					send(_ex, 200, params.getOrDefault("TEXT", ""));
				else
					send(_ex, 402, "UNPAID");
			}
			else if(path.equals("/stub/paid") && _ex.getRequestMethod().equals("POST") && params.containsKey("REF"))
			{
				m_paidRefs.add(params.get("REF"));
				send(_ex, 200, "OK");
			}
			else if(path.equals("/iamodels.aspx"))
				sendFile(_ex, "iamodels_" + params.getOrDefault("LANGUAGE", "") + ".txt");
			else
				sendFile(_ex, path.substring(1));
		}
	}

	static Map<String, String> params(String _query)
	{
		Map<String, String> map = new HashMap<>();
		if(_query == null || _query.isEmpty())
			return map;
		for(String pair : _query.split("&"))
		{
			int i = pair.indexOf('=');
			if(i > 0)
				map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	static void sendFile(HttpExchange _ex, String _name) throws IOException
	{
		Path file = m_files.resolve(_name).normalize();
		if(!file.startsWith(m_files) || !Files.isRegularFile(file))
		{
			send(_ex, 404, "NOT FOUND");
			return;
		}
		_ex.sendResponseHeaders(200, Files.size(file));
		try(OutputStream out = _ex.getResponseBody())
		{
			Files.copy(file, out);
		}
	}

	static void send(HttpExchange _ex, int _code, String _body) throws IOException
	{
		byte[] bytes = _body.getBytes(StandardCharsets.UTF_8);
		_ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		_ex.sendResponseHeaders(_code, bytes.length);
		try(OutputStream out = _ex.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
