package com.veltetix.getmac.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Saved Wi-Fi networks. The columns keep the order id, idRede, status, ssid, Bssid, latitude,
 * senha: DumpBanco exports "select *" in that order and ImportCSV reads it back by position.
 */
class CriarBanco extends SQLiteOpenHelper {

    private static final String NOME_BANCO = "redes.db";
    private static final int VERSAO = 1;

    static final String Tabela = "tabRedes";
    static final String id = "id";
    static final String idRede = "idRede";
    static final String status = "status";
    static final String ssid = "ssid";
    static final String Bssid = "Bssid";
    static final String latitude = "latitude";
    static final String senha = "senha";

    CriarBanco(Context context) {
        super(context, NOME_BANCO, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Tabela + " ("
                + id + " integer primary key autoincrement, "
                + idRede + " integer, "
                + status + " integer, "
                + ssid + " text, "
                + Bssid + " text, "
                + latitude + " text, "
                + senha + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Tabela);
        onCreate(db);
    }
}
