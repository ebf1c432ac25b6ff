// Stub server standing in for the remote hosts the app reads from, which can't be reached here:
// the project's REST service (Bible and the pope's statuses, computed from stubs/data), the daily
// reading feeds and the Vatican news feeds (served as the feed files in a feeds folder), and the
// statuses' profile image. stubs/hosts maps the hosts to 127.0.0.1; it listens on 127.0.0.1 port 80
// (http) and 443 (https, for rss.vatican.va, with a self-signed certificate).
// Run by stubs/server.sh:  java stubs/StubServer.java DATA_DIR FEEDS_DIR KEYSTORE.p12
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	private static final Pattern LIVROS = Pattern.compile("/BibliaNortaVex/rest/biblia/biblias/(\\d+)/livros");
	private static final Pattern CAPITULO = Pattern.compile("/BibliaNortaVex/rest/biblia/livro/(\\d+)/(\\d+)");

	/** Feed files by host and path, for the hosts whose feed path doesn't name the file. */
	private static final Map<String, String> FEEDS = Map.of(
			"www.catholicemporium.com/daily-catholic-mass-readings/", "leitura_en.xml",
			"igrejamatrizdracena.com.br/feed/", "leitura_pt.xml",
			"feeds.feedburner.com/LecturasEvangelioMisaDia", "leitura_es.xml");

	record Livro(long codigo, String nome, List<List<String>> capitulos) {}

	record Biblia(long id, String versao, String traducao, String codigoIso, List<List<Livro>> testamentos) {}

	private static final List<Biblia> biblias = new ArrayList<>();
	private static final Map<Long, Livro> livros = new HashMap<>();
	private static Path dataDir;
	private static Path feedsDir;

	public static void main(String[] args) throws Exception {
		dataDir = Paths.get(args[0], "data");
		feedsDir = Paths.get(args[1]);
		carregaBiblia(dataDir.resolve("biblia.txt"));

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", StubServer::handle);
		http.start();

		char[] senha = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[2])) {
			ks.load(in, senha);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, senha);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", StubServer::handle);
		https.start();
		System.out.println("stub server ready, feeds from " + feedsDir);
	}

	/**
	 * Lines: "B|id|versao|traducao|codigoIso" starts a translation, "T" a testament of it,
	 * "L|codigoLivro|nome" a book of that testament, "C|verse 1|verse 2|..." a chapter of that book.
	 */
	private static void carregaBiblia(Path arquivo) throws IOException {
		Biblia biblia = null;
		Livro livro = null;
		for (String linha : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
			String[] c = linha.split("\\|");
			switch (c[0]) {
			case "B" -> {
				biblia = new Biblia(Long.parseLong(c[1]), c[2], c[3], c[4], new ArrayList<>());
				biblias.add(biblia);
			}
			case "T" -> biblia.testamentos().add(new ArrayList<>());
			case "L" -> {
				livro = new Livro(Long.parseLong(c[1]), c[2], new ArrayList<>());
				biblia.testamentos().get(biblia.testamentos().size() - 1).add(livro);
				livros.put(livro.codigo(), livro);
			}
			case "C" -> livro.capitulos().add(List.of(c).subList(1, c.length));
			default -> { }
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		try {
			byte[] corpo = null;
			String tipo = "application/json; charset=UTF-8";
			if (path.startsWith("/BibliaNortaVex/rest/") && host.endsWith("api.example")) {
				String json = rest(path);
				corpo = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith(".png")) {
				corpo = arquivo(dataDir, path);
				tipo = "image/png";
			} else {
				String feed = FEEDS.get(host + path);
				if (feed == null && host.equals("rss.vatican.va") && path.startsWith("/xml/")) {
					feed = path.substring("/xml/".length());
				}
				corpo = feed == null ? null : arquivo(feedsDir, "/" + feed);
				tipo = "application/rss+xml; charset=UTF-8";
			}
			if (corpo == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", tipo);
				ex.sendResponseHeaders(200, corpo.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(corpo);
				}
			}
		} finally {
			ex.close();
		}
	}

	/** A file directly inside the folder, or null. */
	private static byte[] arquivo(Path pasta, String path) throws IOException {
		Path arquivo = pasta.resolve(path.substring(1)).normalize();
		return arquivo.getParent().equals(pasta.normalize()) && Files.isRegularFile(arquivo)
				? Files.readAllBytes(arquivo) : null;
	}

	/** The REST service's answer for the path, or null for 404. */
	private static String rest(String path) throws IOException {
		if (path.equals("/BibliaNortaVex/rest/biblia/biblias")) {
			List<String> itens = new ArrayList<>();
			for (Biblia b : biblias) {
				itens.add("{\"id\":" + b.id() + ",\"versao\":" + q(b.versao()) + ",\"traducao\":" + q(b.traducao())
						+ ",\"codigoIso\":" + q(b.codigoIso()) + "}");
			}
			return "[" + String.join(",", itens) + "]";
		}
		Matcher m = LIVROS.matcher(path);
		if (m.matches()) {
			for (Biblia b : biblias) {
				if (b.id() == Long.parseLong(m.group(1))) {
					List<String> testamentos = new ArrayList<>();
					for (List<Livro> testamento : b.testamentos()) {
						List<String> itens = new ArrayList<>();
						for (Livro l : testamento) {
							itens.add("{\"codigoLivro\":" + l.codigo() + ",\"nomeLivro\":" + q(l.nome())
									+ ",\"quantidadeCapitulos\":" + l.capitulos().size() + "}");
						}
						testamentos.add("[" + String.join(",", itens) + "]");
					}
					return "[" + String.join(",", testamentos) + "]";
				}
			}
			return null;
		}
		m = CAPITULO.matcher(path);
		if (m.matches()) {
			Livro l = livros.get(Long.parseLong(m.group(1)));
			int capitulo = Integer.parseInt(m.group(2));
			if (l == null || capitulo < 1 || capitulo > l.capitulos().size()) {
				return null;
			}
			List<String> itens = new ArrayList<>();
			List<String> versiculos = l.capitulos().get(capitulo - 1);
			for (int i = 0; i < versiculos.size(); i++) {
				itens.add("{\"numeroVersiculo\":" + (i + 1) + ",\"conteudo\":" + q(versiculos.get(i)) + "}");
			}
			return "[" + String.join(",", itens) + "]";
		}
		if (path.equals("/BibliaNortaVex/rest/twitter")) {
			return statuses();
		}
		return null;
	}

	/** Each line of data/statuses.txt: id|user|creation time (ISO-8601)|profile image URL|text. */
	private static String statuses() throws IOException {
		List<String> itens = new ArrayList<>();
		for (String linha : Files.readAllLines(dataDir.resolve("statuses.txt"), StandardCharsets.UTF_8)) {
			String[] c = linha.split("\\|", 5);
			if (c.length == 5 && !linha.startsWith("#")) {
				itens.add("{\"id\":" + Long.parseLong(c[0]) + ",\"fromUser\":" + q(c[1]) + ",\"createdAt\":"
						+ Instant.parse(c[2]).toEpochMilli() + ",\"profileImageUrl\":" + q(c[3]) + ",\"text\":"
						+ q(c[4]) + "}");
			}
		}
		return "[" + String.join(",", itens) + "]";
	}

	private static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
