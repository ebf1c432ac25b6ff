/*
 * Holds a Bible record's id, translation, version and ISO code, set once in the constructor with
 * no setters.
 */
package br.com.nortavex.server.domain.vo;

public class BibliaVO {
		
		private Long id;
		
		private String traducao;
		private String versao;
		private String codigoIso;
		
		public BibliaVO(Long id, String traducao, String versao, String codigoIso) {
			this.id = id;
			this.traducao = traducao;
			this.versao = versao;
			this.codigoIso = codigoIso;
		}
		public Long getId() {
			return id;
		}
		public String getTraducao() {
			return traducao;
		}

		public String getVersao() {
			return versao;
		}

		public String getCodigoIso() {
			return codigoIso;
		}
		@Override
		public String toString() {
			// Shows only translation and version: traducao "A" with versao "B" prints "A - B",
			// leaving out id and codigoIso.
			return traducao + " - " + versao;
		}
		
}
