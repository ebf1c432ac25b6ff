/*
 * Shows a two-tab screen: an exam tab and a confession tab, both built from the Mandamento list
 * returned by ExameFactory.getMandamentos. The options menu can export that list to an app-private
 * file, as JSON encrypted with a user password through CypherService. It can also import a chosen
 * file by decrypting it, parsing it and copying only each Ofensa's pecadoCometido flag onto the
 * current list by position. Both tabs rebuild their views from ExameFactory on resume, so an
 * import shows up once a tab is reselected.
 */
package br.com.nortavex.application.confession;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Mandamento;
import br.com.nortavex.dominio.entities.Ofensa;
import br.com.nortavex.dominio.factory.ExameFactory;
import br.com.nortavex.dominio.service.CypherService;
import br.com.nortavex.dominio.service.JSonConverter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExameConscienciaActivity extends TabActivity {

	/**
	 * Menu item ids compared in onOptionsItemSelected; they only need to be distinct from each
	 * other.
	 */
	private static final int MENU_VOLTAR = 0;
	private static final int MENU_IMPORTAR = 1;
	private static final int MENU_EXPORTAR = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and before either tab activity is started below, so both
		// tabs read ExameFactory only after this call.
		ExameFactory.zerarExame();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confissao);

		Resources res = getResources();
		TabHost tabHost = getTabHost();

		TabHost.TabSpec tabExame;

		// Tab order matters: the exam tab is index 0 and the confession tab index 1, the indices
		// the import flow switches between.
		tabExame = tabHost
				.newTabSpec("exame")
				.setIndicator(getString(R.string.exame),
						res.getDrawable(R.drawable.ic_menu_friendslist))
				.setContent(new Intent(this, TabExameActivity.class));

		TabHost.TabSpec tabConfissao = tabHost
				.newTabSpec("confissao")
				.setIndicator(getString(R.string.confissao),
						res.getDrawable(R.drawable.ic_menu_cc))
				.setContent(new Intent(this, TabConfissaoActivity.class));

		tabHost.addTab(tabExame);
		tabHost.addTab(tabConfissao);

		tabHost.setCurrentTab(0);

		((TextView) this.findViewById(R.id.textViewActionBar))
				.setText(R.string.exameConsciencia);

		ImageButton actionButton = (ImageButton) findViewById(R.id.imageViewActionBar);
		// The action bar icon closes the screen, the same effect as the MENU_VOLTAR item.
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExameConscienciaActivity.this.finish();
			}
		});
		Toast.makeText(this, R.string.avisoConfissao, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_VOLTAR, Menu.NONE, R.string.voltar);
		// Export is added before import, so it is listed first; with Menu.NONE as the order, items
		// keep their insertion order regardless of their ids.
		menu.add(Menu.NONE, MENU_EXPORTAR, Menu.NONE, R.string.exportar);
		menu.add(Menu.NONE, MENU_IMPORTAR, Menu.NONE, R.string.importar);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Independent checks rather than a switch; an unknown id matches none and the method still
		// reports the item as handled.
		if (item.getItemId() == MENU_VOLTAR) {
			this.finish();
		}
		if (item.getItemId() == MENU_EXPORTAR) {
			exportar();
		}
		if (item.getItemId() == MENU_IMPORTAR) {
			importar();
		}

		return true;
	}

	/**
	 * Lists the app's private files, lets the user pick one, then asks for a password and merges
	 * the decrypted flags into the current exam.
	 */
	private void importar() {
		final LayoutInflater inflater = this.getLayoutInflater();
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.importar);
		final List<String> files = new ArrayList<String>();
		for (String s : this.fileList()) {
			// skip the analytics client id file
			if (!s.equals("gaClientId")) {
				files.add(s);
			}
		}
		// fileIndex is a position in the filtered files list, not in fileList(), so skipped
		// entries do not shift the selection.
		dialogBuilder.setItems(files.toArray(new String[0]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int fileIndex) {
						AlertDialog.Builder passwordDialogBuilder = new AlertDialog.Builder(
								ExameConscienciaActivity.this);
						// A fresh password view is inflated for each file chosen, so the EditText
						// lookup below finds this dialog's field.
						final View dialogView = inflater.inflate(R.layout.password,
								null);
						passwordDialogBuilder.setView(dialogView);
						passwordDialogBuilder.setTitle(R.string.senha);
						passwordDialogBuilder.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										EditText edtPassword = (EditText) dialogView
												.findViewById(R.id.edt_export_password);
										String file = files.get(fileIndex);
										try {
											FileInputStream fis = openFileInput(file);
											byte[] conteudo;
											try {
												// The buffer is sized from the channel's byte size,
												// cast to int, and filled by a single read.
												conteudo = new byte[(int) fis
														.getChannel().size()];
												fis.read(conteudo);
											} finally {
												fis.close();
											}

											// Any exception from reading, decrypting, parsing or
											// the index lookups below ends in the catch at the
											// bottom, which logs it and shows a generic toast.
											String decrypt = CypherService.decrypt(
													edtPassword.getText().toString(), conteudo);
											List<Mandamento> mandamentosImportados = JSonConverter
													.converteDeJsonParaManamentos(decrypt);
											
											List<Mandamento> mandamentos = ExameFactory.getMandamentos(ExameConscienciaActivity.this);

											// Matching is purely positional: current mandamento 2,
											// offense 3 takes its flag from imported mandamento 2,
											// offense 3. Descriptions stay from the current list.
											// A shorter imported list throws
											// IndexOutOfBoundsException, which the catch handles,
											// while extra imported entries are ignored.
											for (int i = 0; i < mandamentos.size(); i++) {

												Mandamento mandamento = mandamentos.get(i);
												Mandamento mandamentoImportado = mandamentosImportados
														.get(i);

												for (int x = 0; x < mandamento
														.getOfensas().size(); x++) {
													Ofensa ofensa = mandamento.getOfensas()
															.get(x);
													Ofensa ofensaImportada = mandamentoImportado
															.getOfensas().get(x);

													ofensa.setPecadoCometido(ofensaImportada
															.isPecadoCometido());
												}

											}

											Toast.makeText(ExameConscienciaActivity.this,
													getString(R.string.importadoSucesso),
													Toast.LENGTH_LONG).show();

											// switch tabs back and forth so the exam tab is redrawn
											getTabHost().setCurrentTab(1);

											// Returning to tab 0 resumes TabExameActivity, whose
											// onResume builds a new adapter from the updated
											// flags.
											getTabHost().setCurrentTab(0);

										} catch (Exception e) {
											Log.e("NortaVex",
													"Erro ao importar arquivo", e);

											Toast.makeText(ExameConscienciaActivity.this,
													"Error", Toast.LENGTH_LONG).show();
										}
									}

								});
						passwordDialogBuilder.show();
					}
				});
		dialogBuilder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// With no importable files, a toast is shown instead of an empty chooser.
		if (files.size() > 0) {
			dialogBuilder.show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.excluirArquivoInexistente,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for a file name and password, then writes the encrypted JSON of the current mandamentos
	 * to that app-private file.
	 */
	private void exportar() {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		final View dialogView = this.getLayoutInflater().inflate(
				R.layout.dialog_export, null);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setTitle(R.string.exportar);
		// A null listener here, replaced after show(), keeps the default auto-dismiss from closing
		// the dialog on OK; this lets it stay open when validation fails. getButton returns the
		// button only once the dialog is shown.
		dialogBuilder.setPositiveButton(android.R.string.ok, null);
		dialogBuilder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		final AlertDialog dialog = dialogBuilder.create();
		dialog.show();

		final Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		theButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View viewButton) {
				EditText edtFileName = (EditText) dialogView
						.findViewById(R.id.edt_export_fileName);
				EditText edtPassword = (EditText) dialogView
						.findViewById(R.id.edt_export_password);
				if (validateExportDialogInput(edtFileName, edtPassword)) {
					String fileName = edtFileName.getText().toString();
					String password = edtPassword.getText().toString();
					FileOutputStream fos = null;
					try {
						// MODE_PRIVATE replaces any existing file of the same name, and the new
						// file later appears in the import list.
						fos = openFileOutput(fileName, Context.MODE_PRIVATE);
						String jsonMandamentos = JSonConverter
								.converteMandamentosParaJson(ExameFactory.getMandamentos(ExameConscienciaActivity.this));
						byte[] encryptedData = CypherService.encrypt(password,
								jsonMandamentos);

						fos.write(encryptedData);
						Log.i("NortaVex", "Arquivo salvo com o nome " + fileName);
						Toast.makeText(ExameConscienciaActivity.this,
								getString(R.string.exportadoSucesso), Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
						Log.e("NortaVex", "Erro ao exportar arquivo", e);

						Toast.makeText(ExameConscienciaActivity.this, "Error!!!!",
								Toast.LENGTH_LONG).show();
					} finally {
						// Runs after both success and failure, so the dialog closes either way; it
						// stays open only when validation rejected the input.
						dialog.dismiss();
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							Log.e("NortaVex", "Erro ao exportar arquivo", e);
						}
					}
				}
			}
		});
	}

	/**
	 * Checks both fields before returning, so an empty name and an empty password each show their
	 * error together. Whitespace counts as empty: a name of "  " trims to "" and gets an error.
	 * The result is based on the fields' error state, not on the trims alone.
	 */
	protected boolean validateExportDialogInput(EditText edtFileName,
			EditText edtPassword) {
		if (edtFileName.getText().toString().trim().equals("")) {
			edtFileName.setError(getString(R.string.naovazio));
		}
		if (edtPassword.getText().toString().trim().equals("")) {
			edtPassword.setError(getString(R.string.naovazio));
		}
		return edtFileName.getError() == null && edtPassword.getError() == null;
	}

}
