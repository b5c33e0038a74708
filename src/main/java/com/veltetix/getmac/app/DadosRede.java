/*
 * Carries the values read for one network entry (ssid, bssid, channel, signal, vendor and type)
 * and orders entries by signal. All fields start null or zero until their setters run.
 */
package com.veltetix.getmac.app;

import androidx.annotation.NonNull;

class DadosRede implements Comparable<DadosRede> {

    // criando objetos
    private String ssid;
    private String bssid;
    private int canal;
    private int sinal;
    private String vendor;
    private String tipo;

    // construtor tipo vazio
    //classe implementada para ordenar
    DadosRede() {
    }

    String getSsid() {
        return ssid;
    }

    void setSsid(String ssid) {
        this.ssid = ssid;
    }

    String getBssid() {
        return bssid;
    }

    void setBssid(String bssid) {
        this.bssid = bssid;
    }

    int getCanal() {
        return canal;
    }

    void setCanal(int canal) {
        this.canal = canal;
    }

    int getSinal() {
        return sinal;
    }

    void setSinal(int sinal) {
        this.sinal = sinal;
    }

    String getTipo() {
        return tipo;
    }

    void setTipo(String tipo) {
        this.tipo = tipo;
    }


    //---------------------------------------------------------------------------------------//
    // SOBRESCRITA METODO COMPARE PARA ORDENAR A LISTA POR FAIXA DE SINAL
    //--------------------------------------------------------------------------------------//
    @Override
    public int compareTo(@NonNull DadosRede redeWifi) {

        // A higher sinal ranks first: -40 against -70 returns -1, so -40 sorts ahead of -70. Equal
        // values return 0 and keep their relative order under a stable sort.
        if (sinal > redeWifi.getSinal()) {

            return -1;
        } else if (sinal < redeWifi.getSinal()) {

            return 1;
        } else {

            return 0;
        }
    }

    String getVendor() {
        return vendor;
    }

    void setVendor(String vendor) {
        this.vendor = vendor;
    }

}
