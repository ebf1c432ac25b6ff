package br.com.nortavex.dominio.service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps downloaded texts in files, read and written as UTF-8.
 */
public class CacheService {

	/**
	 * Returns the file's text, or null when there is no such file.
	 */
	public static String obtemConteudoDoCache(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream conteudo = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int lidos;
			while ((lidos = in.read(buffer)) != -1) {
				conteudo.write(buffer, 0, lidos);
			}
			return conteudo.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static void armazenaConteduoNoCache(String path, String conteudo) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			out.write(conteudo.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
