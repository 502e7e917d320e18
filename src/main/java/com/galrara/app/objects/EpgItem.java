/*
 * Mirrors one programme guide entry as Gson reads it from PascalCase JSON keys, with one Integer
 * and eleven String fields behind plain accessors.
 */
package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpgItem {
    /**
     * Gson's Integer reader also accepts a quoted number, so "Sira": "3" and "Sira": 3 both give
     * 3, while a non-numeric string such as "x" makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("Sira")
    @Expose
    private Integer sira;
    /**
     * Tarih, Saat and Sure are kept as the raw strings received; nothing here parses them.
     */
    @SerializedName("Tarih")
    @Expose
    private String tarih;
    /**
     * The fields with ID in their names are Strings, and Gson's String reader turns a bare JSON
     * number into its text, so "ProgID": 42 is stored as "42".
     */
    @SerializedName("ProgID")
    @Expose
    private String progID;
    @SerializedName("AkisID")
    @Expose
    private String akisID;
    @SerializedName("Kanal")
    @Expose
    private String kanal;
    @SerializedName("Sure")
    @Expose
    private String sure;
    @SerializedName("Saat")
    @Expose
    private String saat;
    @SerializedName("ProgAdi")
    @Expose
    private String progAdi;
    /**
     * Stored as text; Gson's String reader turns a JSON true or false into the string "true" or
     * "false".
     */
    @SerializedName("Tekrar")
    @Expose
    private String tekrar;
    @SerializedName("TanitimID")
    @Expose
    private String tanitimID;
    @SerializedName("KimlikID")
    @Expose
    private String kimlikID;
    @SerializedName("TurID")
    @Expose
    private String turID;

    public Integer getSira() {
        return sira;
    }

    public void setSira(Integer sira) {
        this.sira = sira;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getProgID() {
        return progID;
    }

    public void setProgID(String progID) {
        this.progID = progID;
    }

    public String getAkisID() {
        return akisID;
    }

    public void setAkisID(String akisID) {
        this.akisID = akisID;
    }

    public String getKanal() {
        return kanal;
    }

    public void setKanal(String kanal) {
        this.kanal = kanal;
    }

    public String getSure() {
        return sure;
    }

    public void setSure(String sure) {
        this.sure = sure;
    }

    public String getSaat() {
        return saat;
    }

    public void setSaat(String saat) {
        this.saat = saat;
    }

    public String getProgAdi() {
        return progAdi;
    }

    public void setProgAdi(String progAdi) {
        this.progAdi = progAdi;
    }

    public String getTekrar() {
        return tekrar;
    }

    public void setTekrar(String tekrar) {
        this.tekrar = tekrar;
    }

    public String getTanitimID() {
        return tanitimID;
    }

    public void setTanitimID(String tanitimID) {
        this.tanitimID = tanitimID;
    }

    public String getKimlikID() {
        return kimlikID;
    }

    public void setKimlikID(String kimlikID) {
        this.kimlikID = kimlikID;
    }

    public String getTurID() {
        return turID;
    }

    public void setTurID(String turID) {
        this.turID = turID;
    }
}
