package com.veltetix.getmac.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import tormeVo.Util.NetSource;
import tormeVo.Util.RequestParameters;

/**
 * Posts one event to the web service at MainActivity.IPSERVIDOR. Action 4 records an ad event:
 * the date, the ad's screen type (1 main, 2 tips), 1 for a click-through or -1 for a close, and
 * the screen's name.
 */
class AssincronaRede extends AsyncTask<Void, Void, StringBuffer> {

    private final RequestParameters[] parametros;

    AssincronaRede(Context context, int action, String texto1, String texto2, String data,
                   int tipo, int clicado, String tela) {
        parametros = new RequestParameters[]{
                new RequestParameters("action", String.valueOf(action)),
                new RequestParameters("texto1", texto1),
                new RequestParameters("texto2", texto2),
                new RequestParameters("data", data),
                new RequestParameters("tipo", String.valueOf(tipo)),
                new RequestParameters("clicado", String.valueOf(clicado)),
                new RequestParameters("tela", tela)};
    }

    @Override
    protected StringBuffer doInBackground(Void... voids) {
        StringBuffer resposta = NetSource.sendPost(MainActivity.IPSERVIDOR, parametros);
        Log.d("AssincronaRede", String.valueOf(resposta));
        return resposta;
    }
}
