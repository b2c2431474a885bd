/*
 * One river-level reading for rijekaID and its place: temperatura, protok and vodostaj, the
 * kotanule, kotaredovno and kotavanredno levels, absolute minimum and maximum with dates, razlika,
 * datum and status.
 */
package com.milerex.femred.Models;

public class VodostajModel {
    public int rijekaID;
    public long temperatura;
    public long protok;
    public long vodostaj;
    public String mjesto;
    public String rijeka;
    public String opis;
    public long kotanule;
    public long kotaredovno;
    public long kotavanredno;
    public long apsminvalue;
    public String apsminvaluedatum;
    public long apsmaxvalue;
    public String apsmaxvaluedatum;
    public long razlika;
    public String datum;
    public int status;
}
