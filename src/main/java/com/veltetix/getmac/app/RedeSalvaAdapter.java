/*
 * Lists saved networks, one row each, showing "iddb | ssid" and the password coloured by status.
 * getView fills the senha and local fields with the new row's views and then calls CopySenha,
 * which attaches click listeners to exactly those views, so the two steps must stay in that order
 * within one call. Tapping the password copies it to the clipboard as plain text; tapping the
 * location only shows a message.
 */
package com.veltetix.getmac.app;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

class RedeSalvaAdapter extends BaseAdapter {

    private final List<Rede> redes;
    private final Context activity;
    private  ClipData clipData;
    private  ClipboardManager clipboardManager;
    /**
     * These hold the views of the row built last; they are valid only between their assignment in
     * getView and the CopySenha call.
     */
    private TextView senha,local;

    RedeSalvaAdapter(List<Rede> redes , Context act) {
        this.redes = redes;
        activity = act;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return redes.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        @SuppressLint("InflateParams") View view1 = LayoutInflater.from(activity).inflate(R.layout.detalhe_redes, null);
        TextView name = view1.findViewById(R.id.TVssid);
        local = view1.findViewById(R.id.TVlocaliz);
        name.setClickable(false);
        senha = view1.findViewById(R.id.TVsenha);

        name.setText(String.format("%s | %s", redes.get(i).getIddb(), redes.get(i).getSsid()));
        senha.setText(redes.get(i).getSenha());

        //colocando a cor no item com base nos dados
        int status = redes.get(i).getStatus();
        // The clipboard comes from the application context and is looked up again for every row.
        clipboardManager = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

        if(status == 0){
            senha.setTextColor(Color.RED);
        }else {
            senha.setTextColor(Color.BLUE);}

        //onclick
        CopySenha(i);

        return view1;
    }

    private void CopySenha(final int i){
        senha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures position i, so it copies the password of its own row, read
                // from the list at click time.
                clipData = ClipData.newPlainText("senha", redes.get(i).getSenha());
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(activity.getApplicationContext(), R.string.passwordcopiada,Toast.LENGTH_SHORT).show();


            }
        });

        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity.getApplicationContext(),R.string.somenteverpro,Toast.LENGTH_SHORT).show();
            }
        });

    }


}
