package com.veltetix.getmac.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ADAPTER DAS DICas

class AdapteDicas extends RecyclerView.Adapter {

    private List<Dica> Listdicas = new ArrayList<>();
    private static List<Like> ListLike = new ArrayList<>();

    private Context context;
    private ProgressBar ProgressBar;
    private String android_id;

    //-------------------------------------------------------------------------------------------//
    // CONTRUTOR
    //-------------------------------------------------------------------------------------------//
    @SuppressLint("HardwareIds")
    AdapteDicas(Context context, ProgressBar ProgressBar) {
        this.context = context;
        this.ProgressBar = ProgressBar;
        this.ProgressBar.setVisibility(View.VISIBLE);
        android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); // pega id do celular
        Log.d("AdapteDicas_ID", "" + android_id);
        selectLikes(); // consulta os likes deste dispositivo e depois as dicas
    }

    //-------------------------------------------------------------------------------------------//
    // methods  ViewHolder
    //-------------------------------------------------------------------------------------------//
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.detalhe_list_dicas, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final ViewHolder holders = (ViewHolder) holder;

        //pega a posiçãoo da dica do tipo lista [position] como todos dados
        final Dica dica = Listdicas.get(position);

        //seta os valores vindo do banco de dados na lista das dicas
        holders.dica.setText(dica.getDica()); // titulo:dica
        holders.titulo.setText(dica.getTituloDica()); // descrição:dica
        holders.tvLike.setText(dica.getLikeOk()); //like
        holders.tvDeslike.setText(dica.getLikeNO()); // like

        if (!MainActivity.LANGUAGEM.equals("português")) {
            holders.tvtrasnlation.setText("Translated by Google"); // informa que as dicas foram traduzidas
        }

        Log.d("AdapetrDicasLike", "" + position);

        //icones dos likes RESET -----------
        holders.tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
        holders.tvDeslike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nolike1, 0, 0, 0);
        holders.tvDeslike.setEnabled(true);
        holders.tvLike.setEnabled(true);


        //CONSULTAR  VERIFICAR LIKES
        //se existir like mostrar o status atual do likes, no qual o usuario clicou ou not like embora ele possa
        for (Like itens : ListLike) {
            if (String.valueOf(itens.getLikeId()).equals(dica.getIdDica())) { // compara se retornou a consulta do banco de Like

                Log.d("AdapetrDicasonBind - ", itens.getLikeId() + " " + dica.getIdDica() + " " + itens.getLikeOK() + " " + itens.getLikeNo());

                // mostrar ao usuário com um icone e desabilitar o proximo like
                if (itens.getLikeOK() == 1) {

                    holders.tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like1, 0, 0, 0);
                    holders.tvLike.setEnabled(false);
                    holders.tvDeslike.setEnabled(true);

                    // se tiver deslike desabilitar o prox deslike
                } else if (itens.getLikeOK() == 0) {
                    holders.tvDeslike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nolike, 0, 0, 0);
                    holders.tvDeslike.setEnabled(false);
                    holders.tvLike.setEnabled(true);

                    // caso contrario os dois ficam habilitados
                } else {
                    holders.tvDeslike.setEnabled(true);
                    holders.tvLike.setEnabled(true);
                }
            }
        }


        holders.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifica se e primeira vez que da o like ou é v.
                // se e primeira vez inserir un novo like
                if (holders.tvDeslike.isEnabled())
                    InsertLike(dica.getIdDica(), "1", "0");
                else
                    UpdateLike(dica.getIdDica(), "1", "0");
            }
        });

        holders.tvDeslike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holders.tvLike.isEnabled()) {
                    InsertLike(dica.getIdDica(), "0", "1");
                } else {
                    UpdateLike(dica.getIdDica(), "0", "1");
                }
            }
        });

        // COMPARTILHAR
        // compartilhar assunto/titulo e  dica/texto
        holders.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String TituloDica = Listdicas.get(position).getTituloDica();
                String Dica = Listdicas.get(position).getDica();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, TituloDica);
                sendIntent.putExtra(Intent.EXTRA_TEXT, Dica);
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
            }
        });

    }

    @Override
    public int getItemCount() {
        return Listdicas.size();
    }

    // ATULIZAR NO BANCO DE DADOS - LIKE
    private void UpdateLike(String FK_ID_dica, String likeOK, String likeNo) {

        String urlParameters = "action=13&likeOK=" + likeOK + "&likeNo=" + likeNo + "&FK_ID_dica=" + FK_ID_dica + "&ID_device=" + android_id;
        AdapteDicas.AsyncTaskBanco async = new AdapteDicas.AsyncTaskBanco(urlParameters, "InsertLike");
        async.execute();

        Log.d("AdapteDicasInsertLike ", async.getStatus().toString());
    }

    // INSERIR NO BANCO DE DADOS - LIKE
    private void InsertLike(String fK_ID_dica, String likeOK, String likeNo) {

        String urlParameters = "action=12&likeOK=" + likeOK + "&likeNo=" + likeNo + "&FK_ID_dica=" + fK_ID_dica + "&ID_device=" + android_id;
        AdapteDicas.AsyncTaskBanco async = new AdapteDicas.AsyncTaskBanco(urlParameters, "InsertLike");
        async.execute();

        Log.d("AdapteDicasInsertLike ", async.getStatus().toString());
    }

    // CONSULTAR NO BANCO DE DADOS - LIKE
    //Selecionar os likes pa cada usuario individualmente
    private void selectLikes() {

        String urlParameters = "action=10&ID_device=" + android_id;
        AdapteDicas.AsyncTaskBanco async = new AdapteDicas.AsyncTaskBanco(urlParameters, "ResLikeBanco");
        async.execute();

        Log.d("AdapteDicasInsertLike ", async.getStatus().toString());

    }

    // CONSULTAR NO BANCO DE DADOS - dicas
    private void selectDicas() {
        String urlParameters = "action=11&LANGUAGEM=" + MainActivity.LANGUAGEM;
        AdapteDicas.AsyncTaskBanco async = new AdapteDicas.AsyncTaskBanco(urlParameters, "AdapteDicas");
        async.execute();

        Log.d("AdapteDicasInsertLike ", async.getStatus().toString());
    }


    // FUNÇÃO QUE PEGA OS DADOS  DO BANCO DE DADOS - TITULO E DICAS
    private void GetListaDicaDB(String result) throws JSONException {

        Log.d("Login_LoadInto", result);

        JSONArray c = new JSONArray(result);
        Listdicas = new ArrayList<>();

        for (int i = 0; i < c.length(); i++) {
            JSONObject jsonObj = c.getJSONObject(i);

            Dica dicas = new Dica();

            dicas.setIdDica(jsonObj.getString("IdDica"));
            dicas.setTituloDica(jsonObj.getString("TituloDica"));
            dicas.setDica(jsonObj.getString("Dica"));


            String LikeOK = jsonObj.getString("LikeOK");
            if (LikeOK.trim().equals("null")) { // verifica
                LikeOK = "0";
            }
            dicas.setLikeOK(LikeOK);
            String LikeNO = jsonObj.getString("LikeNO");


            if (LikeNO.trim().equals("null")) {  // verifica
                LikeNO = "0";
            }

            dicas.setLikeNO(LikeNO);

            //lista ArrayList dicas recebe a lista de dicas
            Listdicas.add(dicas);
        }

        Log.d("GetListaDicaDB", "" + Listdicas.size());

        //executar alterações em todos dados da lista dicas
        notifyDataSetChanged();
    }


    // FUNÇÃO QUE PEGA OS DADOS LIKE DO BANCO DE DADOS
    private void resultado(String result) {

        Log.d("Login_LoadInto", result);

        if (!result.trim().equals("0")) {  // se so se veio alguma consulta do like

            JSONArray c;
            try {
                c = new JSONArray(result);
                ListLike = new ArrayList<>();

                for (int i = 0; i < c.length(); i++) {
                    JSONObject jsonObj = c.getJSONObject(i);

                    Like like = new Like();

                    int id = jsonObj.getInt("IdDica");
                    int OK = jsonObj.getInt("likeOK");
                    int no = jsonObj.getInt("likeNo");


                    like.setLikeId(id);
                    like.setLikeOK(OK);
                    like.setLikeNo(no);

                    //lista ArrayList de likes recebe o like
                    ListLike.add(like);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        selectDicas();  // depois do like pega as dicas
    }


    //-------------------------------------------------------------------------------------------//
    // VIEWHOLDER - views de uma dica (R.layout.detalhe_list_dicas)
    //-------------------------------------------------------------------------------------------//
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView dica, titulo, tvLike, tvDeslike, tvtrasnlation, tvShare;

        ViewHolder(View view) {
            super(view);
            dica = view.findViewById(R.id.dica);
            titulo = view.findViewById(R.id.titulo);
            tvLike = view.findViewById(R.id.tvLike);
            tvDeslike = view.findViewById(R.id.tvDeslike);
            tvtrasnlation = view.findViewById(R.id.tvtrasnlation);
            tvShare = view.findViewById(R.id.tvShare);
        }
    }

    //--------------------------------------------------------------------------------------------//
    // ASYNCTASK BANCO DE DADOS
    //--------------------------------------------------------------------------------------------//
    @SuppressLint("StaticFieldLeak")
    public class AsyncTaskBanco extends AsyncTask<Void, Void, String> {

        private String urlParameters;
        private String TAG;

        AsyncTaskBanco(String params, String tag) {

            this.urlParameters = params;
            this.TAG = tag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();  // recebe o resultado da consulta do banco de dados
            HttpURLConnection httpcon = null;

            // pega o conteuto com ajuda do SuringBuilder - receve os dados juntamente a
            // contatena.
            try {
                URL url = new URL(MainActivity.IPSERVIDOR);
                httpcon = (HttpURLConnection) url.openConnection();

                //configurações
                httpcon.setReadTimeout(15000);
                httpcon.setConnectTimeout(15000);
                httpcon.setRequestMethod("POST");
                httpcon.setDoInput(true);
                httpcon.setDoOutput(true);
                httpcon.setInstanceFollowRedirects(false);
                httpcon.setRequestProperty("charset", "utf-8");


                //envia params por por post
                DataOutputStream wr = new DataOutputStream(httpcon.getOutputStream());
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(wr, "UTF-8"));
                bw.write(urlParameters);
                bw.flush();
                wr.close();

                // code for print URL OK
                int responseCode = httpcon.getResponseCode();
                System.out.println("ADPETER DICA URL POST: " + url + urlParameters);  // enviado para o banco
                System.out.println("Response Code : " + responseCode); // Consulta do banco de dados


                BufferedReader in = new BufferedReader(new InputStreamReader(httpcon.getInputStream(), "UTF-8"));
                String readLine;

                // enquanto o retorno nao for null deve continuar concatenando os dados que vem do banco de dados no formato de string
                while ((readLine = in.readLine()) != null)
                    sb.append(readLine);
                in.close();

                //print out result
                System.out.println(" print result " + sb.toString() + "\n\n");

            } catch (Exception e) {
                Log.d("AsyncTaskBanco", e.getMessage());
                return null; // falha: nenhum resultado para interpretar
            } finally {
                if (httpcon != null) httpcon.disconnect(); // fecha também o leitor
            }

            return sb.toString(); // o metodo  retorna os dados da consulta
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            Log.d("AsyncTaskBanco_onPost", "" + result);

            // A consulta falhou: avisa o usuário (sem os likes, as dicas são consultadas assim mesmo)
            if (result == null && !TAG.equals("ResLikeBanco"))
                Toast.makeText(context, R.string.falhaaoconsultar, Toast.LENGTH_LONG).show();

            //Switch para pegar qual consulta o retorno (retorno do banco de dados)
            switch (TAG) {
                case "ResLikeBanco":
                    resultado(result == null ? "0" : result); // funçãoo - consulta like individualmente
                    break;

                case "AdapteDicas": // funçãoo - consulta dicas

                    try {
                        if (result != null) GetListaDicaDB(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case "InsertLike": // depois de inserir/atualizar o like
                    selectLikes(); // consulta os like no banco para cada usuario do celular.
                    break;
            }

            // Os likes vêm antes das dicas: a barra some quando a consulta das dicas termina
            if (TAG.equals("AdapteDicas")) ProgressBar.setVisibility(View.INVISIBLE);
        }

    }


}
