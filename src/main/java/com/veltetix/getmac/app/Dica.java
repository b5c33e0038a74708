/*
 * Plain holder for one tip as parsed from the server reply: id, title, text and two counters.
 */
package com.veltetix.getmac.app;

class Dica {

    private String IdDica;
    private String Dica;
    private String TituloDica;
    /**
     * The counts are kept as text so they can go straight into setText, and the parser stores "0"
     * when the reply holds "null".
     */
    private String LikeOK;
    private String LikeNO;

    String getIdDica() {
        return IdDica;
    }

    void setIdDica(String idDica) {
        IdDica = idDica;
    }

    String getDica() {
        return Dica;
    }

    void setDica(String dica) {
        Dica = dica;
    }

    String getTituloDica() {
        return TituloDica;
    }

    void setTituloDica(String tituloDica) {
        TituloDica = tituloDica;
    }

    String getLikeOk() { return LikeOK;  }


    void setLikeOK(String likeOK) {
        LikeOK = likeOK;
    }

    String getLikeNO() {
        return LikeNO;
    }

    void setLikeNO(String likeNO) {
        LikeNO = likeNO;
    }

}
