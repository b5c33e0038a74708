/*
 * Lists the saved networks read through ControlaBanco, with text filtering, CSV export and import
 * from the menu, and multi-select deletion. The static ListRedes holds the rows in adapter order,
 * so list positions index straight into it, and ActivityMaps reads the same list. ListIdRedes
 * collects the database ids of checked rows while a contextual action mode is open. Confirming a
 * delete shows a progress dialog and deletes those ids in DeleteAsyncTask, then reloads the list
 * and closes the mode.
 */
package com.veltetix.getmac.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityRedes extends AppCompatActivity{

    private ListView listViewRedes;
    private RedeSalvaAdapter salvaAdapter;
    private ControlaBanco controlaBanco;
    /**
     * Shared with ActivityMaps; replaced rather than cleared on every reload, and always reversed
     * relative to the query result it came from.
     */
    static List<Rede> ListRedes;
    /**
     * Database ids of the rows currently checked; emptied when the action mode ends or after a
     * delete.
     */
    List<String> ListIdRedes = new ArrayList<>();
    private ProgressDialog progress;
    /**
     * Action mode captured at the delete click so DeleteAsyncTask can finish it afterwards.
     */
    private ActionMode Mode;
    private SearchView etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redes);
        ListRedes = new ArrayList<>();
        listViewRedes = findViewById(R.id.listviewiRedes);
        // Modal multiple choice opens a contextual action mode on long press and routes each check
        // change through the listener set in select().
        listViewRedes.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        etSearch = findViewById(R.id.etSearch);
        controlaBanco = new ControlaBanco();
        ListaRedes();
        select();
        buscarRede();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       int id = item.getItemId();
        switch (id){
            // The map item only shows a message; it does not open ActivityMaps.
            case R.id.action_map:
                Toast.makeText(this, R.string.somenteverpro, Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_exportar:
                ControlaBanco banco=new ControlaBanco();
                // DumpBanco and ImportCSV report success as a boolean; a successful import reloads
                // the list so the new rows appear.
                if(banco.DumpBanco()){
                    Toast.makeText(this, R.string.dadosex, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, R.string.falhaaoexportar, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_importar:
                ControlaBanco CtController=new ControlaBanco();
                try {
                    if(CtController.ImportCSV()){
                        Toast.makeText(this, R.string.dadosimportados, Toast.LENGTH_SHORT).show();
                        ListaRedes();
                    }else {
                        Toast.makeText(this, R.string.falhaaoimportarpermissao, Toast.LENGTH_SHORT).show();
                    }
                } catch (FileNotFoundException e) {
                    Toast.makeText(this, R.string.falhaaoimportarpermissao, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

        }
            // Returns false for every item, including those handled above.
            return false;
        }

    private void select() {
        listViewRedes.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener(){
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title shows the list view's own checked count, e.g. 3 followed by the
                // selected-items text.
                mode.setTitle(listViewRedes.getCheckedItemCount() + " " + getString(R.string.itensselecionados));
                Log.d("ListPosition",""+position);
                // Checking appends the row's iddb; position matches ListRedes because the adapter
                // was built from that same reversed list.
                if(checked){
                    //add item to the list of checked items
                    ListIdRedes.add(ListRedes.get(position).getIddb());
                    Log.d("ListIdRedes",""+ListRedes.get(position).getId());
                    Log.d("ListIdRedesSize",""+ListIdRedes.size());
                }else {
                    //remove item from the list of checked items
                    for (int i = 0; i < ListIdRedes.size(); i++) {
                        // Unchecking removes entries whose iddb equals the unchecked row's.
                        if (ListRedes.get(position).getIddb().equals(ListIdRedes.get(i))) {
                            ListIdRedes.remove(i);
                        }
                    }
                    Log.d("ListIdRedesRemove",""+ListRedes.get(position).getIddb());
                    Log.d("ListIdRedesSize",""+ListIdRedes.size());
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_delete, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Here you can perform updates to the CAB due to
                // an invalidate() request
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Respond to clicks on the actions in the CAB
                switch (item.getItemId()) {
                    case R.id.delete:
                        Mode = mode;
                        telaConfirma();
                        break;
                    case R.id.selectAll:
                        // Acts as a toggle: while fewer ids are collected than rows exist it
                        // checks every row, otherwise it unchecks all and empties ListIdRedes.
                        if(ListIdRedes.size() < ListRedes.size()) {
                            selectAll();
                        }else{
                            NoselectAll();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Leaving the mode by any route discards the selection.
                    ListIdRedes.clear();
                    Log.d("ListIdRedesSize",""+ListIdRedes.size());
                }
            });
        }


    private void selectAll() {
        for(int i= 0;i<listViewRedes.getCount();i++){
            listViewRedes.setItemChecked(i,true);
        }
    }

    private void NoselectAll() {
        for(int i= 0;i<listViewRedes.getCount();i++){
            listViewRedes.setItemChecked(i,false);
        }
        ListIdRedes.clear();
    }

    private void telaConfirma() {
        String desejaExcluir;
        // Equal sizes mean every row is selected, which picks the delete-all wording.
        if(ListIdRedes.size() == ListRedes.size()) {
            desejaExcluir = getString(R.string.desejaexcluirtodos);
        }else{
            desejaExcluir = getString(R.string.desejaexcluirregistros);
        }
        new AlertDialog.Builder(ActivityRedes.this).setTitle("Excluir").setMessage(desejaExcluir).setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // progressDialog runs first so the dialog exists before the task starts updating
                // it.
                progressDialog();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new DeleteAsyncTask().execute();
                    }
                });
                thread.start();
                Log.d("ListIdRedesSize",""+ListIdRedes.size());

            }
        }).setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void progressDialog() {
        progress = new ProgressDialog(ActivityRedes.this);
        progress.setMessage(getString(R.string.deletando));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        // Progress is set to the loop index, so the maximum is the last index: deleting 3 ids
        // gives max 2 and progress 0, 1, 2.
        progress.setMax(ListIdRedes.size() - 1);
        // Not cancelable, so it stays up until onPostExecute dismisses it.
        progress.setCancelable(false);
        progress.show();
    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteAsyncTask extends AsyncTask<Void, Void, Void>  {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {

                // Deletes each selected id in turn, pausing 100 ms after each before advancing the
                // bar; an interruption is logged and the loop continues with the next id.
                for (int i = 0; i < ListIdRedes.size(); i++) {
                    try {
                        controlaBanco.DeleteRede(ListIdRedes.get(i));
                        Log.d("listi", "" + i);
                        Thread.sleep(100);
                        progress.setProgress(i);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            progress.dismiss();
            // The reload comes before Mode.finish, and finishing the mode also clears ListIdRedes
            // through onDestroyActionMode.
            ListaRedes();
            Mode.finish();
            ListIdRedes.clear();
        }
    }

        /**
         * Rebuilds from the full query; the title count is taken before reversing, and a new
         * adapter replaces the old one.
         */
        private void ListaRedes() {
        ListRedes = controlaBanco.ConsultarBanco();
        setTitle(getString(R.string.redessalva) + ListRedes.size());
        Collections.reverse(ListRedes);
        salvaAdapter = new RedeSalvaAdapter(ListRedes, ActivityRedes.this);
        listViewRedes.setAdapter(salvaAdapter);
        salvaAdapter.notifyDataSetChanged();
    }

    /**
     * Same as the no-argument form but for a supplied list, which is reversed in place and becomes
     * ListRedes.
     */
    private void ListaRedes(List<Rede> lista) {
        ListRedes = lista;
        setTitle(getString(R.string.redessalva) + ListRedes.size());
        Collections.reverse(ListRedes);
        salvaAdapter = new RedeSalvaAdapter(ListRedes, ActivityRedes.this);
        listViewRedes.setAdapter(salvaAdapter);
        salvaAdapter.notifyDataSetChanged();
    }
    private void buscarRede() {
        listViewRedes.setTextFilterEnabled(true);
        etSearch.onActionViewCollapsed();
        etSearch.setQueryHint(getString(R.string.filtrar));
        etSearch.setOnQueryTextListener(new SearchBusca());
    }
    private class SearchBusca implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returns false so the SearchView handles submit with its default action.
            return false;
        }
        @Override
        public boolean onQueryTextChange(String s) {
            try {
                // A non-empty query swaps in the filtered rows from PreencheListaFiltrada, and
                // clearing the query reloads everything; any exception is only logged.
                if(s.length() > 0) {
                    ListaRedes(controlaBanco.PreencheListaFiltrada(s));
                }else{
                    ListaRedes();
                }
            }catch (Exception erro){
                Log.d("SearchBusca",erro.getMessage());
            }
            return false;
        }
    }
}
