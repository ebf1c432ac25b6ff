/*
 * Translates between JSON text and the app's domain and value objects, with one static method per
 * shape. Each method parses the whole string first and walks arrays by index. A missing key, a
 * wrong type or malformed text raises JSONException, and no partial result is returned.
 * converteMandamentosParaJson and converteDeJsonParaManamentos are inverses over the same keys, so
 * an examination can be saved as text and rebuilt with its marks.
 */
package br.com.nortavex.dominio.service;

import br.com.nortavex.dominio.entities.Mandamento;
import br.com.nortavex.dominio.entities.Ofensa;
import br.com.nortavex.server.domain.vo.BibliaVO;
import br.com.nortavex.server.domain.vo.LivroVO;
import br.com.nortavex.server.domain.vo.VersiculoVO;

import com.ralmerio.android.lib.twitter.TwitterStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSonConverter {

	
	/**
	 * Expects an array of arrays in which each outer element is one group of book objects. The
	 * result keeps that jagged shape, so [[a,b],[c]] gives rows of length 2 and 1.
	 */
	public static LivroVO[][] converteDeJsonParaLivrosVO(String resposta)
			throws JSONException {
		JSONArray jsonTestamento = new JSONArray(resposta);

		LivroVO[][] testamentos = new LivroVO[jsonTestamento.length()][];

		for (int i = 0; i < jsonTestamento.length(); i++) {

			JSONArray jsonLivros = jsonTestamento.getJSONArray(i);

			testamentos[i] = new LivroVO[jsonLivros.length()];

			for (int j = 0; j < jsonLivros.length(); j++) {

				JSONObject jsonLivro = jsonLivros.getJSONObject(j);

				int codigoLivro = jsonLivro.getInt("codigoLivro");
				String nomeLivro = jsonLivro.getString("nomeLivro");
				int quantidadeCapitulos = jsonLivro
						.getInt("quantidadeCapitulos");

				LivroVO livro = new LivroVO(codigoLivro, nomeLivro,
						quantidadeCapitulos);

				testamentos[i][j] = livro;

			}

		}

		return testamentos;
	}

	/**
	 * Each Mandamento becomes an object with descricao and an ofensas array of {descricao,
	 * cometido}. An empty ofensas list still writes an empty array, which the reader below
	 * accepts.
	 */
	public static String converteMandamentosParaJson(
			List<Mandamento> mandamentos) throws JSONException {
		JSONArray ja = new JSONArray();
		for (Mandamento mandamento : mandamentos) {
			JSONObject jsonmandamento = new JSONObject();
			JSONArray arrayOfensas = new JSONArray();
			for (Ofensa ofensa : mandamento.getOfensas()) {
				JSONObject jsonofensa = new JSONObject();
				jsonofensa.put("descricao", ofensa
						.getDescricaoOfensaCometida());
				jsonofensa.put("cometido", ofensa.isPecadoCometido());
				arrayOfensas.put(jsonofensa);
			}
			jsonmandamento.put("ofensas", arrayOfensas);
			jsonmandamento.put("descricao", mandamento.getDescricao());
			ja.put(jsonmandamento);
		}
		return ja.toString();
	}

	/**
	 * getJSONArray requires ofensas on every entry, even when it is empty, and a missing cometido
	 * throws rather than defaulting to false.
	 */
	public static List<Mandamento> converteDeJsonParaManamentos(String json)
			throws JSONException {
		List<Mandamento> mandamentos = new ArrayList<Mandamento>();

		JSONArray mdts = new JSONArray(json);
		for (int i = 0; i < mdts.length(); i++) {
			JSONObject mandamento = mdts.getJSONObject(i);
			String descricao = mandamento.getString("descricao");
			Mandamento m = new Mandamento(descricao);
			JSONArray ofensas = mandamento.getJSONArray("ofensas");
			for (int x = 0; x < ofensas.length(); x++) {
				JSONObject ofensa = ofensas.getJSONObject(x);
				String desc = ofensa.getString("descricao");
				boolean cometido = ofensa.getBoolean("cometido");
				Ofensa o = new Ofensa(desc);
				o.setPecadoCometido(cometido);
				m.getOfensas().add(o);
			}
			mandamentos.add(m);
		}
		return mandamentos;
	}

	/**
	 * Keys are read in JSON order but passed to BibliaVO as id, traducao, versao, codigoIso; the
	 * constructor takes traducao before versao.
	 */
	public static List<BibliaVO> converteDeJsonParaBibliasVO(String result)
			throws JSONException {

		List<BibliaVO> biblias = new ArrayList<BibliaVO>();

		JSONArray bibliasJSON = new JSONArray(result);

		for (int i = 0; i < bibliasJSON.length(); i++) {
			JSONObject bibliaJson = bibliasJSON.getJSONObject(i);

			Long id = bibliaJson.getLong("id");
			String versao = bibliaJson.getString("versao");
			String traducao = bibliaJson.getString("traducao");
			String codigoIso = bibliaJson.getString("codigoIso");

			BibliaVO vo = new BibliaVO(id, traducao, versao, codigoIso);

			biblias.add(vo);
		}

		return biblias;
	}
	
	
	
	/**
	 * Each element needs an int numeroVersiculo and a string conteudo. List order follows the
	 * array, with no sorting by number.
	 */
	public static List<VersiculoVO> converteJsonParaVersiculos(String resposta) throws JSONException{
		List<VersiculoVO> versiculos = new ArrayList<VersiculoVO>();
		JSONArray vs = new JSONArray(resposta);
		for (int i = 0; i < vs.length(); i++) {
			JSONObject versiculo =  vs.getJSONObject(i);
			
			int numeroVersiculo = versiculo.getInt("numeroVersiculo");
			String conteudo = versiculo.getString("conteudo");
			
			VersiculoVO versiculoVO = new VersiculoVO(numeroVersiculo, conteudo);
			versiculos.add(versiculoVO);
		}
		return versiculos;
	}

	/**
	 * Expects an array of objects with id, fromUser, profileImageUrl, createdAt (milliseconds since
	 * the epoch) and text.
	 */
	public static List<TwitterStatus> converteDeJsonParaTwitterStatus(String resposta) throws JSONException {
		List<TwitterStatus> twitters = new ArrayList<TwitterStatus>();
		JSONArray ts = new JSONArray(resposta);
		for (int i = 0; i < ts.length(); i++) {
			JSONObject t = ts.getJSONObject(i);
			// createdAt goes straight into Date, so a value of 1000 becomes one second after the
			// epoch.
			twitters.add(new TwitterStatus(t.getLong("id"), t.getString("fromUser"), t.getString("profileImageUrl"),
					new Date(t.getLong("createdAt")), t.getString("text")));
		}
		return twitters;
	}
}
