/*
 * Feeds a ListView from a list of Dispositivos that it holds by reference, so adding to that list
 * and then calling notifyDataSetChanged shows the new hosts. Each getView inflates a new
 * detalhe_lista row. It picks the icon by comparing the host's IP first with
 * FragmentA.S_ipGateway, then with FragmentA.S_ipHost, and uses a third icon for any other
 * address.
 */
package com.veltetix.getmac.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class RedeAdapter extends BaseAdapter {

    private final List<Dispositivos> redes;
    private final Context activity;

    RedeAdapter(List<Dispositivos> redes ,Context act) {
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
        // Every row reports id 0, and getItem returns null; rows are reached by position only.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        @SuppressLint("ViewHolder") View view1 = LayoutInflater.from(activity).inflate(R.layout.detalhe_lista, null);

        TextView infoIP = view1.findViewById(R.id.TVIp);
        infoIP.setClickable(false);

        ImageView IVicon = view1.findViewById(R.id.IVicon);
        IVicon.setClickable(false);

        // The gateway test comes first, so an IP equal to both gets the access point icon.
        if(redes.get(i).getIp().equals(FragmentA.S_ipGateway)){
            IVicon.setImageResource(R.drawable.access_point);
        }else if(redes.get(i).getIp().equals(FragmentA.S_ipHost)){
            IVicon.setImageResource(R.drawable.smphone);
        }else {
            IVicon.setImageResource(R.drawable.pcrede);}

        infoIP.setText(String.format("IP: %s\n%s%s", redes.get(i).getIp(),activity.getString(R.string.nome), redes.get(i).getNome()));

        return view1;
    }


}
