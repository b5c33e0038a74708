/*
 * Shows details of the device's current connection in an Android fragment. On Wi-Fi it shows local
 * IP, gateway IP and BSSID, DNS servers, SSID, link speed, channel and signal strength; on mobile
 * data it shows phone number, IMEI, carrier, SIM country and MMS user agent in the same views. A
 * connectivity receiver, registered in onResume and unregistered in onPause, stores a status code
 * in the static TYPECONETION and calls preencherCampos, which fills the views, swaps label icons
 * and restarts a 10-second signal and online check. Views, WifiManager and context are static, so
 * the static setters and helpers work only after onCreateView has run.
 */
package com.veltetix.getmac.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tormeVo.Util.NetSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentA extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last result of isOnlineNet, stored as a side effect of each check on API 23 and later; stays
     * false until the first such check.
     */
    public static  boolean Online;
    /**
     * Set in onCreateView from the inflated view; the static helpers, the receiver registration
     * and the toasts all use it.
     */
    static Context context;
    /**
     * Static so the static getters can read Wi-Fi data without an instance; it holds the service
     * taken in the most recent onCreateView.
     */
    private static WifiManager wifiManager;
    /**
     * These static views belong to the most recently created fragment, which lets setMacVendor and
     * setIpPublic update the screen without an instance.
     */
    private static TextView Ssid;
    private static TextView TVipPublico;
    private static TextView tvIppublic;
    private static TextView EDmacVendor;
    private static TextView TVMeuSSID;
    /**
     * Connection code written only by NetworkStateReceiver: 1 is handled as Wi-Fi, 2 as mobile
     * data, and any other value as no connection.
     */
    static int TYPECONETION;
    /**
     * Refreshed each time getWIFIPGateway runs, so it holds the last gateway address read, not
     * necessarily the current one.
     */
    static String S_ipGateway;
    /**
     * Refreshed by getiplocal; starts as an empty string before the first Wi-Fi fill.
     */
    static String S_ipHost="";
    private SwipeRefreshLayout sw_refresh;
    private View view = null;
    private AdView adView;
    /**
     * The same views are reused in both modes with different labels; for example MeuIp shows the
     * host IP on Wi-Fi but the phone number on mobile data.
     */
    private TextView
            MeuIp, TVMeuIp,TVmacGateway,TVIPGateway,
            MacGateway, TVsignal, Dbm, TVspeed,Velocidade,
            Dns1,Dns2, EdCanal, Internet,Conexao,
            TVDnsPrim,TVDnsSecun,TVmacVendor,TVchanel;
    /**
     * Shows the gateway IP on Wi-Fi and the IMEI text on mobile data; AbrirGatway and
     * CopiarMacGateway read it back.
     */
    private EditText IPGateway;

    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Current MAC display format from 1 to 4 used by the MAC button and text; it starts at 2 to
     * match the format preencherCampos uses.
     */
    private int CodMac =2;
    /**
     * Last formatted MAC; the two-argument formatarmac returns it unchanged when it is called off
     * Wi-Fi or when formatting throws.
     */
    private String S_macAdress;
    /**
     * Created in onCreateView but registered only in onResume, so the first fill happens after the
     * fragment resumes.
     */
    private NetworkStateReceiver networkStateReceiver;
    /**
     * When checked, AbrirUrl opens the advanced page and passes the shown MAC; it is enabled only
     * in Wi-Fi mode.
     */
    private CheckBox avancado;
    /**
     * Stays null if the service lookup throws, and the telephony getters then return the
     * incompatible-version text.
     */
    private TelephonyManager telephonyManager;
    // The no-argument Handler binds to the creating thread's looper: fragments are made on the
    // main thread, so the signal updates happen on the UI thread.
    private final Handler handler = new Handler();

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public FragmentA() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_a, container, false);

        // All setup sits in one try, so an exception stops the remaining wiring, is printed, and a
        // partly wired view is still returned.
        try {
            context = view.getContext();
            Conexao = view.findViewById(R.id.EDTipoConexao);

            MeuIp = view.findViewById(R.id.EDIpCelular);
            TVMeuIp = view.findViewById(R.id.MeuIP);

            TVmacGateway = view.findViewById(R.id.TVmacGateway);
            TVIPGateway = view.findViewById(R.id.TVIPGateway);
            TVDnsPrim = view.findViewById(R.id.TVDnsPrim);
            TVDnsSecun = view.findViewById(R.id.TVDnsSecun);
            TVMeuSSID = view.findViewById(R.id.MeuSSID);
            TVsignal = view.findViewById(R.id.TVsignal);
            TVspeed = view.findViewById(R.id.TVspeed);
            TVchanel = view.findViewById(R.id.TVchanel);
            avancado = view.findViewById(R.id.avancado);

            TVipPublico = view.findViewById(R.id.TVipPublico);
            tvIppublic = view.findViewById(R.id.tvIppublic);
            EDmacVendor = view.findViewById(R.id.EDmacVendor);
            TVmacVendor = view.findViewById(R.id.TVmacVendor);
            IPGateway = view.findViewById(R.id.EDIpGateway);
            MacGateway = view.findViewById(R.id.EDmacGateway);

            Dns1 = view.findViewById(R.id.EDDnsPrim);
            Dns2 = view.findViewById(R.id.EDDnsSecun);
            Ssid = view.findViewById(R.id.EDSSIDCelular);
            Dbm = view.findViewById(R.id.EDDbm);
            Velocidade = view.findViewById(R.id.EDVelocidade);
            Internet = view.findViewById(R.id.EdInternet);
            EdCanal = view.findViewById(R.id.EDCanal);


            // Pulling down calls onRefresh on this fragment, which refills the fields after a
            // one-second delay.
            sw_refresh = view.findViewById(R.id.sw_refresh);
            sw_refresh.setColorSchemeResources(R.color.colorAzulClaroBT,R.color.colorvermelho,R.color.colorPreto);
            sw_refresh.setOnRefreshListener(this);

            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // WifiManager is taken from the application context rather than from the view's
            // context.
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }catch(SecurityException e){
                Toast.makeText(getContext() ,getString(R.string.verifiquepermisssaotel),Toast.LENGTH_LONG).show(); }

            // The listener wiring below needs every view found above, so it has to stay after the
            // lookups.
            networkStateReceiver = new NetworkStateReceiver();

            CopiarMacGateway();
            AbrirNavegador();
            AbrirGatway();
            CopiarIpCelular();
            keyPressed();
            // This no-argument overload only wires the MAC button and MAC text; it is different
            // from the two-argument formatter.
            formatarmac();

        }catch (Exception ex){ex.printStackTrace();}
        return view;
    }

    /**
     * Non-static inner class so that onReceive can call preencherCampos on this fragment instance.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Every connectivity change replaces the mode code before the fields are refilled, so
            // preencherCampos always reads the current mode.
            TYPECONETION = Networkstatus.getConnectivityStatus(context);

            preencherCampos();

            new FragmentB();
            Log.d("FragmentA.NetworkState", ""+TYPECONETION);

        }
    }

    /**
     * Registers for the connectivity broadcast; onPause removes it, so it is active only while the
     * fragment is resumed.
     */
    private void CheckConexao(){
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkStateReceiver, intentFilter);
    }

    /**
     * Returns the device ID only on API 23 through 28; on other versions, or with no
     * TelephonyManager, it returns the incompatible-version text, and on SecurityException it
     * shows a toast and returns an empty string.
     */
    @SuppressLint("HardwareIds")
    private String getImei(){

        try {
            if (telephonyManager != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    return telephonyManager.getDeviceId();}

                return getString(R.string.versaoimcompativel);

            }else{return getString(R.string.versaoimcompativel);}}

        catch (SecurityException e){
            Toast.makeText(getContext() ,getString(R.string.verifiquepermisssaotel),Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * Returns the line number whenever a TelephonyManager exists; on SecurityException it shrinks
     * MeuIp to 16 and returns the permission message instead of a number.
     */
    @SuppressLint("HardwareIds")
    private String getMyPhoneNumber() {
        if (telephonyManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                        context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);}}
                return telephonyManager.getLine1Number();}
            catch (SecurityException s) {
                MeuIp.setTextSize(16);
                return getString(R.string.verifiquepermisssaotel);
            }}

        return getString(R.string.versaoimcompativel);
    }

    private void atualizarSinal() {

        // One chain at a time: the update already posted is dropped before a new one starts.
        handler.removeCallbacksAndMessages(null);
        // The first run comes after 100 ms, so the online label and signal appear almost at once
        // after each fill.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        try {
                            int Sinal;
                            StatusNet();

                            Sinal = GetSinalWifi();

                            // RSSI thresholds in dBm: -65 shows blue strong, -75 yellow medium,
                            // -90 red weak, and a value below -100 leaves the previous text and
                            // colour in place.
                            if (Sinal >= -70) {
                                Dbm.setTextColor(Color.BLUE);
                                Dbm.setText(String.format("%s%s", Sinal, context.getString(R.string.forte)));
                            } else if (Sinal >= -80) {
                                Dbm.setTextColor(Color.YELLOW);
                                Dbm.setText(String.format("%s%s", Sinal, context.getString(R.string.medio)));

                            } else if (Sinal >= -100) {
                                Dbm.setTextColor(Color.RED);
                                Dbm.setText(String.format("%s%s", Sinal, context.getString(R.string.baixo)));
                            }
                        }catch (Exception es){es.printStackTrace();}

                        // The runnable reposts itself every 10 s until the next atualizarSinal
                        // call replaces it or onDestroy removes it.
                        handler.postDelayed(this, 10000);
                    }
                }
                , 100);
    }

    /**
     * Returns the SIM operator name, an empty string after a SecurityException, or the
     * incompatible-version text when no TelephonyManager exists.
     */
    private String getOperadora(){

        if (telephonyManager != null) {
            try {
                String carrierName = telephonyManager.getSimOperatorName();
                Log.d("FragmentA.getOperadora", carrierName);
                return carrierName;}

            catch (SecurityException e) {
                Toast.makeText(getContext(), getString(R.string.verifiquepermisssaotel), Toast.LENGTH_LONG).show();
                return "";
            }}
        return getString(R.string.versaoimcompativel);
    }

    @Override
    public void onRefresh() {

        Toast.makeText(context,"Refresh",Toast.LENGTH_SHORT).show();


        // Runs on the main thread's looper; after 1000 ms it refills the fields and then stops the
        // refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("FragmentA.swip","DragEvent A");
                preencherCampos();
                sw_refresh.setRefreshing(false);
            }
        },1000);
    }

    /**
     * Fills the views for the current TYPECONETION; each mode branch catches its own exceptions so
     * that the shared steps at the end still run.
     */
    @SuppressLint("SetTextI18n")
    private void preencherCampos(){
        Log.d("FragmentA.preencher","preencherCampos");
        if (TYPECONETION==1) {
            try {

                Conexao.setTextColor(Color.GREEN);
                Conexao.setText(getString(R.string.wifi));

                TVMeuIp.setText(getString(R.string.iphost));
                // Both values come from WifiManager; getiplocal and getWIFIPGateway also refresh
                // the static S_ipHost and S_ipGateway.
                MeuIp.setText(getiplocal());

                TVIPGateway.setText(getString(R.string.ipGateway));
                IPGateway.setText(getWIFIPGateway());

                TVmacGateway.setText(getString(R.string.macGateway));
                // Always uses format 2 (no colons, upper case) and does not reset CodMac, so the
                // next MAC button press continues from CodMac's previous value.
                MacGateway.setText(formatarmac(getMACwifiGateway(), 2));

                TVDnsPrim.setText(getString(R.string.dnsPrimario));
                TVDnsSecun.setText(getString(R.string.dnsSecundario));

                TVmacVendor.setText(getString(R.string.modelo));
                // On Wi-Fi the vendor field shows the premium-version text; setMacVendor can
                // replace it later.
                EDmacVendor.setText(getString(R.string.versaopremium));

                TVMeuSSID.setText(getString(R.string.ssid));
                TVsignal.setText(getString(R.string.sinalDbm));
                TVspeed.setText(getString(R.string.velocidade));
                TVchanel.setText(getString(R.string.canal));
                tvIppublic.setText(getString(R.string.ippublico));

                Ssid.setText(wifiSSID());
                // SSIDs longer than 25 characters use size 16 so they fit; shorter ones use size
                // 24.
                if (Ssid.getText().toString().length() > 25) Ssid.setTextSize(16);
                else Ssid.setTextSize(24);

                Dns1.setText(wifiDadosDns1());
                Dns2.setText(wifiDadosDns2());
                Velocidade.setText(String.format("%sMbps", wifiVelocidade()));

                // WifiChannel reads getFrequency, which needs API 21, so older devices get the
                // unavailable text.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    EdCanal.setText(WifiChannel() + "");
                else EdCanal.setText(getString(R.string.indisponivel));

                // The advanced checkbox only affects the gateway page, so it is usable only in
                // Wi-Fi mode.
                avancado.setClickable(true);
                avancado.setEnabled(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }}
        else if (TYPECONETION==2){
            try {
                String mTipoNet= getTipoNetwork();
                Conexao.setTextColor(Color.BLUE);
                // The label string is followed by the network type and ") ", for example the 4G
                // case adds "4G) ".
                Conexao.setText(getString(R.string.redemovel) + mTipoNet +") ");

                TVMeuIp.setText(getString(R.string.numerotelefone));
                MeuIp.setText(getMyPhoneNumber());
                TVIPGateway.setText(getString(R.string.imei));

                MacGateway.setText(getOperadora());
                if (MacGateway.getText().toString().length() > 25) MacGateway.setTextSize(17);
                else MacGateway.setTextSize(24);
                TVmacGateway.setText(getString(R.string.operadora));

                // getImei needs API 23, so older devices show three asterisks in the gateway
                // field.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                    IPGateway.setText(getImei());}
                else IPGateway.setText("***");

                TVDnsPrim.setText(getString(R.string.codigopais));

                // The ISO code is upper-cased, for example "br" becomes "BR".
                try {Dns1.setText(telephonyManager.getSimCountryIso().toUpperCase());}
                catch (SecurityException e){Dns2.setText("");}

                TVDnsSecun.setText(getString(R.string.simcard));
                try {Dns2.setText("");}
                catch (SecurityException e){Dns2.setText("");}

                // In this mode the vendor field shows the MMS user agent; text longer than 25
                // characters shrinks to size 17.
                TVmacVendor.setText(R.string.modelo);

                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

                        EDmacVendor.setText(telephonyManager.getMmsUserAgent());
                        if (EDmacVendor.getText().toString().length() > 25) EDmacVendor.setTextSize(17);
                        else EDmacVendor.setTextSize(24);
                    } else { EDmacVendor.setText(getString(R.string.notfound)); }
                } catch (SecurityException e) {EDmacVendor.setText(getString(R.string.notfound));}

                // Clears the Wi-Fi-only values and labels so no stale Wi-Fi data stays visible in
                // mobile mode.
                Ssid.setText("");
                Dbm.setText("");
                Velocidade.setText("");
                EdCanal.setText("");

                TVMeuSSID.setText("");
                TVsignal.setText("");
                TVspeed.setText("");
                TVchanel.setText("");
                tvIppublic.setText("");
                avancado.setClickable(false);
                avancado.setEnabled(false);
            }catch (Exception ex){ex.printStackTrace();Conexao.setText("Conection error");}
        }
        else {           // no active connection
            // Limpar clears the values but not the labels or icons; setDrawable below switches the
            // icons to the mobile set.
            Limpar();
            Conexao.setTextColor(Color.RED);
            Conexao.setText(R.string.nehumaconexaoat);
        }

        // These shared steps run in every mode, so the signal loop restarts even when there is no
        // Wi-Fi.
        setDrawable();
        // On mobile data setIpPublic puts this text into the SSID field; in the other modes it
        // goes to TVipPublico.
        setIpPublic(getString(R.string.versaopremium));
        atualizarSinal();
    }

    /**
     * Only code 1 gets the Wi-Fi icons; mobile data and no connection both get the phone icon set,
     * with the last four labels left blank.
     */
    private void setDrawable() {

        if (TYPECONETION==1) {
            TVMeuIp.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ip, 0, 0, 0);
            TVIPGateway.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ip, 0, 0, 0);
            TVmacGateway.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.mac, 0, 0, 0);
            TVmacVendor.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.vendor, 0, 0, 0);
            TVDnsPrim.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.dns, 0, 0, 0);
            TVDnsSecun.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.dns, 0, 0, 0);
            TVMeuSSID.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ssid, 0, 0, 0);
            TVsignal.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.signal, 0, 0, 0);
            TVspeed.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.speed, 0, 0, 0);
            TVchanel.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.chanel, 0, 0, 0);
            tvIppublic.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ip, 0, 0, 0);
        }
        else {
            TVMeuIp.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.phone, 0, 0, 0);
            TVIPGateway.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.imei, 0, 0, 0);
            TVmacGateway.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.operadora, 0, 0, 0);
            TVmacVendor.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.device, 0, 0, 0);
            TVDnsPrim.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.coutntry, 0, 0, 0);
            TVDnsSecun.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.simcard, 0, 0, 0);
            TVMeuSSID.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ip, 0, 0, 0);
            TVsignal.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, 0, 0);
            TVspeed.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, 0, 0);
            TVchanel.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, 0, 0);
            tvIppublic.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, 0, 0);
        }
    }

    /**
     * Static so it can be called without an instance; it depends on onCreateView having set
     * EDmacVendor, and uses the same 25-character size rule.
     */
    static void setMacVendor(String vendor) {
        EDmacVendor.setText(vendor);
        if (EDmacVendor.getText().toString().length()>25) EDmacVendor.setTextSize(17); else EDmacVendor.setTextSize(24);
    }

    /**
     * In mode 2 the public IP text goes into the SSID view, relabelled as public IP, and
     * TVipPublico is cleared; in any other mode it goes to TVipPublico.
     */
    static void setIpPublic(String ip) {
        if (TYPECONETION==2){
            Ssid.setText(ip);
            TVMeuSSID.setText(R.string.ippublico);
            TVipPublico.setText("");
        }else
        TVipPublico.setText(ip);
    }

    /**
     * Called on every onResume, so each resume loads a new ad request and sets a new listener.
     */
    private void carregaAdview(){

        adView = view.findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener(){
            @Override public void onAdLoaded() { }
            @Override public void onAdFailedToLoad(int errorCode) { }
            @Override public void onAdOpened() { }
            @Override public void onAdClosed() { }
            // Leaving the app from the ad records it through cadastrarAnuncio, together with the
            // current date.
            @Override public void onAdLeftApplication() { cadastrarAnuncio(getData()); }
        });
    }

    /**
     * Formats today as day-month-year with dashes; Locale.ENGLISH keeps the digits in ASCII
     * whatever the device locale.
     */
    private String getData(){
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    /**
     * Starts AssincronaRede only when NetSource reports a connection, and passes the date as the
     * fifth argument; otherwise it only logs.
     */
    private void cadastrarAnuncio(String data) {
        if (NetSource.isConected(getContext())) {
            AssincronaRede assincrona = new AssincronaRede(getContext(), 4, "", "", data, 1, 1, "MainActivity");
            assincrona.execute();
        } else Log.d("cadastrarAnuncio", "Sem conexão de internet");
    }

    /**
     * Wires the MAC button and MAC text; both act on the MAC only in Wi-Fi mode and show or copy
     * other text in the other modes.
     */
    private void formatarmac(){

        Button btMac=view.findViewById(R.id.upermac);
        TextView TVupermac=view.findViewById(R.id.EDmacGateway);

        btMac.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (TYPECONETION==1) {
                // The button cycles the format 2, 3, 4, 1 and back to 2; for example 4 becomes 5,
                // and 5 wraps to 1.
                CodMac++;
                if (CodMac>4){CodMac=1;}

                //(Novo Mac)
                MacGateway.setText(formatarmac(getMACwifiGateway(), CodMac));
            }else {MsgToast(getString(R.string.macadressnaoe));}}});

        TVupermac.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (TYPECONETION==1) {

                    //(Novo Mac)
                    if (CodMac==1||CodMac==3||CodMac==4) CodMac=2;
                    else if (CodMac==2) CodMac=3;
                    MacGateway.setText(formatarmac(getMACwifiGateway(), CodMac));
                }else {
                    // Off Wi-Fi this view holds the carrier name, and tapping copies it when it is
                    // not empty.
                    if (!TVupermac.getText().toString().equals("")) {

                        String copyStr = TVupermac.getText().toString().trim();
                        myClip = ClipData.newPlainText("text", copyStr);
                        myClipboard.setPrimaryClip(myClip);
                        MsgToast(copyStr+" "+getString(R.string.copiadopress));
                    }
                }
            }
        });
    }

    /**
     * Registers the receiver on each resume, paired with the unregister in onPause, so
     * registrations never stack.
     */
    @Override
    public void onResume(){
        super.onResume();
        CheckConexao();
        carregaAdview();
        if(adView!=null)adView.resume();
    }

    @Override
    public void onDestroy(){
        if(adView!=null)adView.destroy();
        // Removes the self-reposting signal runnable so it stops touching the views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(adView!=null)adView.pause();
        super.onPause();
        // Undoes the registration made in onResume; the receiver is always created first in
        // onCreateView.
        if (networkStateReceiver!=null)context.unregisterReceiver(networkStateReceiver);
    }

    /**
     * Format 1 keeps the MAC as given, 2 removes colons and upper-cases, 3 removes colons and
     * lower-cases, and any other code upper-cases with colons kept; for example
     * "a4:2b:8c:10:ff:01" with code 2 gives "A42B8C10FF01".
     */
    private String formatarmac(final String mac, int codmac) {

        if (TYPECONETION==1) {
            try{
            if (codmac==1){S_macAdress = mac;}
            else if (codmac==2){
                S_macAdress = mac.replace(":","");
                S_macAdress = S_macAdress.toUpperCase();
            }
            else if (codmac==3){
                S_macAdress = mac.replace(":","");
                S_macAdress = S_macAdress.toLowerCase();
            }else {
                S_macAdress = mac.toUpperCase();
                Log.e("FormatarMac",S_macAdress);}
                }
            catch (Exception ex){
                Log.e("FormatarMac",ex.toString());}}

        return S_macAdress;
    }

    /**
     * Called on each signal tick; on API 23 and later it shows online or offline from isOnlineNet,
     * and on older devices it shows a white placeholder.
     */
    private void StatusNet(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isOnlineNet()) {
                Internet.setTextColor(Color.GREEN);
                Internet.setText(R.string.online);
            } else {
                Internet.setTextColor(Color.RED);
                Internet.setText(R.string.offline);
            }
        } else {
            Internet.setTextColor(Color.WHITE);
            Internet.setText("----- ");
        }
    }

    /**
     * Uses the active NetworkInfo; "-" means not connected, and "**" means a non-mobile, non-Wi-Fi
     * type or a mobile subtype not listed here.
     */
    private String getTipoNetwork(){
        String networkType="-";

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info !=null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI)networkType = "WIFI";
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // check NetworkInfo subtype
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType="2G"; break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS: networkType="3G"; break;
                    case TelephonyManager.NETWORK_TYPE_LTE:  networkType="4G"; break;
                    // Any subtype missing from these cases, including ones newer than LTE, falls
                    // through to "**".
                    default: networkType="**";
            }}else networkType="**";}else networkType="-";
        return networkType;
    }

    /**
     * Clears only the value views; labels, icons and TVMeuSSID keep their text. IPGateway is
     * null-checked before use.
     */
    private void Limpar(){
        MeuIp.setText("");
        MacGateway.setText("");
        if (IPGateway != null) {IPGateway.setText("");}
        Ssid.setText("");
        Dbm.setText("");
        Dns1.setText("");
        Dns2.setText("");
        Velocidade.setText("");
        EdCanal.setText("");
        Internet.setText("");
        Conexao.setText("");
        TVipPublico.setText("");
    }

    /**
     * On Wi-Fi it copies the gateway MAC; in the other modes it copies the gateway field, which
     * holds the IMEI text on mobile data.
     */
    private void CopiarMacGateway(){
        Button btCopiar = view.findViewById(R.id.btCopiarIpMac);
        btCopiar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (TYPECONETION==1) {
                    String copyStr = MacGateway.getText().toString().trim();
                    myClip= ClipData.newPlainText("text",copyStr);
                    myClipboard.setPrimaryClip(myClip);
                    MsgToast(getString(R.string.macadress)+" "+copyStr+" "+ getString(R.string.copiadopressione));
                }else {
                    String copyStr = IPGateway.getText().toString().trim();
                    myClip= ClipData.newPlainText("text",copyStr);
                    myClipboard.setPrimaryClip(myClip);
                    MsgToast(copyStr+" "+getString(R.string.copiadopressione));
                }
            }
        });
    }

    /**
     * Wires copy-on-tap for the host IP, public IP and SSID views; empty views copy nothing.
     */
    private void CopiarIpCelular(){

        final TextView tvipCelular = view.findViewById(R.id.EDIpCelular);
        tvipCelular.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (!MeuIp.getText().toString().equals("")) {

                    String copyStr = MeuIp.getText().toString().trim();
                    myClip = ClipData.newPlainText("text",copyStr);
                    myClipboard.setPrimaryClip(myClip);
                    MsgToast(copyStr+" "+getString(R.string.copiadopress));
                }else MsgToast(getString(R.string.ipnaoencontrado));
            }
        });

        TVipPublico.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (!TVipPublico.getText().toString().equals("")) {

                    String copyStr = TVipPublico.getText().toString().trim();
                    myClip = ClipData.newPlainText("text", copyStr);
                    myClipboard.setPrimaryClip(myClip);
                    // The public IP is copied, but the toast shows the pro-version message instead
                    // of the copied text.
                    MsgToast(getString(R.string.somenteverpro));
                }
            }
        });


        Ssid.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (!Ssid.getText().toString().equals("")) {

                    String copyStr = Ssid.getText().toString().trim();
                    myClip = ClipData.newPlainText("text", copyStr);
                    myClipboard.setPrimaryClip(myClip);
                    MsgToast(copyStr+" "+getString(R.string.copiadopress));
                }
            }
        });
    }

    private boolean CheckAvancado(){
        return (avancado.isChecked());}

    /**
     * On Wi-Fi the button opens the gateway address when it is not empty; in the other modes it
     * opens the system settings screen.
     */
    private void AbrirGatway() {

        Button BtIp = view.findViewById(R.id.btAbrir);
        BtIp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (TYPECONETION==1) {
                    if (IPGateway != null && !IPGateway.getText().toString().equals("")) {
                        AbrirUrl(IPGateway.getText().toString().trim());}
                }else { Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(dialogIntent);
                }
            }
        });
    }

    private void AbrirUrl(String url){

        if (validaIp(url)) {
            Intent mIntentWeb = new Intent(context, WebActivity.class);

            if (CheckAvancado()) {
                url += "/main.html";
                mIntentWeb.putExtra("mac", MacGateway.getText().toString().trim());}
            else mIntentWeb.putExtra("mac", "admin");

            MsgToast(getString(R.string.irpara) + url);
            mIntentWeb.putExtra("url", url);
            // WebActivity receives the URL, the "mac" extra and the type code 100 as extras.
            mIntentWeb.putExtra("tipo", 100);
            startActivity(mIntentWeb);}

        else {MsgToast(getString(R.string.enderecoipinvalido));}
    }

   /**
    * On API 23 and later it opens a search site when the network is validated, otherwise a bundled
    * offline page chosen by mode; older devices always open the search site.
    */
   private void AbrirNavegador (){

       Button BtNet = view.findViewById(R.id.BtCheckNet);

       BtNet.setOnClickListener(new View.OnClickListener() {
           @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
           @Override public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (isOnlineNet()){
                        Intent mIntentWeb = new Intent(context, WebActivity.class);
                        mIntentWeb.putExtra("url", "google.com");
                        startActivity(mIntentWeb);
                    }
                    else {
                        Intent mIntentWeb = new Intent(context, WebActivity.class);
                        mIntentWeb.putExtra("url", (TYPECONETION==2)?"file:///android_asset/offlineMovel.html":"file:///android_asset/offline.html");
                        startActivity(mIntentWeb);
                    }
                }else {
                    Intent mIntentWeb = new Intent(context, WebActivity.class);
                    mIntentWeb.putExtra("url","google.com");
                    startActivity(mIntentWeb);
                }
            }});
       }

    /**
     * A tap on the gateway field copies it only in Wi-Fi mode, so the IMEI text shown on mobile
     * data is not copied from here.
     */
    private void keyPressed(){
        IPGateway.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (!IPGateway.getText().toString().equals("") && TYPECONETION==1) {

                    String copyStr = IPGateway.getText().toString().trim();
                    myClip = ClipData.newPlainText("text", copyStr);
                    myClipboard.setPrimaryClip(myClip);

                    MsgToast(copyStr+" "+getString(R.string.copiadopress));
                }
            }
        });
    }

    private boolean validaIp(String ip){
        String IP_REGEX = "^((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$";
        return ip.matches(IP_REGEX);
    }

    private void MsgToast(String msg){
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();}

    //------------------------------------------------------------------------------//

    private static String getiplocal(){
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        S_ipHost = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        return S_ipHost;
    }

    /**
     * Package-visible and static, so other classes can read the DHCP gateway; each call also
     * updates S_ipGateway.
     */
    static String getWIFIPGateway() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        S_ipGateway = Formatter.formatIpAddress(dhcp.gateway);
        return S_ipGateway;}

    /**
     * The BSSID is the access point's MAC, which the screen shows as the gateway MAC and
     * formatarmac reformats.
     */
    private String getMACwifiGateway(){
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("FragmentA.getMACwifi", wifiInfo.getBSSID());
        return wifiInfo.getBSSID();
    }

    /**
     * Returns the SSID exactly as WifiInfo gives it, with no quote stripping or trimming.
     */
    private String wifiSSID() {return wifiManager.getConnectionInfo().getSSID();}

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static int WifiChannel(){
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int freq;
        freq = wifiInfo.getFrequency();
        // Frequencies are in MHz. For 2.4 GHz, 2437 gives (2437-2412)/5+1 = 6, and 2484 is channel
        // 14. For 5 GHz, 5180 gives (5180-5170)/5+34 = 36. Any other frequency returns -1, and the
        // caller shows that as the text "-1".
        if (freq >= 2412 && freq <= 2484) {return freq == 2484 ? 14 : (freq - 2412) / 5 + 1;} else if (freq >= 5170 && freq <= 5825) {
            // The upper bound 5825 gives (5825-5170)/5+34 = 165; integer division truncates
            // frequencies between channel centres, so 2414 gives channel 1.
            return (freq - 5170) / 5 + 34;
        } else {return -1;}
    }

    /**
     * Reads the RSSI in dBm fresh on every signal tick; atualizarSinal compares it against the
     * -70, -80 and -100 thresholds.
     */
    private static int GetSinalWifi(){

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getRssi();
    }

    /**
     * Both DNS getters read the DHCP info and format the int address as dotted text.
     */
    private static String wifiDadosDns1(){
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        return Formatter.formatIpAddress(dhcp.dns1);
    }

    private static String wifiDadosDns2(){
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        return Formatter.formatIpAddress(dhcp.dns2);
    }

    /**
     * Returns the link speed in Mbps as text; preencherCampos adds the "Mbps" suffix.
     */
    private static String wifiVelocidade(){
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return String.valueOf(wifiInfo.getLinkSpeed());
    }

    /**
     * Online means the active network has the VALIDATED capability; below API 23 it returns false
     * without updating Online.
     */
    private boolean isOnlineNet() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            Online = actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            return Online;

        }return false;
    }
}
