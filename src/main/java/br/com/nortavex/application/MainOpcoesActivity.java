/*
 * Main menu screen. It loads a banner ad, shows the version name, applies the asset font to the
 * splash title and fills a grid with the options from OpcoesFactory. Tapping an option starts its
 * intent, or closes the screen when the intent is null. Each onCreate also shows the changelog
 * once per versionCode and re-registers the repeating alarm for
 * TwitterNotificationBroadcastReceiver.
 */
package br.com.nortavex.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Opcao;
import br.com.nortavex.dominio.factory.OpcoesFactory;
import br.com.nortavex.infrastructure.adapter.MainMenuAdapter;
import br.com.nortavex.receiver.TwitterNotificationBroadcastReceiver;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class MainOpcoesActivity extends Activity {

	/**
	 * This preferences file is separate from ConstantesGlobais.PREFERENCES and holds one "already
	 * read" flag per version code.
	 */
	private static final String PREFS_DIALOG = "MostraDialogNovidade";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		AdView ad = (AdView) this.findViewById(R.id.adView);
		ad.loadAd(new AdRequest());

		TextView txtVersao = (TextView) findViewById(R.id.txtVersao);
		txtVersao.setText("v. " + getVersionName());

		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/CloisterBlack.ttf");
		TextView tv = (TextView) findViewById(R.id.txtSplashScreenMain);
		tv.setTypeface(typeface);

		final GridView gridView = (GridView) findViewById(R.id.gridViewMain);
		final List<Opcao> opcoes = OpcoesFactory.getOpcoesMain(this);
		gridView.setAdapter(new MainMenuAdapter(this, opcoes));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				Opcao opcao = opcoes.get(postion);
				// An option without an intent acts as an exit entry.
				if (opcao.getIntent() == null) {
					finish();
				} else {
					startActivity(opcao.getIntent());
				}
			}
		});

		mostrarDialogNovidades();
		agendarNotificacaoTwitter();
	}

	/**
	 * Schedules the new-tweets notice every INTERVALO_DOWNLOAD_TWITTER_MINUTOS; the same
	 * PendingIntent on each start replaces the alarm instead of adding one.
	 */
	private void agendarNotificacaoTwitter() {
		// The 1000L forces long arithmetic: 180 * 60 * 1000 = 10,800,000 ms, or three hours.
		long intervalo = ConstantesGlobais.INTERVALO_DOWNLOAD_TWITTER_MINUTOS * 60 * 1000L;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, TwitterNotificationBroadcastReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot and does not wake the device. The first broadcast
		// comes one interval from now, and inexact repeating lets the system shift the exact
		// times.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + intervalo, intervalo, pendingIntent);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	private void mostrarDialogNovidades() {
		int version = getVersionCode();
		// The key carries the version code, for example "jaLeuChangeLog12", so every new
		// versionCode finds no flag and shows the dialog again.
		final String jaLeu = "jaLeuChangeLog" + version;

		SharedPreferences sharedPreferences = getSharedPreferences(PREFS_DIALOG, Context.MODE_PRIVATE);
		boolean jaMostrouDialog = sharedPreferences.getBoolean(jaLeu, false);

		if (!jaMostrouDialog) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.ultimasAtualizacoes);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// The flag is written only when OK is pressed. Dismissing the dialog any other
					// way, such as with back, leaves it unset, and the dialog returns on the next
					// onCreate.
					SharedPreferences.Editor preferences = getSharedPreferences(PREFS_DIALOG, Context.MODE_PRIVATE).edit();
					preferences.putBoolean(jaLeu, true);
					preferences.commit();
				}
			});
			StringBuilder sb = new StringBuilder();
			for (String s : getResources().getStringArray(R.array.changelog)) {
				sb.append(" - ");
				sb.append(s);
				sb.append("\n");
			}
			builder.setMessage(sb.toString());
			builder.show();
		}

	}

	private String getVersionName() {
		String version;
		try {
			// A lookup failure for the app's own package is logged and rethrown as a
			// RuntimeException, which ends onCreate.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			String errorMsg = "Erro ao ler Package Info: " + e.getMessage();
			Log.e(ConstantesGlobais.CATEGORIA_LOG, errorMsg, e);
			throw new RuntimeException("Erro ao ler PackageInfo");
		}
		return version;
	}

	private int getVersionCode() {
		int version;
		try {
			// Same package lookup as getVersionName, but it returns the integer versionCode used
			// to key the changelog flag.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			String errorMsg = "Erro ao ler Package Info: " + e.getMessage();
			Log.e(ConstantesGlobais.CATEGORIA_LOG, errorMsg, e);
			throw new RuntimeException("Erro ao ler PackageInfo");
		}
		return version;
	}	

}
