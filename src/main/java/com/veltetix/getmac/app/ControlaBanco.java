/*
 * Reads and writes the local table of saved networks through CriarBanco and moves it to and from a
 * CSV file. Every method opens its own database from the static FragmentA.context, so that context
 * must be set before any call. The db and banco fields are overwritten by each call rather than
 * kept between them. BSSIDs are stored lowercase with no colons. DumpBanco writes the file that
 * ImportCSV later reads back, and campoCsv and lerLinhaCsv let values containing commas survive
 * that round trip.
 */
package com.veltetix.getmac.app;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ControlaBanco {

    private SQLiteDatabase db;
    private CriarBanco banco;


    //-------------------------------------------------------------------------------------------//
    // METHODS INSERIR DADOS NO BANCO DE DADOS
    //-------------------------------------------------------------------------------------------//
    Boolean Cadastrar(String ssid, String senha, String bssid, String latitude, int idRede, int status) {

        ContentValues valores;
        long resultado;
        banco = new CriarBanco(FragmentA.context);
        db = banco.getWritableDatabase();

        valores = new ContentValues();

        valores.put(CriarBanco.senha, senha);
        valores.put(CriarBanco.ssid, ssid);
        valores.put(CriarBanco.latitude, latitude);
        // Normalizes the BSSID so later lookups match regardless of case, spaces or separators: "
        // AA:BB:CC:11:22:33 " becomes "aabbcc112233".
        valores.put(CriarBanco.Bssid, bssid.trim().toLowerCase().replace(":", "")); // tratando para ficar sem espacos e sem ":"
        valores.put(CriarBanco.idRede, idRede);
        valores.put(CriarBanco.status, status);


        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted,
        // and that -1 is what makes this method return false.
        resultado = db.insert(CriarBanco.Tabela, null, valores);
        db.close();

        if (resultado == -1)
            return false;
        else
            return true;

    }


    //-------------------------------------------------------------------------------------------//
    // MEYHOD DE ATULIZAR CADASTRO DE REDE ATRAVÉ DO Bssid
    //-------------------------------------------------------------------------------------------//
    Boolean Atualizar(String ssid, String senha, int idRede, int status, String Bssid) {


        ContentValues valores;
        long resultado;
        // filtro pelo Bssid, passado como parametro
        String strFiltro =
                CriarBanco.Bssid + " = ?";
        // The filter value gets the same trimming, lowercasing and colon removal as in Cadastrar,
        // so a BSSID given as "AA:BB" matches the stored "aabb".
        String[] filtroArgs = {Bssid.trim().toLowerCase().replace(":", "")};

        boolean result;
        banco = new CriarBanco(FragmentA.context);
        db = banco.getWritableDatabase();

        valores = new ContentValues();

        valores.put(CriarBanco.ssid, ssid);
        valores.put(CriarBanco.senha, senha);
        valores.put(CriarBanco.idRede, idRede);
        valores.put(CriarBanco.status, status);

        // Only ssid, senha, idRede and status change; latitude and the BSSID stay as stored. A
        // BSSID with no matching row updates zero rows, so the result is false and no row is
        // added.
        resultado = db.update(CriarBanco.Tabela, valores, strFiltro, filtroArgs);

        if (resultado > 0)
            result = true;
        else
            result = false;

        db.close();
        Log.d("ContentValuesAtualizar", String.valueOf(result));
        db.close();

        return result;
    }

    //-------------------------------------------------------------------------------------------//
    // MEYHODS CONSULTAR CADASTROS DE REDES
    //-------------------------------------------------------------------------------------------//
    List<Rede> ConsultarBanco() {
        ArrayList<Rede> Lista = new ArrayList<>();
        // Rows arrive ordered by ssid descending. An empty table makes moveToFirst false, and an
        // empty list is returned.
        Cursor cursor = ConsultaBanco();

        if (cursor.moveToFirst())
            try {
                // If a column is missing, getColumnIndexOrThrow throws IllegalArgumentException,
                // the loop stops and the rows read so far are returned.
                do {

                    Rede dados = new Rede();

                    String ssid = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.ssid));
                    String bssid = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.Bssid));
                    String senha = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.senha));
                    String latitude = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.latitude));
                    // idRede goes to setId and the table's own id column goes to setIddb;
                    // DeleteRede expects the latter.
                    int idRede = cursor.getInt(cursor.getColumnIndexOrThrow(CriarBanco.idRede));
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.id));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(CriarBanco.status));


                    //Atualizando o dados da rede com informações novas.
                    dados.setSsid(ssid);
                    dados.setSenha(senha);
                    dados.setBssid(bssid);
                    dados.setLatitude(latitude);
                    dados.setId(idRede);
                    dados.setStatus(status);
                    dados.setIddb(id);  // esse e o ID DO BANCO

                    Lista.add(dados); //addcionando na lista

                } while (cursor.moveToNext());

            } catch (IllegalArgumentException e) {
            }

        Log.d("ConsultarBanco", String.valueOf(cursor.getCount()));
        cursor.close();
        db.close();

        return Lista;
    }

    //-------------------------------------------------------------------------------------------//
    // METHODS CONSULTAR CADASTROS DE REDE E RETORNA O CURSOR COM REGISTROS DO BANCO
    //-------------------------------------------------------------------------------------------//
    private Cursor ConsultaBanco() {

        Cursor cursor;

        banco = new CriarBanco(FragmentA.context);
        db = banco.getWritableDatabase();
        // Fetches every column of every saved network; callers read columns by name, so column
        // order does not matter here.
        cursor = db.rawQuery("SELECT * FROM tabRedes order by ssid desc", null);

        Log.d("ConsultaBanco", String.valueOf(cursor.getCount()));
        db.close();

        return cursor;
    }



    //-------------------------------------------------------------------------------------------//
    // METHOD PREENCHE A LISTA DO TIPO ARRAYLIST COM OS DADOS DA CONSULTA DE REDES PARA O RECYCLERVIEW
    //-------------------------------------------------------------------------------------------//
    List<Rede> PreencheListaFiltrada(String filtro) {

        List<Rede> Lista = new ArrayList<>();

        banco = new CriarBanco(FragmentA.context);
        db = banco.getReadableDatabase();
        String strSQL = "select * from tabRedes where SSID like ?";

        // The filter is bound as a parameter and wrapped in % signs, so it matches any SSID
        // containing it. A % or _ inside the filter acts as a LIKE wildcard, and with SQLite's
        // default LIKE, ASCII letters match regardless of case.
        Cursor cursor = db.rawQuery(strSQL, new String[]{"%" + filtro + "%"});

        if (cursor != null) {
            cursor.moveToFirst();
            db.close();
            if (cursor.moveToFirst()) {
                do {
                    Rede dados = new Rede();

                    String ssid = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.ssid));
                    String bssid = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.Bssid));
                    String senha = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.senha));
                    int idRede = cursor.getInt(cursor.getColumnIndexOrThrow(CriarBanco.idRede));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(CriarBanco.status));
                    // Unlike ConsultarBanco, latitude is not read here, so Rede objects from this
                    // method leave it unset.
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(CriarBanco.id));

                    dados.setSsid(ssid);
                    dados.setSenha(senha);
                    dados.setBssid(bssid);
                    dados.setId(idRede);
                    dados.setIddb(id);
                    dados.setStatus(status);
                    Lista.add(dados);

                } while (cursor.moveToNext());
            }
            Log.d("ConsultarBanco", String.valueOf(cursor.getCount()));
            cursor.close();

            db.close();
        }
        return Lista;

    }


    //-------------------------------------------------------------------------------------------//
    // METHODS APAGAR CADASTRO DE REDE PASSANDO COMO BASE O COMANDO ID
    //-------------------------------------------------------------------------------------------//
    void DeleteRede(String Id) {
        String sql;
        banco = new CriarBanco(FragmentA.context);
        db = banco.getWritableDatabase();
        sql = "DELETE  FROM tabRedes WHERE id = ?";
        // Id is the table's id column value, as returned by getIddb, and is bound rather than
        // pasted into the SQL; an id with no matching row deletes nothing.
        db.execSQL(sql, new Object[]{Id});
        Log.d("DeleteRede", String.valueOf(Id));
        db.close();
    }


    //-------------------------------------------------------------------------------------------//
    // METHODS EXPORTAR BANCO PARA ARQUIVO CSV
    //-------------------------------------------------------------------------------------------//
    boolean DumpBanco() {

        // Asks the Android backup service to schedule a backup of the app's data before the CSV is
        // written; the call only flags the change and returns.
        ExportbancoGoogle();


        //---------------------------------------------------------------------------------------//
        // declar var
        //--------------------------------------------------------------------------------------//
        int count;
        int columncount;
        Cursor cursor1;

        //---------------------------------------------------------------------------------------//
        // ACESSO DO BANCO
        //--------------------------------------------------------------------------------------//
        banco = new CriarBanco(FragmentA.context);
        db = banco.getReadableDatabase();
        String arquivo = "redes_Wifi.csv";

        try {
            cursor1 = db.rawQuery("select * from tabRedes", null);
            // Pasta do app no armazenamento externo: as senhas não ficam na área compartilhada
            File sdCardDir = FragmentA.context.getExternalFilesDir(null);
            File saveFile = new File(sdCardDir, arquivo);
            // FileWriter creates or truncates the file, so an empty table still leaves an empty
            // redes_Wifi.csv in place of any earlier export.
            FileWriter fw = new FileWriter(saveFile);

            BufferedWriter bw = new BufferedWriter(fw);
            count = cursor1.getCount();
            columncount = cursor1.getColumnCount();

            if (count > 0) {
                cursor1.moveToFirst();
                //write the columns of each csv rows
                for (int i = 0; i < columncount; i++) {
                    // Header row: column names joined by commas with no trailing comma, written
                    // without campoCsv.
                    if (i != columncount - 1) {
                        bw.write(cursor1.getColumnName(i) + ",");
                    } else {
                        bw.write(cursor1.getColumnName(i));
                    }
                }
                bw.newLine();

                //write the values in our DB to each row
                for (int i = 0; i < count; i++) {
                    cursor1.moveToPosition(i);
                    for (int j = 0; j < columncount; j++) {
                        if (j != columncount - 1) {
                            // Each value passes through campoCsv so that a comma inside, for
                            // example, a password does not shift the columns ImportCSV reads by
                            // position.
                            bw.write(campoCsv(cursor1.getString(j)) + ",");
                        } else {
                            bw.write(campoCsv(cursor1.getString(j)));
                        }
                    }
                    bw.newLine();
                }

                bw.flush();
            }
            cursor1.close();
            bw.close();
            db.close();
        } catch (Exception ex) {
            // Any failure, including file errors, closes the database if it is still open and
            // reports false.
            if (db.isOpen()) {
                db.close();
            }
            return false;
        }
        return true;

    }

    private void ExportbancoGoogle() {

        BackupManager backupManager = new BackupManager(FragmentA.context);
        backupManager.dataChanged();

    }


    //-------------------------------------------------------------------------------------------//
    // RESTAURAR BACKUP NO NOVO CELUAR - VERIFICANDO TABELA CASO EXISTE ALTERA se não INSERE TODOS REGISTROS DO CSv
    //-------------------------------------------------------------------------------------------//
    boolean ImportCSV() throws FileNotFoundException {

        String filtro;

        //---------------------------------------------------------------------------------------//
        // ACESSO DO BANCO
        //--------------------------------------------------------------------------------------//
        banco = new CriarBanco(FragmentA.context);
        db = banco.getWritableDatabase();
        String arquivo = "redes_Wifi.csv";
        File sdCardDir = FragmentA.context.getExternalFilesDir(null); // a pasta onde DumpBanco grava
        File saveFile = new File(sdCardDir, arquivo);

        String line;
        // Throws FileNotFoundException to the caller when no export exists in the app's external
        // files folder.
        BufferedReader bufferedReader = new BufferedReader(new FileReader(saveFile));

        // All updates and inserts run in one transaction. It is committed only after the whole
        // file is read; the IOException path ends it without marking success, which rolls every
        // change back.
        db.beginTransaction(); // carregando dados
        try {
            int linha = 0;

            while ((line = bufferedReader.readLine()) != null) {

                // Fields are read by position: index 0 is not used, then come idRede, status, ssid
                // and Bssid, and, in seven-field lines, latitude before senha.
                String[] colnm = lerLinhaCsv(line);


                filtro = CriarBanco.idRede + " = ? and " + CriarBanco.Bssid + " = ?";
                // A row is matched on idRede together with Bssid, both taken from the file exactly
                // as written.
                String[] filtroArgs = {colnm[1], colnm[4]};
                //---------------------------------------------------------------------------------------//
                // CONTENTVALUES PREENCHER DADOS
                //--------------------------------------------------------------------------------------//
                ContentValues values = new ContentValues();

                // Seven fields carry latitude at index 5. Any other count is read as the six-field
                // layout, with senha at index 5 and a fixed "-0;-0" latitude.
                if (colnm.length == 7) {

                    values.put(CriarBanco.idRede, colnm[1]);
                    values.put(CriarBanco.status, colnm[2]);
                    values.put(CriarBanco.ssid, colnm[3].trim());
                    values.put(CriarBanco.Bssid, colnm[4].trim());
                    values.put(CriarBanco.latitude, colnm[5].trim());
                    values.put(CriarBanco.senha, colnm[6].trim());
                } else {

                    // arquivo sem a coluna de latitude
                    values.put(CriarBanco.idRede, colnm[1]);
                    values.put(CriarBanco.status, colnm[2]);
                    values.put(CriarBanco.ssid, colnm[3].trim());
                    values.put(CriarBanco.Bssid, colnm[4].trim());
                    values.put(CriarBanco.latitude,"-0;-0");
                    values.put(CriarBanco.senha, colnm[5].trim());
                }

                //---------------------------------------------------------------------------------------//
                // VERIFICA INSERE DADOS
                //--------------------------------------------------------------------------------------//
                if (linha > 0){ //a partir da segunda linha (a primeira e o cabecalho)

                    int rowCount = db.update(CriarBanco.Tabela, values, filtro, filtroArgs);
                    if (rowCount < 1) db.insert(CriarBanco.Tabela, null, values);
                }

                linha ++;
            }
            bufferedReader.close();
        }catch (IOException e){
            e.printStackTrace();
            db.endTransaction();
            db.close();
            return false;
        }


        // Reached only when the loop finishes without an IOException, so the import is committed
        // as a whole.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return  true;


    }

    //-------------------------------------------------------------------------------------------//
    // CAMPO DO CSV: COM VÍRGULA VAI ENTRE ASPAS (ASPAS INTERNAS DOBRADAS); OS OUTROS COMO ANTES
    //-------------------------------------------------------------------------------------------//
    private static String campoCsv(String valor) {
        // String.valueOf turns a null column value into the text "null".
        String texto = String.valueOf(valor);
        // Only values containing a comma are quoted, with inner quotes doubled: a,b becomes "a,b"
        // and x"y,z becomes "x""y,z". Every other value is written unchanged, quotes included.
        return texto.contains(",") ? "\"" + texto.replace("\"", "\"\"") + "\"" : texto;
    }

    //-------------------------------------------------------------------------------------------//
    // SEPARA A LINHA NAS VÍRGULAS FORA DAS ASPAS, CAMPOS VAZIOS NO FIM INCLUSIVE; SÓ UM CAMPO
    // ENTRE ASPAS COM VÍRGULA PERDE AS ASPAS, OS OUTROS FICAM COMO FORAM GRAVADOS
    //-------------------------------------------------------------------------------------------//
    private static String[] lerLinhaCsv(String linha) {
        List<String> campos = new ArrayList<>();
        boolean aspas = false;
        int inicio = 0;
        // Running to i == length closes the final field, so a trailing comma yields an empty last
        // field: "a,b," gives a, b and an empty string, and an empty line gives one empty field.
        for (int i = 0; i <= linha.length(); i++) {
            // A comma splits the line only while aspas is false, so commas inside a quoted field
            // stay part of it.
            if (i == linha.length() || (linha.charAt(i) == ',' && !aspas)) {
                String campo = linha.substring(inicio, i);
                // The quotes are stripped and doubled quotes undone only to test the content. The
                // stripped text is kept only when it contains a comma, mirroring campoCsv:
                // "a,""b""" yields a,"b", while "x" has no comma and stays "x" with its quotes.
                String texto = campo.length() > 1 && campo.startsWith("\"") && campo.endsWith("\"")
                        ? campo.substring(1, campo.length() - 1).replace("\"\"", "\"") : campo;
                campos.add(texto.contains(",") ? texto : campo);
                inicio = i + 1;
            } else if (linha.charAt(i) == '"' && (aspas || i == inicio)) {
                // A quote toggles the state only at the start of a field or while already inside
                // quotes, so a stray quote in the middle of an unquoted value is plain text. A
                // doubled quote toggles twice and leaves the state unchanged.
                aspas = !aspas;
            }
        }
        return campos.toArray(new String[0]);
    }
}
