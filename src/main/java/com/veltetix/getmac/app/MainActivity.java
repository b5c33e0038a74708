/*
 * Runs the main screen. onCreate sets up the toolbar, a tabbed pager, a permission check, the
 * location helper and a shared interstitial ad, in that order. The interstitial lives in a static
 * field. onResume attaches a listener to it that reports, through cadastrarAnuncio, each time the
 * user leaves the app from the ad or closes it, and reloads the ad after each close; onDestroy
 * detaches that listener. Some menu choices open another screen and then call ExibirAnuncio. The
 * permissions dialog and the about dialog share the alerta field, which their buttons dismiss.
 */
package com.veltetix.getmac.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import tormeVo.Util.NetSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    Activity activity;
    List<String> permissionsList;
    /**
     * Public static, so these hold the values set by the latest onCreate and outlive the activity.
     * LOCALIZACAO is not assigned in this class and starts as "0;0".
     */
    public static String IPSERVIDOR = "";
    public static String LANGUAGEM = "";
    public static String LOCALIZACAO = "0;0";
    /**
     * Static and shared by every instance: it is replaced on each onCreate, then read by
     * ExibirAnuncio, AnuncioInterstitial and onDestroy.
     */
    public  static InterstitialAd mInterstitialAd;
    private AdView adView;

    /**
     * The dialog last built by telaPermissoes or telaSobre; the button in each dialog dismisses
     * through this field.
     */
    private AlertDialog alerta;
    private Classlocal localizacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The callback is empty, so nothing here waits for initialization to finish; the ad work
        // below goes on at once.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }});


        // Filled afresh by checkPermission and read when the permission dialog's button is
        // pressed.
        permissionsList = new ArrayList<>();
        // Kept so the dialog's click listener can pass the activity to requestPermissions.
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //instânciando valores do contexto
        IPSERVIDOR = "http://webservice.example/getmacwebservicepost.php?";
        // getDisplayLanguage names the language in the default locale's own tongue, e.g. "English"
        // on an English device and "português" on a Portuguese one.
        LANGUAGEM = Locale.getDefault().getDisplayLanguage();

        // banner de anúncio
        adView = findViewById(R.id.adView);

        //carregando abas
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        FragmentPagAdapter adapter = new FragmentPagAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.titulo_tab));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        //chamada para a permissão
        checkPermission();

        //instanciando o banco de dados
        CriarBanco banco = new CriarBanco(this);

        //localização da aplicação
        getLocation();
        //carregando o anuncio globalmente na memoria
        mInterstitialAd = CarregaAnuncios.CarregarAnuncioInterstitial(getApplicationContext());
        Log.d("MainAct.languagem", Locale.getDefault().getDisplayLanguage());
    }

    /**
     * An exception thrown while building Classlocal is caught here. A location failure then shows
     * a toast and onCreate goes on. Its GPS updates stop in onDestroy.
     */
    private void getLocation(){
        try{
            localizacao = new Classlocal(MainActivity.this);
        }catch (Exception e){
            Log.d("MainAct.getLocation", "Falha ao obter localização");
            Toast.makeText(this, "Error in Location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only attaches a listener to the shared interstitial and starts no load itself. If
     * mInterstitialAd is null, the first call throws inside the try and the error is only logged.
     */
    private void AnuncioInterstitial(){
        try {
            Log.d("CarregarAnuncio", String.valueOf(mInterstitialAd.isLoading()));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("onAdLoaded ", "onAdLoaded");
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    Log.d("onAdFailedToLoad ", "onAdFailedToLoad " + errorCode);
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    Log.d("onAdOpened ", "onAdOpened ");
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app from the ad is reported with op 1.
                    Log.d("onAdLeftApplication ", "onAdLeftApplication ");
                    // Code to be executed when the user has left the app.
                    cadastrarAnuncio(getData(), 1);


                }

                @Override
                public void onAdClosed() {
                    Log.d("AdLeftApplication", "onRewardedVideoAdLeftApplication");
                    // A close is reported with op -1, and a new request starts at once so that a
                    // later ExibirAnuncio can find the ad loaded.
                    cadastrarAnuncio(getData(), -1);

                    // Code to be executed when when the interstitial ad is closed.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                }
            });
        } catch (Exception e) {
            Log.d("CarregarAnuncio", e.getMessage());
        }
    }

    /**
     * Gives today as day/month/year with two-digit day and month and a four-digit year;
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    private String getData() {
        //colocando formato brasileiro
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        //pegar o valor atual da data
        return  df.format(new Date());
    }

    /**
     * Passes date d and op (1 after the user leaves the app from an ad, -1 after a close) to an
     * AssincronaRede task only when NetSource reports a connection; otherwise the event is just
     * logged and not kept.
     */
    private void cadastrarAnuncio(String d,int op){
        if (NetSource.isConected(getApplicationContext())){
            AssincronaRede contRead = new AssincronaRede(getApplicationContext(),4,
                    "","",d, 1,op,
                    "MainActivity");
            contRead.execute();
        }else {
            Log.d("cadastrarAnuncio","Sem conexão de internet");
        }

    }

    /**
     * Shows the interstitial only once it has finished loading. Otherwise it re-attaches the
     * listener, which starts no load, so the ad can show on a later call. A null ad throws inside
     * the try and is only logged.
     */
    private void ExibirAnuncio() {
        try {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("Falha ao","Falha ao carregar o anuncio.");
                    AnuncioInterstitial();
                }

        }catch (Exception e){
            Log.d("ExibirAnuncio","Falha ao carregar o anuncio.");
        }
    }

    /**
     * Collects each missing permission into permissionsList, checking them one at a time; below
     * Android 6, three entries go in first with no check.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsList.add(android.Manifest.permission.CHANGE_WIFI_STATE);
            permissionsList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionsList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.CHANGE_WIFI_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        // The dialog opens only when at least one permission is missing, from Android 6 on; below
        // it every permission is granted at install. Its button asks for the whole list in one
        // system request.
        if (permissionsList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telaPermissoes();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            // The negative button's listener is empty; pressing either button still closes the
            // dialog, as AlertDialog does by default.
            case R.id.Donate:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Donate");
                builder.setMessage(R.string.considereadquirir);
                builder.setPositiveButton("Google Play", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.veltetix.getmac.pro");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("No Tanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                break;
            // Redes and search start the new screen first and then call ExibirAnuncio, so a loaded
            // ad shows as that screen opens.
            case R.id.Redes:
                startActivity(new Intent(MainActivity.this, ActivityRedes.class));
                ExibirAnuncio();
                break;
            case R.id.search:
                // search opens RedeActivity with an empty "rede" extra.
                Intent intent = new Intent(MainActivity.this, RedeActivity.class);
                intent.putExtra("rede", "");
                startActivity(intent);
                ExibirAnuncio();
                break;
            case R.id.sobre:
                telaSobre();
                break;
            case R.id.click:
                startActivity(new Intent(MainActivity.this, Activity_voluntario.class));
                break;
        }
        // false is returned for every item, handled or not.
        return false;
    }

    @Override
    public void onPause() {
        // The banner is paused before super here and resumed after super in onResume; the null
        // check covers a layout where findViewById found no adView.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-attached on every resume, before super, because the onDestroy of any instance clears
        // the listener from the shared ad.
        AnuncioInterstitial();
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // null when Classlocal threw in getLocation, so there is nothing to stop.
        if (localizacao != null) {
            localizacao.removeLocation();
        }
        // The interstitial is static: its listener must not keep this activity once it is gone.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
        }
        super.onDestroy();
    }

    /**
     * The button closes the dialog and then requests all of permissionsList at once with request
     * code 1; whatever the list holds at click time is what gets requested. alerta is set below
     * before show, so it already holds this dialog when the button can be pressed.
     */
    private void telaPermissoes() {
        View view = getLayoutInflater().inflate(R.layout.permissoes, null);
        Button bt = view.findViewById(R.id.bt);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerta.dismiss();
                ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), 1);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("REQUERIMENTO DE PERMISSÕES");
        builder.setView(view);
        alerta = builder.create();
        alerta.show();
    }

    private void telaSobre() {
        View view = getLayoutInflater().inflate(R.layout.sobre, null);
        TextView view1 = view.findViewById(R.id.linkPolice);

        // LinkMovementMethod passes touches on the TextView to the ClickableSpan; without it the
        // span gets no clicks.
        view1.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(getString(R.string.link));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/getmac")));
            }
        };
        // The clickable part is the last 28 characters of R.string.link, so that string must be at
        // least 28 characters long, or setSpan gets a negative start and throws.
        spannableString.setSpan(clickableSpan, spannableString.length() - 28,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view1.setText(spannableString, TextView.BufferType.SPANNABLE);
        view1.setMovementMethod(LinkMovementMethod.getInstance());
        Button bt = view.findViewById(R.id.bt);
        // alerta is assigned to this dialog below before it is shown, so this dismisses the about
        // dialog.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerta.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.getmacv);
        builder.setView(view);
        alerta = builder.create();
        alerta.show();
    }
}
