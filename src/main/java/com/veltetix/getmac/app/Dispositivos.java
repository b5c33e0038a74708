/*
 * Plain holder pairing a name with an IP address string; both stay null until set.
 */
package com.veltetix.getmac.app;

class Dispositivos {

    private String nome;
    private String ip;

    String getIp() {
        return ip;
    }

    void setIp(String ip){
        this.ip = ip;
    }
    String getNome() {
        return nome;
    }

    void setNome(String  nome){
        this.nome = nome;
    }
}
