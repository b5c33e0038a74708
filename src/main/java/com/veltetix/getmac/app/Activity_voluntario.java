/*
 * Shows a tips list behind an interstitial ad and records ad interactions. onCreate only prepares
 * the RecyclerView and takes the interstitial already held in MainActivity.mInterstitialAd. The
 * list is filled when the ExibirAnuncio(View) click handler runs: it shows the ad if loaded, or
 * else attaches logging listeners, then builds the recycler and hides the button layout. Leaving
 * the app through an ad and closing an ad are each reported through cadastrarAnuncio, and closing
 * also requests a new ad on the same object.
 */
package com.veltetix.getmac.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tormeVo.Util.NetSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Activity_voluntario extends AppCompatActivity {
    /**
     * Handed to AdapteDicas when the list is built.
     */
    ProgressBar ProgressBar;
    private RecyclerView recyListDicas;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voluntario);
        setTitle(R.string.titledicas);
            // Reuses the interstitial held in MainActivity rather than requesting one here.
            mInterstitialAd = MainActivity.mInterstitialAd;

            recyListDicas = findViewById(R.id.ListDicas);
            ProgressBar=findViewById(R.id.progressBarDAO);
            recyListDicas.setHasFixedSize(true);
    }
    @SuppressLint("WrongViewCast")
    public void setupRecycler() {

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyListDicas.getContext(),
                    mLayoutManager.getOrientation());
            recyListDicas.addItemDecoration(dividerItemDecoration);

            LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View view = inflater.inflate(R.layout.loadin, null);

            new AlertDialog.Builder(this).setView(view);

            AdapteDicas mAdapter = new AdapteDicas(this, ProgressBar);
            recyListDicas.setAdapter(mAdapter);

            recyListDicas.setLayoutManager(mLayoutManager);

    }
    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

    }


    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /***************************** Anuncio Interstitial *****************************************/
    private void CarregarAnuncioInterstitial() {
        // Requests a fresh interstitial through CarregaAnuncios and shows it as soon as it loads,
        // since onAdLoaded calls ExibirAnuncio.
        try {
            mInterstitialAd = CarregaAnuncios.CarregarAnuncioInterstitial(getApplicationContext());
            Log.d("Act_volun.Carreg",""+ mInterstitialAd.isLoading());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                  ExibirAnuncio();
                    Log.d("onAdLoaded ","onAdLoaded");
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Código a ser executado quando um anúncio não é carregado.
                    Log.d("onAdFailedToLoad ","onAdFailedToLoad " +errorCode);
                }
                @Override
                public void onAdOpened() {
                    // Código a ser executado quando o anúncio for aberto.
                    Log.d("onAdOpened ","onAdOpened ");
                }
                @Override
                public void onAdLeftApplication() {
                    Log.d("onAdLeftApplication ","onAdLeftApplication ");
                    // 1 marks that the user left the app through the ad.
                    cadastrarAnuncio(getData(),1);
                }

                @Override
                public void onAdClosed() {
                    Log.d("AdLeftApplication","onRewardedVideoAdLeftApplication");
                    // -1 marks a closed ad; the same object then loads a new request so a later
                    // show can find it loaded.
                    cadastrarAnuncio(getData(),-1);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

            });
        }catch (Exception erro){
            Log.d("CarregarAnuncio",erro.getMessage());
        }

    }
    /**
     * Today's date as two-digit day, two-digit month and year separated by slashes, formatted with
     * a fixed English locale.
     */
    private String getData() {
        SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        return d.format(new Date());
    }
    private void cadastrarAnuncio(String data,int Clicado) {
        // Only sends when NetSource reports a connection; otherwise the event is logged and
        // dropped.
        if (NetSource.isConected(this.getApplicationContext())) {
            // AssincronaRede gets the date, the flag and this activity's name along with fixed
            // arguments, and runs asynchronously.
            new AssincronaRede(getApplicationContext(),4,"","",data,2,Clicado,"Activity_voluntario").execute();
        } else {
            Log.d("cadastrarAnuncio","Sem conexão de internet");
        }
    }
    private void ExibirAnuncio() {
        try {
            // If the ad is not loaded yet, CarregarAnuncioInterstitial starts a load whose
            // onAdLoaded calls back here to show it.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("Falha ao","Falha ao carregar o anuncio.");
                CarregarAnuncioInterstitial();
            }
        }catch (Exception erro){
            Log.d("ExibirAnuncio","Falha ao carregar o anuncio.");
        }
    }
    /**
     * Attaches the same reporting listeners as CarregarAnuncioInterstitial to the existing ad
     * without loading it, so an ad that loads later is not shown automatically.
     */
    private void AnuncioInterstitial(){

        try {
            Log.d("Act.vol.AnuncioInte",""+ mInterstitialAd.isLoading());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("Act.vol.onAdLoaded ","onAdLoaded");
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Código a ser executado quando um anúncio não é carregado.
                    Log.d("Act.vol.onAdFailed ","onAdFailedToLoad " +errorCode);
                }
                @Override
                public void onAdOpened() {
                    // Código a ser executado quando o anúncio for aberto.
                    Log.d("Act.vol.onAdOpened ","onAdOpened ");
                }
                @Override
                public void onAdLeftApplication() {
                    Log.d("Act.vol.onAdLeftApp ","onAdLeftApplication ");
                    cadastrarAnuncio(getData(),1);
                }
                @Override
                public void onAdClosed() {
                    Log.d("Act.vol.AdLeftApp ","onRewardedVideoAdLeftApplication");
                    cadastrarAnuncio(getData(),-1);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }catch (Exception erro){
            Log.d("Act.vol.EXC",erro.getMessage());
        }
    }

    /********** Fim Anuncio Interstitial ***********************************/
    public void ExibirAnuncio(View view) {
            // Click handler: shows the ad if ready, else only attaches listeners; either way the
            // list is built and the button layout hidden, even when the ad call throws.
            try {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("Falha ao","Falha ao carregar o anuncio.");
                    AnuncioInterstitial();
                }
            }catch (Exception erro){
                Log.d("ExibirAnuncio","Falha ao carregar o anuncio.");
            }

        setupRecycler();
        LinearLayout LayoutBtnms = findViewById(R.id.LayoutCenter);
        // INVISIBLE keeps the layout's space, unlike GONE.
        LayoutBtnms.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the Play Store page of the pro package with an ACTION_VIEW intent.
     */
    public void goPlay(View view) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.veltetix.getmac.pro");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
