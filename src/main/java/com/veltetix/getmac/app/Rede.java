/*
 * Plain holder for one saved network. Its package-private getters and setters store and return
 * values without checks, so strings stay null and ints stay 0 until set.
 */
package com.veltetix.getmac.app;

class Rede {

    private int id;
    /**
     * status picks the password colour in RedeSalvaAdapter: 0 is red, any other value blue.
     */
    private int status;

    private String Bssid;
    private String ssid;
    private String senha;

    /**
     * iddb is a String; RedeSalvaAdapter shows it before the SSID as "iddb | ssid".
     */
    private String iddb;
    private String latitude;

    String getLatitude() {
        return latitude;
    }

    void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    String getSsid() {
        return ssid;
    }

    void setSsid(String ssid) {
        this.ssid = ssid;
    }

    String getSenha() {
        return senha;
    }

    void setSenha(String senha) {
        this.senha = senha;
    }

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    String getBssid() {
        return Bssid;
    }

    void setBssid(String bssid) {
        Bssid = bssid;
    }

    String getIddb() {
        return iddb;
    }

    void setIddb(String iddb) {
        this.iddb = iddb;
    }
}
