/*
 * Holds a set of named attributes of an item; Gson maps each one from its lowercase JSON key into
 * its own typed object, and unlike the Parcelable classes in this package it has no parcel support
 * and no logic beyond getters and setters.
 */
package com.galrara.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomAttributes {
    @Expose
    @SerializedName("$id")
    private String $id;
    @Expose
    @SerializedName("dil")
    private Dil dil;
    @Expose
    @SerializedName("sezon")
    private Sezon sezon;
    @Expose
    @SerializedName("yonetmen")
    private Yonetmen yonetmen;
    @Expose
    @SerializedName("yapimci")
    private Yapimci yapimci;
    @Expose
    @SerializedName("oyuncular")
    private Oyuncular oyuncular;
    @Expose
    @SerializedName("bolum_sirasi")
    private BolumSirasi bolumSirasi;
    @Expose
    @SerializedName("yayinlanma_tarihi")
    private YayinlanmaTarihi yayinlanmaTarihi;
    @Expose
    @SerializedName("izleyici_grubu")
    private IzleyiciGrubu izleyiciGrubu;
    @Expose
    @SerializedName("yapim_yili")
    private YapimYili yapimYili;
    /**
     * twitter, epg_id and altyazi share the DefaultCustomAttribute type, while every other
     * attribute has its own class; any field whose key is absent from the JSON stays null, so
     * callers must check each getter.
     */
    @Expose
    @SerializedName("twitter")
    private DefaultCustomAttribute twitter;
    @Expose
    @SerializedName("epg_id")
    private DefaultCustomAttribute epg_id;
    @Expose
    @SerializedName("altyazi")
    private DefaultCustomAttribute altyazi;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public Dil getDil() {
        return dil;
    }

    public void setDil(Dil dil) {
        this.dil = dil;
    }

    public Sezon getSezon() {
        return sezon;
    }

    public void setSezon(Sezon sezon) {
        this.sezon = sezon;
    }

    public Yonetmen getYonetmen() {
        return yonetmen;
    }

    public void setYonetmen(Yonetmen yonetmen) {
        this.yonetmen = yonetmen;
    }

    public Yapimci getYapimci() {
        return yapimci;
    }

    public void setYapimci(Yapimci yapimci) {
        this.yapimci = yapimci;
    }

    public Oyuncular getOyuncular() {
        return oyuncular;
    }

    public void setOyuncular(Oyuncular oyuncular) {
        this.oyuncular = oyuncular;
    }

    public BolumSirasi getBolumSirasi() {
        return bolumSirasi;
    }

    public void setBolumSirasi(BolumSirasi bolumSirasi) {
        this.bolumSirasi = bolumSirasi;
    }

    public YayinlanmaTarihi getYayinlanmaTarihi() {
        return yayinlanmaTarihi;
    }

    public void setYayinlanmaTarihi(YayinlanmaTarihi yayinlanmaTarihi) {
        this.yayinlanmaTarihi = yayinlanmaTarihi;
    }

    public IzleyiciGrubu getIzleyiciGrubu() {
        return izleyiciGrubu;
    }

    public void setIzleyiciGrubu(IzleyiciGrubu izleyiciGrubu) {
        this.izleyiciGrubu = izleyiciGrubu;
    }

    public YapimYili getYapimYili() {
        return yapimYili;
    }

    public void setYapimYili(YapimYili yapimYili) {
        this.yapimYili = yapimYili;
    }

    public DefaultCustomAttribute getTwitter() {
        return twitter;
    }

    public void setTwitter(DefaultCustomAttribute twitter) {
        this.twitter = twitter;
    }

    public DefaultCustomAttribute getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(DefaultCustomAttribute epg_id) {
        this.epg_id = epg_id;
    }

    public DefaultCustomAttribute getAltyazi() {
        return altyazi;
    }

    public void setAltyazi(DefaultCustomAttribute altyazi) {
        this.altyazi = altyazi;
    }
}
