package com.veltetix.getmac.app;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Scans the gateway's last-octet range by pinging each address in turn and lists the hosts that
 * answer.
 */
public class RedeActivity extends AppCompatActivity {

    private ArrayList<Dispositivos> ipList;
    private RedeAdapter redeAdapter ;
    private TextView TVips,TVTotalIps;
    private String Ip;
    private Button btnScan;
    private boolean controle = false;
    private String subnet;
    private int inicio;
    private ScanIpTask IPtask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rede);



        try {
            Ip = FragmentA.getWIFIPGateway();

            if (Ip.trim().length() < 1) {
                Ip = "0.0.0.0";
            }

            subnet = CorrigeIp(Ip);
            //instanciando objetos
            btnScan = findViewById(R.id.scan);
            ListView listView = findViewById(R.id.listviewip);
            TVips = findViewById(R.id.TVContagem);
            TVTotalIps = findViewById(R.id.TVsizeIp);

            TVips.setText(String.format("%s0",subnet ));

            ipList = new ArrayList<>();

            //chamada ao adapter
            redeAdapter = new RedeAdapter(ipList,RedeActivity.this);
            listView.setAdapter(redeAdapter);

            //iniciando dos eventos
            btBtScaner();

        }catch (Exception e){
            Log.d("oncreate", e.getMessage());
        }




    }

    private void btBtScaner(){

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ip = FragmentA.getWIFIPGateway();
                Log.d("RedeActivity.btBtScaner", Ip);
                if (Ip.trim().length() < 1) {
                    Ip = "0.0.0.0";
                }

                subnet = CorrigeIp(Ip);
                TVips.setText(String.format("%s0",subnet ));

                // controle flips on each press: one press starts a scan, the next stops it.
                if (!Ip.equals("0.0.0.0")) {
                    controle = !controle;
                    if (controle) {
                        btnScan.setText(R.string.stop);
                        ScannerRede();
                    }else{
                        btnScan.setText(R.string.scan);
                        StopScanner();
                    }

                }else {
                    Toast.makeText(getApplicationContext(), R.string.conecteseaumarede,Toast.LENGTH_SHORT ).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {

        StopScanner();
        super.onBackPressed();
    }

    /**
     * Cancels the task; the loop in doInBackground checks isCancelled() as well as controle, so it
     * ends after the probe under way, also on back, where controle stays true.
     */
    private void StopScanner(){
        if (IPtask != null) {
            IPtask.cancel(true);
            Toast.makeText(getApplicationContext(), R.string.stopscaner, Toast.LENGTH_LONG).show();
        }
    }

    private void ScannerRede(){
        // Every scan restarts from the .0 address.
        inicio = 0;

        subnet = CorrigeIp(Ip);
        TVips.setText("");
        TVTotalIps.setText("");
        IPtask = new ScanIpTask();
        IPtask.execute();

    }

    private String CorrigeIp(String ip){
        char[] chars = ip.toCharArray();
        int leng = 0;
        int acumular = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '.') {
                acumular += 1;
                if(acumular == 3) {
                    leng = i + 1;
                }
            }
        }
        return ip.substring(0, leng);
    }

    /**
     * Pings from a worker thread. conn is written there; each host found is added to ipList on the
     * UI thread, where the adapter is refreshed.
     */
    @SuppressLint("StaticFieldLeak")
    private class ScanIpTask extends AsyncTask<Void, String, Void> {

        // Each scan counts its own addresses and hosts, so a stopped task that is still ending its
        // last probe leaves the next scan's alone.
        private int inicio = RedeActivity.this.inicio, conn;

        @Override
        protected void onPreExecute() {
            conn = 0;
            ipList.clear();
            Toast.makeText(getApplicationContext(), R.string.iniciarscaner, Toast.LENGTH_LONG).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            // Tries .0 through .254, which is 255 addresses, and ends early once controle is
            // false or the task is cancelled. Each probe waits up to 200 ms, so a sweep with no
            // replies takes about 255 × 0.2 = 51 s.
            do {
                String addr = subnet + inicio;
                setIp(addr);
                InetAddress pingAddr;
                try {
                    pingAddr = InetAddress.getByName(addr);
                    if (pingAddr.isReachable(200)) {
                        // The published text is only a trigger. onProgressUpdate ignores the
                        // values and just refreshes the list.
                        publishProgress(String.format("IP: %s\n%s%s", pingAddr.getHostAddress(), getString(R.string.nome),pingAddr.getHostName()));
                        conn += 1;
                        setTotalIp(conn);
                        Dispositivos dispositivo = new Dispositivos();
                        dispositivo.setIp(pingAddr.getHostAddress());
                        dispositivo.setNome(pingAddr.getHostName());
                        addDispositivo(dispositivo);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                inicio += 1;
            } while (inicio <= 254 && controle && !isCancelled());

            return null;
        }


        void setIp(final String ip){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Label updates are dropped after a stop, so the text stays as it was when
                    // stopped.
                    if(controle && !isCancelled()){
                        TVips.setText(ip);
                    }

                }
            });

        }

        void addDispositivo(final Dispositivos dispositivo){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter's list changes on the UI thread only, together with its refresh;
                    // a stopped scan adds nothing to the next one's list.
                    if (!isCancelled()) {
                        ipList.add(dispositivo);
                        redeAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        void setTotalIp(final int cont){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(controle && !isCancelled()) {
                        TVTotalIps.setText(String.valueOf(cont));
                    }
                }
            });

        }



        @Override
        protected void onProgressUpdate(final String... values) {


            // onProgressUpdate already runs on the UI thread. Posting here only delays the
            // refresh.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    redeAdapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Resets the toggle so the next press starts a new scan.
            controle = false;
            btnScan.setText(R.string.scan);
            Toast.makeText(getApplicationContext(), R.string.fim, Toast.LENGTH_LONG).show();
        }
    }

}
